/*
 * Mutable carrier for a portrait string, null until setPortrait runs.
 */
package com.briterex.video.my.event;

public class PortraitHolder {

    String portrait;

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
