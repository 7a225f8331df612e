package com.briterex.video.my.event;

/**
 * Nick carrier. nick is package-visible and null until setNick runs.
 */
public class PhoneHolder {

    String nick;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
