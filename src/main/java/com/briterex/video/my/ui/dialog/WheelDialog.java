/*
 * Base for the single-column picker dialogs. show asks the subclass for its texts, starting index
 * and title, then builds a NumberPicker whose values are the indices 0 to length-1 with the texts
 * displayed over them. It calls onPicked with the index only when the confirm button is pressed.
 */
package com.briterex.video.my.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.briterex.video.R;

/**
 * A dialog with one wheel of texts: it opens on selected() and hands the index confirmed to
 * onPicked.
 */
abstract class WheelDialog {

    protected abstract int getTitleRes();

    protected abstract String[] getValues();

    protected abstract int getSelected();

    protected abstract void onPicked(int index);

    public void show(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_my_wheel, null);
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.my_wheel_picker);
        String[] values = getValues();
        picker.setDisplayedValues(values);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        // Subclasses must return an index within 0 to values.length-1, the range set just above.
        picker.setValue(getSelected());
        picker.setWrapSelectorWheel(false);
        // Stops the picker's inner text field from taking focus, so no keyboard opens and values
        // change only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        new AlertDialog.Builder(activity)
                .setTitle(getTitleRes())
                .setView(view)
                .setNegativeButton(R.string.my_dialog_cancel, null)
                .setPositiveButton(R.string.my_dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getValue is the index into getValues because the minimum is 0.
                        onPicked(picker.getValue());
                    }
                })
                .show();
    }
}
