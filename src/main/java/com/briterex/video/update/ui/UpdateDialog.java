/*
 * Wraps a Dialog built from R.layout.dialog_update. The constructor wires both buttons, the
 * optional setters replace the texts, and show applies the force rules just before display.
 * Declining stores the version code under UpdateChecker.IGNORED_VERSION_KEY, which the checker's
 * shouldShow compares on later automatic checks. Confirm tries to open info.url in any app that
 * can view it.
 */
package com.briterex.video.update.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.base.utils.prefs.PreferenceUtils;
import com.briterex.video.update.entity.UpdateInfo;
import com.briterex.video.update.presenter.UpdateChecker;

/**
 * The update prompt. Confirm opens the package's download link; "later" puts this version off, so
 * the start no longer offers it. A required update hides "later" and cannot be dismissed.
 */
public class UpdateDialog {
    private final Activity activity;
    private final UpdateInfo info;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView detailView;
    private final TextView cancelView;
    private final TextView confirmView;

    public UpdateDialog(Activity activity, UpdateInfo info) {
        this.activity = activity;
        this.info = info;
        dialog = new Dialog(activity, R.style.MainDialog);
        dialog.setContentView(R.layout.dialog_update);
        titleView = (TextView) dialog.findViewById(R.id.update_title);
        detailView = (TextView) dialog.findViewById(R.id.update_detail);
        cancelView = (TextView) dialog.findViewById(R.id.update_cancel);
        confirmView = (TextView) dialog.findViewById(R.id.update_confirm);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this exact code is stored, so a later, higher version is offered again.
                PreferenceUtils.put(UpdateChecker.IGNORED_VERSION_KEY, UpdateDialog.this.info.vercode);
                dialog.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming stores nothing, so the next automatic check offers the version again
                // if it is still newer than the installed app.
                openDownload();
            }
        });
    }

    /** Empty texts keep the dialog's own. */
    public UpdateDialog setTitleText(String title) {
        setIfPresent(titleView, title);
        return this;
    }

    /**
     * Like the other setters this returns the dialog, so the calls can be chained before show.
     */
    public UpdateDialog setDetailText(String detail) {
        setIfPresent(detailView, detail);
        return this;
    }

    public UpdateDialog setCancelText(String cancel) {
        setIfPresent(cancelView, cancel);
        return this;
    }

    public UpdateDialog setConfirmText(String confirm) {
        setIfPresent(confirmView, confirm);
        return this;
    }

    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        boolean force = info.isForce();
        cancelView.setVisibility(force ? View.GONE : View.VISIBLE);
        // A dialog that cannot be canceled ignores back presses and outside taps, which leaves
        // confirm as the only action for a required update.
        dialog.setCancelable(!force);
        dialog.show();
    }

    private void openDownload() {
        // With an empty url, or no app able to view it, nothing opens and no message is shown.
        if (!TextUtils.isEmpty(info.url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.url));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
        // A required update keeps the dialog up after confirm, so returning to the app still shows
        // it.
        if (!info.isForce()) {
            dialog.dismiss();
        }
    }

    private static void setIfPresent(TextView view, String text) {
        // Null and empty both count as absent.
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }
}
