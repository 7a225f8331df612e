/*
 * Mutable carrier for a gender int, 0 until set.
 */
package com.briterex.video.my.event;

public class GenderHolder {

    int gender;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
