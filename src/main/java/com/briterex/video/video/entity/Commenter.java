/*
 * Holds one user's profile as the server returns it: uid, nick and portrait are read through
 * getters, while vippic and followed are public fields that callers read directly.
 */
package com.briterex.video.video.entity;

import java.io.Serializable;

/**
 * A user as the comment and follow lists show one: uid, nick, avatar, VIP badge and whether the
 * current user follows them ("1" or "0").
 */
public class Commenter implements Serializable {

    private String uid;

    private String nick;

    private String portrait;

    public String vippic;

    public String followed;

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getPortrait() {
        return portrait;
    }
}
