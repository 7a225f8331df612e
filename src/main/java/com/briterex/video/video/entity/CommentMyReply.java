/*
 * Filled by deserialization, since its fields are private and have no setters, and read only
 * through its getters.
 */
package com.briterex.video.video.entity;

import java.io.Serializable;

/**
 * The answer to posting a reply: the reply as stored and the coins it earned (0 for none).
 */
public class CommentMyReply implements Serializable {

    private int coin;

    private CommentReply comment;

    public int getCoin() {
        return coin;
    }

    public CommentReply getComment() {
        return comment;
    }
}
