/*
 * Offers ages 10 through 80 on the shared wheel dialog and posts the confirmed age, as a decimal
 * string, to the default EventBus. The wheel index and the age differ by MIN_AGE in both
 * directions: getSelected subtracts it and onPicked adds it back.
 */
package com.briterex.video.my.ui.dialog;

import com.briterex.video.R;
import com.briterex.video.my.event.NickHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks an age from MIN_AGE to MAX_AGE. PersonalDataActivity takes a NickHolder as the age (it
 * hands NickHolder to ProfilePresenter.setAge), so the age is posted in one.
 */
public class AgeWheelDialog extends WheelDialog {

    private static final int MIN_AGE = 10;
    private static final int MAX_AGE = 80;
    private static final int DEFAULT_AGE = 20;

    private final String age;

    public AgeWheelDialog(String age) {
        this.age = age;
    }

    @Override
    protected int getTitleRes() {
        return R.string.my_dialog_age_title;
    }

    @Override
    protected String[] getValues() {
        // 71 entries, "10" at index 0 up to "80" at index 70.
        String[] values = new String[MAX_AGE - MIN_AGE + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(MIN_AGE + i);
        }
        return values;
    }

    @Override
    protected int getSelected() {
        int value = DEFAULT_AGE;
        try {
            // A null or non-numeric age lands in the catch below, and "5" parses but fails the
            // range check, so all of these open on 20, which is index 10.
            value = Integer.parseInt(age);
        } catch (NumberFormatException e) {
            // No age set yet: the wheel opens on the default.
        }
        if (value < MIN_AGE || value > MAX_AGE) {
            value = DEFAULT_AGE;
        }
        return value - MIN_AGE;
    }

    @Override
    protected void onPicked(int index) {
        NickHolder holder = new NickHolder();
        holder.setAge(String.valueOf(MIN_AGE + index));
        EventBus.getDefault().post(holder);
    }
}
