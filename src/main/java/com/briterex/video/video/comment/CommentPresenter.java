/*
 * Mediates between a comment screen and the video API: it loads comment pages, enriches them with
 * commenter profiles in a second request, posts comments and replies after local validation, and
 * pages the replies of a single comment. Loading takes two steps: loadComments merges three server
 * lists, then attachCommenterInfo fetches profiles for every author and reply target before the
 * view is called. Posting paths validate the text, show a coin or success toast, fill in the
 * logged-in user's profile, then notify the view. Results reach the CommentView through
 * null-checked callbacks, so a null view only drops the notifications while toasts still appear.
 */
package com.briterex.video.video.comment;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briterex.video.R;
import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.base.BaseEntityData;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.common.http.EntityCallback;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.http.TtkNetException;
import com.briterex.video.common.view.bounty.BountyToast;
import com.briterex.video.login.model.BindModel;
import com.briterex.video.my.entity.BindStatus;
import com.briterex.video.user.User;
import com.briterex.video.user.UserManager;
import com.briterex.video.video.entity.Comment;
import com.briterex.video.video.entity.CommentMyPublish;
import com.briterex.video.video.entity.CommentMyReply;
import com.briterex.video.video.entity.CommentReply;
import com.briterex.video.video.entity.CommentReplyList;
import com.briterex.video.video.entity.Commenter;
import com.briterex.video.video.entity.NewComments;
import com.briterex.video.video.entity.UserProfile;
import com.briterex.video.video.player.VideoApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CommentPresenter {

    /**
     * Shared by all presenter instances; validateContent overwrites it with the configured limit
     * on each call, so the initial 200 only holds until the first validation.
     */
    private static int maxCommentLength = 200;
    private static final int REQUEST_LIMIT = 3;

    private VideoApi commentService = new VideoApi();
    private BindModel bindStatusService;

    /**
     * Receiver of results; every callback checks it for null before use.
     */
    private CommentView view;

    public void release() {
    }

    public CommentPresenter(CommentView view) {
        this.view = view;
        this.bindStatusService = new BindModel();
    }

    /**
     * Fetches the page after lastCommentId with an empty third argument and hands the merged list
     * to attachCommenterInfo rather than to the view; an empty vid does nothing and no callback
     * fires.
     */
    public void loadComments(final String vid, String lastCommentId) {
        if (!TextUtils.isEmpty(vid)) {
            // Cancels OkGo requests tagged with the vid before the new fetch starts.
            OkGo.getInstance().cancelTag(vid);
            commentService.fetchComments(vid, lastCommentId, "", new EntityCallback<NewComments>() {
                @Override
                public void onSuccess(Response<BaseEntityData<NewComments>> response) {
                    NewComments newComments = response.body().data;
                    // Merge order sets display order: commentlistmsg entries first, then
                    // commentlistex, then commentlist; lists that ListUtils reports empty are
                    // skipped.
                    List<Comment> comments = new ArrayList<>();
                    List<Comment> top = newComments.getCommentlist();
                    List<Comment> recommend = newComments.getCommentlistex();
                    List<Comment> recommendMsg = newComments.getCommentlistmsg();
                    if (!ListUtils.isEmpty(recommendMsg))
                        comments.addAll(recommendMsg);
                    if (!ListUtils.isEmpty(recommend))
                        comments.addAll(recommend);
                    if (!ListUtils.isEmpty(top))
                        comments.addAll(top);
                    // The view is notified only from attachCommenterInfo, after the profile
                    // lookup.
                    attachCommenterInfo(vid, comments, newComments);
                }

                @Override
                public void handleError(Response<BaseEntityData<NewComments>> response) {
                    // A failure here reports onRequestFailed and the profile step is never
                    // attempted.
                    if (view != null)
                        view.onRequestFailed();
                }
            });
        }
    }


    /**
     * Joins ids with commas, skipping empty ones; the set {"7","9"} gives "7,9" or "9,7", since
     * HashSet iteration order is unspecified.
     */
    private String joinUserIds(Set<String> commenterIds) {
        StringBuffer sb = new StringBuffer();
        String userId;
        Iterator<String> iterator = commenterIds.iterator();
        while (iterator.hasNext()) {
            userId = iterator.next();
            if (!TextUtils.isEmpty(userId) ) {
                sb.append(userId);
                if (iterator.hasNext())
                    sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Gathers each author's uid plus the uid in its replydetail, deduplicated by the set; a
     * comment with an empty uid contributes nothing, not even its reply target.
     */
    private String collectUserIds(List<Comment> comments) {
        Set<String> commenterIds = new HashSet<>();
        for (Comment comment : comments) {
            if (comment != null && !TextUtils.isEmpty(comment.getUid())) {
                commenterIds.add(comment.getUid());
                if (comment.getReplydetail() != null) {
                    Comment.Replydetail replydetail = comment.getReplydetail();
                    if (!TextUtils.isEmpty(replydetail.getUid())) // 存在回复人 uid == null 的情况.
                        commenterIds.add(replydetail.getUid());
                }
            }
        }
        return joinUserIds(commenterIds);
    }

    /**
     * Indexes commenters by uid; if two share a uid, the later one wins.
     */
    private HashMap<String, Commenter> buildCommenterMap(List<Commenter> commenters) {
        HashMap<String, Commenter> commenterMap = new HashMap<>();
        for (Commenter commenter : commenters) {
            commenterMap.put(commenter.getUid(), commenter);
        }
        return commenterMap;
    }

    /**
     * With an empty list or empty vid the view gets the input at once. Otherwise one
     * fetchUsersInfo call covers all ids, then each comment takes vippic, portrait and nick from
     * the commenter with an equal uid, and its reply target's nick from the uid map.
     */
    public void attachCommenterInfo(final String vid, final List<Comment> comments, final NewComments newComments) {
        if (ListUtils.isEmpty(comments) || TextUtils.isEmpty(vid)) {
            if (view != null)
                view.onCommentsLoaded(vid, comments, newComments);
            return;
        }
        String requestUserIds = collectUserIds(comments);
        // If data arrives null, neither onCommentsLoaded nor onRequestFailed is called.
        commentService.fetchUsersInfo(requestUserIds, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    @SuppressWarnings("unchecked")
                    List<Commenter> commenters = (List<Commenter>) data;
                    List<Comment> filtered = comments;
                    HashMap<String, Commenter> commenterMap = buildCommenterMap(commenters);

                    for (Comment comment : filtered) {
                        if (comment != null) {
                            // Linear scan copies the author's profile fields; a comment with no
                            // matching commenter keeps what the server sent.
                            for (Commenter commenter : commenters) {
                                if (comment != null) {
                                    if (TextUtils.equals(comment.getUid(), commenter.getUid())) {
                                        comment.vippic = commenter.vippic; // 补充 VIP 头像信息
                                        comment.setPortrait(commenter.getPortrait());
                                        comment.setNick(commenter.getNick());
                                    }

                                    // The reply-target name comes from the uid map; a reply uid
                                    // with no returned profile leaves the name unset.
                                    if (comment.getReplydetail() != null) {
                                        Commenter replyUser = commenterMap.get(comment.getReplydetail().getUid());
                                        if (replyUser != null) {
                                            comment.setReplyUserName(replyUser.getNick());
                                        }
                                    }
                                }

                            }

                        }
                    }

                    // Both branches hand the view the same enriched list object.
                    if (!ListUtils.isEmpty(filtered)) {
                        if (view != null)
                            view.onCommentsLoaded(vid, filtered, newComments);
                    } else {
                        if (view != null)
                            view.onCommentsLoaded(vid, comments, newComments);
                    }
                }
            }

            // A profile lookup failure reports onRequestFailed and drops the comments already
            // fetched.
            @Override
            public void onFailure(int status, String message) {
                if (view != null)
                    view.onRequestFailed();
            }
        });
    }


    /**
     * Runs only for a logged-in user; failures and null results are ignored, so the view hears
     * only about a successful status.
     */
    public void checkBindStatus() {
        if (UserManager.getInstance().hasLogin()) {
            bindStatusService.loadBindStatus(new ResultCallback<BindStatus>() {
                @Override
                public void onSuccess(BindStatus data) {
                    if (view != null && data != null) {
                        view.onBindStatus(data);
                    }
                }

                @Override
                public void onFailure(int status, String message) {

                }
            });
        }
    }


    /**
     * On success the caller's row value goes to the view unchanged. On failure the server message
     * is shown, or the fallback string if the message is empty.
     */
    public void deleteComment(String vid, String cid, final int row) {
        commentService.deleteComment(vid, cid, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (view != null)
                    view.onCommentDeleted(row);
            }

            @Override
            public void onFailure(int status, String message) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(message);
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.delete_comment_fail));
                }
            }
        });
    }


    /**
     * cids is "cid[,replyCid]": "123,456" gives cid "123" and replyCid "456"; "123" gives an
     * empty replyCid. Empty cids posts a plain comment. cid is passed in the fourth position and
     * replyCid in the fifth.
     */
    public void sendReply(final String vid, final UserProfile user, String content, String cids) {
        // Empty cids posts a top-level comment through sendComment.
        if (TextUtils.isEmpty(cids)) {
            sendComment(vid, content);
        } else {
            // Parts past the second are ignored: "1,2,3" posts with cid "1" and replyCid "2".
            List<String> cidList = Arrays.asList(cids.split(","));
            String cid = cidList.get(0);
            String replyCid = cidList.size() > 1 ? cidList.get(1) : new String("");
            sendReplyToComment(vid, user, content, cid, replyCid);
        }
    }

    /**
     * A validation failure returns after its toast, without any request.
     */
    public void sendComment(final String vid, String content) {
        if (!validateContent(content)) {
            return;
        }

        commentService.postVideoComment(vid, content, new EntityCallback<CommentMyPublish>() {
            @Override
            public void onSuccess(Response<BaseEntityData<CommentMyPublish>> response) {
                super.onSuccess(response);
                CommentMyPublish commentPublish = response.body().data;

                // A positive coin shows a bounty toast with the amount; zero or less shows a plain
                // success toast.
                int coin = commentPublish.getCoin();
                showCoinReward(coin);

                Comment comment = commentPublish.getComment();
                // The server's comment gets the logged-in user's nick and portrait; the null reply
                // arguments leave its reply fields untouched.
                CommentPresenter.this.fillCommentUser(comment, null, null);
                if (view != null) {
                    // The single new comment is wrapped in a list so onCommentSent takes the same
                    // list form as loaded pages.
                    List<Comment> dataList = new ArrayList<>(1);
                    dataList.add(comment);
                    view.onCommentSent(dataList, vid, comment);
                }
            }

            @Override
            public void handleError(Response<BaseEntityData<CommentMyPublish>> response) {
                // Only a TtkNetException with status 999 shows the server message; other errors
                // show nothing from this method.
                Throwable e = response.getException();
                if (e instanceof TtkNetException) {
                    TtkNetException exception = (TtkNetException) e;
                    if (exception.getEntityData().status == 999) {
                        ToastUtils.show(exception.getEntityData().message);
                    }
                }
            }

        });
    }


    /**
     * replyCid is the top comment's id and replyTo the reply being answered, empty when answering
     * the comment itself; the view is told under replyCid.
     */
    public void sendReplyToComment(final String vid, final UserProfile user, String content, final String replyCid, final String replyTo) {
        if (!validateContent(content)) {
            return;
        }

        commentService.postReply(vid, content, replyCid, replyTo, new EntityCallback<CommentMyReply>() {
            @Override
            public void onSuccess(Response<BaseEntityData<CommentMyReply>> response) {
                super.onSuccess(response);

                CommentMyReply commentReply = response.body().data;
                int coin = commentReply.getCoin();
                showCoinReward(coin);

                CommentReply comment = commentReply.getComment();
                // An empty replyTo means the target is the top comment, so fillReplyUser skips the
                // reply-user fields; otherwise user supplies the target's nick and vippic.
                boolean isReplyToWho = TextUtils.isEmpty(replyTo);
                CommentPresenter.this.fillReplyUser(comment, user, isReplyToWho);
                if (view != null) {
                    view.onReplySent(vid, replyCid, comment);
                }
            }


            @Override
            public void handleError(Response<BaseEntityData<CommentMyReply>> response) {
                Throwable e = response.getException();
                if (e instanceof TtkNetException) {
                    TtkNetException exception = (TtkNetException) e;
                    if (exception.getEntityData().status == 999) {
                        ToastUtils.show(exception.getEntityData().message);
                    }
                }
            }
        });
    }

    /**
     * Stamps the logged-in user as author; when repliedMe is false, replier is the person being
     * answered and is read for nick and vippic.
     */
    private CommentReply fillReplyUser(CommentReply replyed, UserProfile replier, boolean repliedMe) {
        User me = UserManager.getInstance().getUser();
        replyed.setNick(me.getNick());
        replyed.setPortrait(me.getPortrait());
        replyed.setVippic(me.getVippic());
        if (!repliedMe) {
            replyed.setNick_reply(replier.getNick());
            replyed.setVippic_reply(replier.getVippic());
        }
        return replyed;
    }


    /**
     * 校验comment 合法性
     *
     * @param content 评论内容
     * @return true合法   false不合法
     */
    private boolean validateContent(String content) {
        // Only space characters are removed, and every later check sees the stripped text: "ab cd"
        // becomes "abcd" and is rejected as letters only, "12 3" as digits only.
        content = content.replace(" ", "");
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(ResourceUtils.getContext(), ResourceUtils.getString(R.string.comment_warning_empty_content));
            return false;
        }

        // 最多n个字
        maxCommentLength = AppConfigHelper.getInstance().getMaxCommentLength();
        // Length is counted after space removal, so 210 characters containing 15 spaces count as
        // 195 against the configured limit.
        if (content.length() > maxCommentLength) {
            ToastUtils.show(ResourceUtils.getContext(), ResourceUtils.getString(R.string.comment_warning_too_much_word));
            return false;
        }

        // 不能只有字母
        if (content.matches("[a-zA-Z]+")) {
            ToastUtils.show(ResourceUtils.getContext(), ResourceUtils.getString(R.string.comment_warning_letter_only));
            return false;
        }

        // 不能只有数字
        if (content.matches("[0-9]+")) {
            ToastUtils.show(ResourceUtils.getContext(), ResourceUtils.getString(R.string.comment_warning_num_only));
            return false;
        }
        // Mixed text such as "ab12" passes both pattern checks, since each regex must match the
        // whole string.
        return true;
    }

    private void showCoinReward(int coin) {
        if (coin > 0) {
            BountyToast.show(ResourceUtils.getString(R.string.comment_coin_get_success), Integer.toString(coin));
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.comment_send_success));
        }
    }


    /**
     * Only non-null replyUser and replyCid are written, so the nulls from sendComment keep the
     * server values.
     */
    private Comment fillCommentUser(Comment comment, String replyCid, String replyUser) {
        comment.setNick(UserManager.getInstance().getUser().getNick());
        comment.setPortrait(UserManager.getInstance().getUser().getPortrait());
        if (replyUser != null)
            comment.setReplyUserName(replyUser);
        if (replyCid != null)
            comment.setReplycid(replyCid);
        return comment;
    }


    /**
     * Passes the caller's callback straight through; the view is not notified.
     */
    public void likeComment(String vid, String cid, EntityCallback callback) {
        commentService.likeComment(vid, cid, callback);
    }


    /**
     * 请求某条comment的 replys
     */
    public void loadReplies(final String vid, final Comment comment) {
        // The offset stored on the comment picks the next page; the response replaces it for the
        // following call.
        final String cid = comment.getCid();
        final String offset = comment.getOffset();
        commentService.fetchReplies(vid, cid, offset, new EntityCallback<CommentReplyList>() {
            @Override
            public void onSuccess(Response<BaseEntityData<CommentReplyList>> response) {
                super.onSuccess(response);
                CommentReplyList data = response.body().data;
                // Count and offset update even when the page is empty, so later calls continue
                // from the server's offset.
                comment.setReplyCnt(data.getCount());
                comment.setOffset(data.getOffset());

                List<CommentReply> replies = data.getCommentlist();
                boolean change = false;
                if (!ListUtils.isEmpty(replies)) {
                    change = true;
                    comment.addCommentReplys(replies);
                }

                // The view hears only when replies were appended; an empty page or an error gives
                // no callback.
                if (change) {
                    if (view != null) {
                        view.onRepliesLoaded(vid, cid);
                    }
                }
            }

            @Override
            public void handleError(Response<BaseEntityData<CommentReplyList>> response) {

            }
        });
    }


    /**
     * As with likeComment, the callback goes through unchanged and the view is not told.
     */
    public void likeReply(final String vid, String cid, String replyCid, EntityCallback callback) {
        commentService.likeReply(vid, cid, replyCid, callback);
    }


    /**
     * Delegates with the caller's callback; the view gets no onCommentDeleted for replies.
     */
    public void deleteReply(String vid, String cid, String replyCid, EntityCallback callback) {
        commentService.deleteReply(vid, cid, replyCid, callback);
    }
}
