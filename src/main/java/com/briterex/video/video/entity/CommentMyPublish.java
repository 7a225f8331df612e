/*
 * Filled by deserialization, since its fields are private and have no setters, and read through
 * the getters.
 */
package com.briterex.video.video.entity;

import java.io.Serializable;

/**
 * The answer to posting a comment: the comment as stored and the coins it earned (0 for none).
 */
public class CommentMyPublish implements Serializable {

    private int coin;

    private Comment comment;

    public int getCoin() {
        return coin;
    }

    public Comment getComment() {
        return comment;
    }
}
