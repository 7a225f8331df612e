/*
 * Declares the calls a reply row makes back to the comment row that holds it: a tap, a long press,
 * a praise, a delete and the notice that a reply is gone. Praise and delete report the server's
 * answer through the EntityCallback passed in.
 */
package com.briterex.video.video.ui;

import android.content.Context;
import android.view.View;

import com.briterex.video.common.http.EntityCallback;
import com.briterex.video.video.entity.Comment;
import com.briterex.video.video.entity.CommentReply;

/**
 * What a reply row (CommentItemView) asks of the comment row that holds it. replyCid names the
 * reply under the top comment.
 */
public interface CommentActionListener {

    /**
     * The reply row was tapped: answer that reply.
     */
    void onReplyClick(Comment comment, CommentReply reply);

    /**
     * Praises the reply that replyCid names under comment, and the server's answer comes back
     * through callback.
     */
    void praiseComment(Comment comment, String replyCid, EntityCallback callback);

    /**
     * Deletes the reply after the user confirms; callback hears the server's answer.
     */
    void deleteComment(Comment comment, String replyCid, EntityCallback callback);

    void onReplyDeleted(Comment comment, CommentReply reply);

    /**
     * Long press on a reply row: the report menu.
     */
    void onReplyLongClick(Context context, Comment comment, View anchor, String replyCid);
}
