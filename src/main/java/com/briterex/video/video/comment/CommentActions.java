package com.briterex.video.video.comment;

import android.os.Handler;

import com.briterex.video.common.http.EntityCallback;
import com.briterex.video.video.entity.UserProfile;

/**
 * Comment operations; every method except bindHandler takes the video id.
 */
public interface CommentActions {
    void bindHandler(Handler handler);

    void cancelRequest(String vid);

    void commentOn(String vid, String comment);

    void requestComments(String key, String vid, EntityCallback callback);

    void removeComment(String vid, String cid, int coin);

    void replyComment(String vid, UserProfile user, String comment, String reply);

    void loadComments(String vid);

    void loadReplies(String vid, String key);

    void releaseComments(String vid);
    void loadRepliesPage(String vid,String key);

    void releaseHandler(String vid);
}
