/*
 * Callback contract: true when the keyboard opens, false when it closes.
 */
package com.briterex.video.base.ui.emoji.util;

/**
 * Told when the soft keyboard of a comment input opens or closes.
 */
public interface EmojiKeyboardListener {
    void onKeyboardStateChanged(boolean showing);
}
