/*
 * Carries one page of replies from the server, with the offset for the next page and the total
 * count, matching the list, offset and count that Comment's ReplyInfo holds.
 */
package com.briterex.video.video.entity;

import java.io.Serializable;
import java.util.List;

public class CommentReplyList implements Serializable {

    public List<CommentReply> commentlist;
    public String offset;
    public int count;

    public List<CommentReply> getCommentlist() {
        return commentlist;
    }

    public String getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }

}
