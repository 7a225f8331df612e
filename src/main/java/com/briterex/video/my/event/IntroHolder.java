/*
 * Mutable carrier for an intro string, null until set.
 */
package com.briterex.video.my.event;

public class IntroHolder {

    String intro;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
