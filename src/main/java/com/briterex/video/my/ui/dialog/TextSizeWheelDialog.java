/*
 * Offers four text sizes by name and writes the confirmed one, in sp, to FontSizeHelper. NAMES and
 * SIZES_SP are parallel arrays: an index picked from one is read from the other, so both must keep
 * the same length.
 */
package com.briterex.video.my.ui.dialog;

import com.briterex.video.R;
import com.briterex.video.config.font.FontSizeHelper;

/**
 * Picks the text size of the video titles and stores it in FontSizeHelper, which the cards read.
 */
public class TextSizeWheelDialog extends WheelDialog {

    private static final String[] NAMES = {"小", "标准", "大", "特大"};
    private static final float[] SIZES_SP = {14f, 16f, 18f, 20f};

    @Override
    protected int getTitleRes() {
        return R.string.my_dialog_text_size_title;
    }

    @Override
    protected String[] getValues() {
        return NAMES;
    }

    @Override
    protected int getSelected() {
        // The size closest to the stored one.
        float current = FontSizeHelper.getTextSize();
        int selected = 0;
        for (int i = 1; i < SIZES_SP.length; i++) {
            // Strict less-than keeps the smaller size on a tie: a stored 15 sits 1 from both 14
            // and 16, so it selects 14 at index 0.
            if (Math.abs(SIZES_SP[i] - current) < Math.abs(SIZES_SP[selected] - current)) {
                selected = i;
            }
        }
        return selected;
    }

    @Override
    protected void onPicked(int index) {
        FontSizeHelper.setTextSize(SIZES_SP[index]);
    }
}
