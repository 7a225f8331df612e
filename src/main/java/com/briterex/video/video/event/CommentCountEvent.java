/*
 * Carries a list of per-video comment counts to subscribers. The setter turns null into an empty
 * list, so getCommentSums never returns null and subscribers can loop over it directly.
 */
package com.briterex.video.video.event;

import com.briterex.video.video.entity.CommentSum;

import java.util.ArrayList;
import java.util.List;

/**
 * New comment counts of videos (each CommentSum: vid, count as text), for the lists showing them.
 */
public class CommentCountEvent {
    private List<CommentSum> commentSums = new ArrayList<>();

    public List<CommentSum> getCommentSums() {
        return commentSums;
    }

    public void setCommentSums(List<CommentSum> commentSums) {
        this.commentSums = commentSums == null ? new ArrayList<CommentSum>() : commentSums;
    }
}
