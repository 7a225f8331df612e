/*
 * The texts live in fields and reach the views through showTexts, both when onCreate binds the
 * views and on each setter call. setMessage and setConfirmText therefore work before or after the
 * dialog is shown.
 */
package com.briterex.video.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.briterex.video.R;

/**
 * A question with cancel and confirm buttons. The listener hears which was tapped and dismisses
 * the dialog itself; without a listener either button just dismisses it.
 */
public class ConfirmDialog extends Dialog {

    /**
     * The button taps of a ConfirmDialog.
     */
    public interface ConfirmDialogListener {
        void onCancel(ConfirmDialog dialog);

        void onConfirm(ConfirmDialog dialog);
    }

    /**
     * Null until onCreate runs on the first show.
     */
    private TextView messageView;
    private TextView confirmView;
    private String message;
    private String confirmText;
    private ConfirmDialogListener listener;

    public ConfirmDialog(Context context) {
        super(context, R.style.BaseConfirmDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_dialog_confirm);
        messageView = (TextView) findViewById(R.id.base_confirm_message);
        confirmView = (TextView) findViewById(R.id.base_confirm_ok);
        findViewById(R.id.base_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set or changed after the dialog
                // is shown.
                if (listener != null) {
                    listener.onCancel(ConfirmDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(ConfirmDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        // Applies any texts that were set before the views existed.
        showTexts();
    }

    public void setMessage(String message) {
        this.message = message;
        // Before onCreate this only stores the text.
        showTexts();
    }

    /**
     * The confirm button's text instead of "确定".
     */
    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        showTexts();
    }

    /**
     * Once a listener is set, it takes over dismissing, and the buttons no longer dismiss on their
     * own.
     */
    public void setOnBtnClickListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    private void showTexts() {
        if (messageView != null) {
            // A null message clears the text.
            messageView.setText(message);
        }
        // A null confirmText keeps the layout's own label.
        if (confirmView != null && confirmText != null) {
            confirmView.setText(confirmText);
        }
    }
}
