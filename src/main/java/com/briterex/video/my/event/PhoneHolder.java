package com.briterex.video.my.event;

/**
 * Phone carrier. phone is package-visible and null until setPhone runs.
 */
public class PhoneHolder {

    String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
