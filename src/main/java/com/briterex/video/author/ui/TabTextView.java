/*
 * Text view that, while selected, paints a solid bar along its bottom edge in the
 * common_color_FE4D37 color resource.
 */
package com.briterex.video.author.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.briterex.video.R;
import com.briterex.video.base.utils.ResourceUtils;

/**
 * @describe 带底部下划线TextView
 */
public class TabTextView extends android.support.v7.widget.AppCompatTextView {
    public TabTextView(Context context) {
        super(context);
    }

    public TabTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TabTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draws after super.draw so the bar lies over the text and background. The bar spans the full
     * width, padding included, and is 3 canvas pixels tall with no density scaling; with a height
     * of 48 it fills from y 45 to 48.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (isSelected()) {
            //底部下划线高度
             int indicatorHeight = 3;

             int indicatorTop = getHeight() - indicatorHeight;
             int indicatorBottom = getHeight() ;
             int indicatorLeft =  0;
             int indicatorRight = getWidth();

            Rect indicatorRect = new Rect(indicatorLeft,indicatorTop,indicatorRight,indicatorBottom);
            Paint paint = new Paint();
            paint.setColor(ResourceUtils.getColor(R.color.common_color_FE4D37));
            canvas.drawRect(indicatorRect,paint);
        }
    }
}
