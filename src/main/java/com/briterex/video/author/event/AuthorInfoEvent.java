/*
 * Immutable value carried on the EventBus. AuthorFollowPresenter posts one only after a follow or
 * unfollow request succeeds, so every subscriber sees the same state.
 */
package com.briterex.video.author.event;

/**
 * Posted when the follow state of an author changes: followed or not, and the author's uid.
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
}
