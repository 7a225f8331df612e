/*
 * Declares the calls CommentPresenter2 makes on the video detail screen. They cover the video and
 * its author, the follow state, and the comment list through loading, empty, content and error
 * states. They also cover page-by-page loading, posting, deleting and reporting comments and
 * replies, the comment count, related videos and bind status.
 */
package com.briterex.video.video.ui;

import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.my.entity.BindStatus;
import com.briterex.video.user.Author;
import com.briterex.video.video.entity.Comment;
import com.briterex.video.video.entity.CommentReply;

import java.util.ArrayList;

/**
 * The video detail screen as CommentPresenter2 drives it: the video, its author, the comment list
 * and its paging, posted, deleted and reported comments, related videos and the bind status.
 */
public interface CommentListView {

    void showVideo(NiceVideo video);

    void showAuthor(Author author);

    void onFollowChanged(boolean followed, String uid);

    /**
     * The first comment page is being requested.
     */
    void showLoading();

    /**
     * The video has no comments: the list shows the empty-comments row.
     */
    void showEmpty();

    /**
     * Comments arrived (or one was posted): the empty row goes and the list is shown.
     */
    void showContent();

    /**
     * The first comment page failed.
     */
    void showError();

    /**
     * Pairs with appendComments, which adds a page to the comments already shown. Both take the
     * comment rows as ready-made list models.
     */
    void showComments(ArrayList<InKeHolderModel> comments, int count);

    /**
     * One more page of comments; count is the video's total.
     */
    void appendComments(ArrayList<InKeHolderModel> comments, int count, String vid);

    /**
     * A page brought nothing or failed; hasMore tells whether paging goes on and showToast whether
     * message is worth a toast.
     */
    void onCommentLoadResult(String message, boolean hasMore, boolean showToast);

    /**
     * More comment pages can be loaded again.
     */
    void showLoadMore();

    /**
     * Nicks and avatars were filled into the comments shown.
     */
    void notifyCommentsChanged();

    void onCommentPosted(Comment comment);

    void onReplyPosted(String cid, CommentReply reply);

    void onCommentDeleted(int position);

    /**
     * This is the failure side of onCommentDeleted.
     */
    void onRemoveCommentFailed();

    void onReportSuccess();

    void onCommentCountChanged(String count);

    void showRelatedVideos(NiceVideoList videos, boolean hasMore);

    void showBindStatus(BindStatus bindStatus);
}
