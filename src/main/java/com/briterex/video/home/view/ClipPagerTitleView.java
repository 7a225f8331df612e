/*
 * Draws a pager tab title twice: first fully in the text colour, then in bold with the clip colour
 * inside a clipped rectangle, so a highlight can sweep across the word as the pager scrolls. The
 * view sizes itself from the measured text bounds plus 10dp of side padding. onEnter and onLeave
 * set the clip side and fraction that onDraw reads. Selection and deselection swap the text size,
 * which recomputes the bounds and requests a new layout. The content edge methods report the text
 * box centred in the view, for an indicator to line up with.
 */
package com.briterex.video.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import com.briterex.video.base.utils.ResourceUtils;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class ClipPagerTitleView extends View implements IMeasurablePagerTitleView {
    private String text;
    private Paint paint;
    /**
     * Colour of the bold, clipped overlay; textColor colours the full underlay.
     */
    private int clipColor;
    private int textColor;
    /**
     * Fraction of the width, 0 to 1, covered by the overlay; with width 100 and 0.3 the overlay
     * spans 30px.
     */
    private float clipPercent;
    private boolean clipFromLeft;
    /**
     * Tight pixel bounds of the current text at the current paint size, used for measuring and for
     * horizontal centring.
     */
    private Rect textBounds = new Rect();

    public ClipPagerTitleView(Context context) {
        super(context);
        initPaint(context);
    }

    private void initPaint(Context context) {
        // Starting size until a select or deselect call replaces it; this one is in dp while those
        // calls use sp.
        int textSize = UIUtil.dip2px(context, 16.0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        int padding = UIUtil.dip2px(context, 10.0);
        // Horizontal padding only, added to the text width in measureWidth; top and bottom padding
        // are zero.
        setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // textBounds is refreshed here and in setTextSize; setText asks for a new measure.
        updateTextBounds();
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                // Example: 60px of text and 20px of padding on each side give 100px.
                result = textBounds.width() + getPaddingLeft() + getPaddingRight();
                break;
            case MeasureSpec.AT_MOST:
                result = textBounds.width() + getPaddingLeft() + getPaddingRight();
                // Under an AT_MOST limit of 80, that 100px is cut to 80.
                result = Math.min(result, widthSize);
                break;
            case MeasureSpec.EXACTLY:
                result = widthSize;
                break;
        }
        return result;
    }

    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                // Height comes from the tight glyph bounds, not from the font metrics that onDraw
                // and getContentTop use.
                result = textBounds.height() + getPaddingTop() + getPaddingBottom();
                break;
            case MeasureSpec.AT_MOST:
                result = textBounds.height() + getPaddingTop() + getPaddingBottom();
                result = Math.min(result, heightSize);
                break;
            case MeasureSpec.EXACTLY:
                result = heightSize;
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres by the text width alone, which works because the padding is the same on both
        // sides.
        int xOffset = (getWidth() - textBounds.width()) / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Baseline for vertical centring, where fm.top is negative: with height 40, top -15 and
        // bottom 4, the baseline is (40 - 4 + 15) / 2 = 25.
        int yOffset = (int) ((getHeight() - fm.bottom - fm.top) / 2);
        paint.setColor(textColor);
        paint.setFakeBoldText(false);
        canvas.drawText(text, xOffset, yOffset, paint);
        // save and restore keep the clip to the overlay pass only, so later drawing is not cut.
        canvas.save();
        if (clipFromLeft) {
            // The overlay grows from the left edge: clipPercent 0.3 on width 100 covers 0 to 30.
            canvas.clipRect(0, 0, getWidth() * clipPercent, getHeight());
        } else {
            // Mirror case: 0.3 on width 100 covers 70 to 100, growing from the right edge.
            canvas.clipRect(getWidth() * (1 - clipPercent), 0, getWidth(), getHeight());
        }
        paint.setColor(clipColor);
        paint.setFakeBoldText(true);
        canvas.drawText(text, xOffset, yOffset, paint);
        canvas.restore();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Grows the text to 20sp; setTextSize asks for a new layout, so the width follows.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,  //改变高亮变大
                ResourceUtils.getDisplayMetrics());
        setTextSize(textSize);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // Shrinks to 14sp, which is below the 16dp starting size.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                ResourceUtils.getDisplayMetrics());
        setTextSize(textSize);
    }

    @Override
    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {
        // A title being left keeps its highlight on the side away from the scroll. Its covered
        // fraction falls as percent rises: percent 0.25 leaves 75% highlighted.
        clipFromLeft = !leftToRight;
        clipPercent = 1 - percent;
        invalidate();
    }

    @Override
    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
        // The entering title fills from the side the scroll comes from, by the same fraction as
        // the scroll.
        clipFromLeft = leftToRight;
        clipPercent = percent;
        invalidate();
    }

    private void updateTextBounds() {
        paint.getTextBounds(text, 0, text == null ? 0 : text.length(), textBounds);
    }

    // getter & setter
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // New text can change the width, so a layout pass must rerun onMeasure, which refreshes
        // textBounds.
        requestLayout();
        invalidate();
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        // Bounds are recomputed at once because the getContent methods read them before the next
        // measure.
        updateTextBounds();
        requestLayout();
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public int getClipColor() {
        return clipColor;
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    @Override
    public int getContentLeft() {
        int contentWidth = textBounds.width();
        // Horizontal edges are in the parent's coordinates: left 200, width 100 and text 60 give
        // 200 + 50 - 30 = 220.
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        // Vertical edges use the font-metrics height and are counted from this view's own top, not
        // from the parent's.
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        int contentWidth = textBounds.width();
        return getLeft() + getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }
}
