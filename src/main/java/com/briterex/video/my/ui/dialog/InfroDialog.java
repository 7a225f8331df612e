/*
 * Opens an editable multi-line text box on the current intro and, on confirm, posts the trimmed
 * text in an AgeHolder to the default EventBus; cancel posts nothing. Unlike NickDialog it accepts
 * an empty intro.
 */
package com.briterex.video.my.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.briterex.video.R;
import com.briterex.video.my.event.AgeHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the intro. PersonalDataActivity takes an AgeHolder as the intro (it hands AgeHolder to
 * ProfilePresenter.setIntro), so the new intro is posted in one.
 */
public class InfroDialog {

    private final String intro;

    public InfroDialog(String intro) {
        this.intro = intro;
    }

    public void show(Activity activity) {
        // Inflated without a parent because AlertDialog.Builder.setView attaches it.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_my_edit, null);
        final EditText editText = (EditText) view.findViewById(R.id.my_edit_text);
        editText.setMinLines(3);
        editText.setText(intro);
        // Places the cursor after the last character so typing continues the existing intro.
        editText.setSelection(editText.length());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.my_dialog_intro_title)
                .setView(view)
                .setNegativeButton(R.string.my_dialog_cancel, null)
                .setPositiveButton(R.string.my_dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AgeHolder holder = new AgeHolder();
                        // Leading and trailing spaces are dropped, so an intro of only spaces is
                        // posted as an empty string.
                        holder.setIntro(editText.getText().toString().trim());
                        EventBus.getDefault().post(holder);
                    }
                })
                .show();
    }
}
