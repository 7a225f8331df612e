/*
 * Draws a label over the normal ProgressBar drawing on every onDraw, white, centred and 16sp, with
 * shownText picking the label each frame. setText and onDraw both lock the view, so a text change
 * never runs in the middle of a draw.
 */
package com.briterex.video.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar with a text in its middle: the text it was given (android:text or
 * setText), or the percentage while the progress is between 0 and 100.
 */
public class TextProgressBar extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        // Without a style of its own the bar takes the platform's horizontal style.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        text = a.getString(0);
        a.recycle();
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    public synchronized void setText(String text) {
        this.text = text;
        invalidate();
    }

    private String shownText() {
        int progress = getProgress();
        // With max 100, progress 42 shows "42%", while progress 0 or 100 shows the set text. The
        // number is the raw progress, not scaled to max.
        return progress > 0 && progress < getMax() ? progress + "%" : text;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String shown = shownText();
        // Nothing is drawn when the set text is null and the progress is not in range.
        if (shown != null) {
            // Centres the text vertically. Ascent is negative, so with ascent -15 and descent 4
            // the baseline sits 5.5 px below the middle.
            float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(shown, getWidth() / 2f, y, paint);
        }
    }
}
