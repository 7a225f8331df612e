/*
 * Opens a one-line text box on the current nick and, on confirm, posts the trimmed text in a
 * PhoneHolder to the default EventBus. The emptiness check runs on the trimmed text, so a nick of
 * only spaces counts as empty.
 */
package com.briterex.video.my.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.briterex.video.R;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.my.event.PhoneHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the nick. PersonalDataActivity takes a PhoneHolder as the nick (it hands PhoneHolder to
 * ProfilePresenter.setNick), so the new nick is posted in one. An empty nick is refused.
 */
public class NickDialog {

    private final String nick;

    public NickDialog(String nick) {
        this.nick = nick;
    }

    public void show(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_my_edit, null);
        final EditText editText = (EditText) view.findViewById(R.id.my_edit_text);
        // Single-line mode keeps the nick on one line, unlike the three-line intro box built from
        // the same layout.
        editText.setSingleLine(true);
        editText.setText(nick);
        editText.setSelection(editText.length());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.my_dialog_nick_title)
                .setView(view)
                .setNegativeButton(R.string.my_dialog_cancel, null)
                .setPositiveButton(R.string.my_dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = editText.getText().toString().trim();
                        // Buttons set through AlertDialog.Builder dismiss the dialog after their
                        // listener returns, so on an empty nick the toast shows, nothing is posted
                        // and the dialog still closes.
                        if (TextUtils.isEmpty(text)) {
                            ToastUtils.show(ResourceUtils.getString(R.string.my_dialog_nick_empty));
                            return;
                        }
                        PhoneHolder holder = new PhoneHolder();
                        holder.setNick(text);
                        // Posting is the dialog's only output; it keeps no reference to the new
                        // nick.
                        EventBus.getDefault().post(holder);
                    }
                })
                .show();
    }
}
