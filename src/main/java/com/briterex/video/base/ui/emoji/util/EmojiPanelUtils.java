/*
 * Opens and closes the soft keyboard for a text input that is paired with a panel view. attach
 * installs a touch listener on the input, and each finger lift runs showKeyboard and then tells
 * the listener the keyboard is open. showKeyboard hides the panel but keeps its space, focuses the
 * input and asks the input method to show. hidePanelAndKeyboard takes the panel out of layout,
 * closes the keyboard for whichever view holds focus in the window, and then drops that focus.
 */
package com.briterex.video.base.ui.emoji.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Ties a comment input to its panel (the area under the input that the keyboard covers): a touch
 * on the input opens the keyboard, and the listener hears when the keyboard opens.
 */
public final class EmojiPanelUtils {

    private EmojiPanelUtils() {
    }

    /**
     * switchButton is not used: no page has a panel switch, and every caller passes null.
     */
    public static void attach(final View panel, View switchButton, final EditText editText,
                              final EmojiKeyboardListener listener) {
        // A touch listener leaves the input's own click listener in place.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the lift of the finger counts, so one tap opens the keyboard once; down and
                // move events pass through untouched.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    showKeyboard(panel, editText);
                    if (listener != null) {
                        listener.onKeyboardStateChanged(true);
                    }
                }
                // Returning false leaves the event to the input itself, which still places the
                // cursor and fires its click listener.
                return false;
            }
        });
    }

    /**
     * Focuses the input and opens the keyboard over the panel's place.
     */
    public static void showKeyboard(View panel, EditText editText) {
        // INVISIBLE keeps the panel's space, so the layout does not jump while the keyboard rises;
        // hidePanelAndKeyboard uses GONE instead.
        ViewVisibilityUtils.setVisibility(panel, View.INVISIBLE);
        // The input is made focusable again first, because requestFocus does nothing on a view
        // that cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Closes both the panel and the keyboard.
     */
    public static void hidePanelAndKeyboard(View panel) {
        ViewVisibilityUtils.setVisibility(panel, View.GONE);
        // The focused view may be any view in the window, not only this input, so it is looked up
        // from the root.
        View focus = panel.getRootView().findFocus();
        InputMethodManager imm = (InputMethodManager) panel.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // With nothing focused, the panel's own window token is used to close the keyboard.
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : panel.getWindowToken(), 0);
        }
        if (focus != null) {
            focus.clearFocus();
        }
    }
}
