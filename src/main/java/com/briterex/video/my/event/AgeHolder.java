package com.briterex.video.my.event;

/**
 * Intro carrier. The intro is kept as a String and is null until set.
 */
public class AgeHolder {

    String intro;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
