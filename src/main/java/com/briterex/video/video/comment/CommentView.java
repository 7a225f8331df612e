/*
 * Callbacks the presenter uses to hand results back to a screen: loaded comment lists, reply
 * pages, sent comments and replies, deleted rows, bind status, and a general request-failure
 * signal.
 */
package com.briterex.video.video.comment;

import com.briterex.video.my.entity.BindStatus;
import com.briterex.video.video.entity.Comment;
import com.briterex.video.video.entity.CommentReply;
import com.briterex.video.video.entity.NewComments;

import java.util.List;

public interface CommentView {

    void onCommentsLoaded(String vid, List<Comment> dataList,NewComments newComments);

    void onRequestFailed();

    void onBindStatus(BindStatus status);

    void onCommentDeleted(int row);

    void onCommentSent(List<Comment> dataList, String vid, Comment response);

    void onRepliesLoaded(String vid, String cid);

    void onReplySent(String vid, String replyTo, CommentReply response);
}
