/*
 * Shows 男 and 女 on the wheel and posts the confirmed choice in a GenderHolder. Wheel index and
 * stored code run opposite each other: index 0 is code 1 and index 1 is code 0.
 */
package com.briterex.video.my.ui.dialog;

import com.briterex.video.R;
import com.briterex.video.my.event.GenderHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks the gender (男 = 1, 女 = 0) and posts it as a GenderHolder.
 */
public class GenderWheelDialog extends WheelDialog {

    private static final String[] GENDERS = {"男", "女"};

    private final String gender;

    public GenderWheelDialog(String gender) {
        this.gender = gender;
    }

    @Override
    protected int getTitleRes() {
        return R.string.my_dialog_gender_title;
    }

    @Override
    protected String[] getValues() {
        return GENDERS;
    }

    @Override
    protected int getSelected() {
        // Only the string "0" opens on 女; null, "1" or any other value opens on 男.
        return "0".equals(gender) ? 1 : 0;
    }

    @Override
    protected void onPicked(int index) {
        GenderHolder holder = new GenderHolder();
        holder.setGender(index == 0 ? 1 : 0);
        EventBus.getDefault().post(holder);
    }
}
