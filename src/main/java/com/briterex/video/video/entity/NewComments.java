/*
 * Carries one parsed page of comments. The three lists start empty rather than null, so callers
 * can loop over them without a null check even when a list is absent from the answer.
 */
package com.briterex.video.video.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a video's comments. They are shown in the order commentlistmsg, commentlistex,
 * commentlist; count is the video's total and offset the cursor of the next page ("" or "-1" at
 * the end). A list the server leaves out stays empty.
 */
public class NewComments implements Serializable {

    private List<Comment> commentlist = new ArrayList<>();

    private List<Comment> commentlistex = new ArrayList<>();

    private List<Comment> commentlistmsg = new ArrayList<>();

    private int count;

    /**
     * Null until a value is filled in. BaseShortVideoFragment passes it unchanged into the next
     * comment load.
     */
    private String offset;

    public List<Comment> getCommentlist() {
        return commentlist;
    }

    public List<Comment> getCommentlistex() {
        return commentlistex;
    }

    public List<Comment> getCommentlistmsg() {
        return commentlistmsg;
    }

    public int getCount() {
        return count;
    }

    public String getOffset() {
        return offset;
    }
}
