/*
 * Holds one liker. Its fields are package-private and have getters only, so their values come from
 * whatever fills the fields directly.
 */
package com.briterex.video.msgcenter.entity;

/**
 * A user who liked a comment (getLikeUsersUrl). id is the paging key of the list.
 */
public class LikedUser {

    /**
     * The list's paging key, as the class comment says; the other fields are plain display data.
     */
    long id;
    String uid;
    String nick;
    String portrait;
    String time;

    public long getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getTime() {
        return time;
    }
}
