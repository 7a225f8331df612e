/*
 * A mutable holder for one string; getText returns null until setText has been called.
 */
package com.briterex.video.home.model;

public class TextHolder {
    String text;
    public String getText() {
        return text;
    }

    public void setText(String _text) {
        text=_text;
    }
}
