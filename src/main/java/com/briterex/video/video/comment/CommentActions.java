package com.briterex.video.video.comment;

import android.os.Handler;

import com.briterex.video.common.http.EntityCallback;
import com.briterex.video.video.entity.UserProfile;

/**
 * Comment operations; follow and unfollow take the author's uid, every other method except
 * bindHandler takes the video id.
 */
public interface CommentActions {
    void bindHandler(Handler handler);

    void cancelRequest(String vid);

    void likeVideo(String vid, String plfrom);

    void likeComment(String vid, String cid, EntityCallback callback);

    void removeComment(String vid, String cid, int position);

    void replyComment(String vid, UserProfile user, String content, String cids);

    void loadComments(String vid);

    void unlikeVideo(String vid, String plfrom);

    void follow(String uid);
    void loadVideo(String vid,String plfrom);

    void unfollow(String uid);
}
