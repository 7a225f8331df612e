/*
 * A mutable boolean box whose initial value always comes from the constructor argument.
 */
package com.briterex.video.home.model;

public class Flag {
    public boolean enabled=false;

    public Flag(boolean _enabled) {
        enabled=_enabled;
    }
}
