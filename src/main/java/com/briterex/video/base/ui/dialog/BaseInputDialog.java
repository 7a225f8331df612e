/*
 * Subclasses supply the layout, the view binding, the text field and a shown hook. onCreate wires
 * them in order, the show listener puts focus and the keyboard on the field, and dismiss hides the
 * keyboard first.
 */
package com.briterex.video.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.briterex.video.R;

/**
 * Input bar that opens at the bottom of the screen with the keyboard up: once shown, its text
 * field has the focus and the keyboard; on dismiss the keyboard closes.
 */
public abstract class BaseInputDialog extends Dialog {

    public BaseInputDialog(Context context) {
        super(context, R.style.BaseInputDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        bindViews();
        Window window = getWindow();
        if (window != null) {
            // Full width at the bottom. ADJUST_RESIZE shrinks the window so the bar stays above
            // the keyboard, and STATE_VISIBLE asks for the keyboard when the dialog opens.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        // Set here, so any OnShowListener a caller set before the first show is replaced.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EditText editText = getEditText();
                if (editText != null) {
                    // The field takes focus before the keyboard is asked for, since showSoftInput
                    // acts on a focused view.
                    editText.requestFocus();
                    getInputMethodManager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
                onDialogShown();
            }
        });
    }

    @Override
    public void dismiss() {
        EditText editText = getEditText();
        if (editText != null) {
            // Hides the keyboard while the field still has its window token, which super.dismiss
            // takes away.
            getInputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        super.dismiss();
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    protected abstract int getLayoutId();

    /**
     * Binds the views of the layout; runs right after it is set.
     */
    protected abstract void bindViews();

    /**
     * The text field that gets the focus and the keyboard.
     */
    protected abstract EditText getEditText();

    /**
     * Runs once the dialog is on screen with the keyboard asked for.
     */
    protected abstract void onDialogShown();
}
