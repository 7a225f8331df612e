package com.briterex.video.author.event;

/**
 * Posted when the follow state of an author changes: followed or not, and the author's uid. The
 * author page reads the same two values as isSuccess / getMsg.
 */
public class AuthorInfoEvent {
    private final boolean followed;
    private final String uid;

    public AuthorInfoEvent(boolean followed, String uid) {
        this.followed = followed;
        this.uid = uid;
    }

    public boolean isFollowed() {
        return followed;
    }

    public String getUid() {
        return uid;
    }

    public boolean isSuccess() {
        return followed;
    }

    public String getMsg() {
        return uid;
    }
}
