/*
 * Wraps a text in a new SpannableString. The from and of factories are the same, and a null text
 * gives an empty SpannableString.
 */
package com.briterex.video.base.utils.span;

import android.text.SpannableString;

/**
 * Starts a SpannableString from a text; callers set their spans on what build() returns.
 */
public final class SpanTextBuilder {

    private final CharSequence text;

    private SpanTextBuilder(CharSequence text) {
        this.text = text == null ? "" : text;
    }

    public static SpanTextBuilder from(CharSequence text) {
        return new SpanTextBuilder(text);
    }

    public static SpanTextBuilder of(CharSequence text) {
        return new SpanTextBuilder(text);
    }

    /**
     * Each call returns a fresh SpannableString, so spans set on one do not reach another.
     */
    public SpannableString build() {
        return new SpannableString(text);
    }
}
