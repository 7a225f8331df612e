/*
 * Binds each top-level comment of a short video into a row: avatar, nick, text, like count and
 * state, a delete button for the signed-in user's own comments, a relative time, and up to two
 * replies or the full list when opened. The row's CommentContainer gets this adapter as its
 * CommentActionListener, so reply likes, deletes and clicks come back here and go on to the
 * CommentPresenter with the id set through setVideoId. Each Comment carries its own open flag and
 * a flag for whether all its replies were fetched, and the load-more row reads and flips these.
 * Replies that were not fetched yet are requested from the presenter. Deleting a reply drops it
 * from its comment and rebinds that comment's row.
 */
package com.briterex.video.video.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.briterex.video.R;
import com.briterex.video.base.ui.dialog.ConfirmDialog;
import com.briterex.video.base.ui.emoji.util.ViewVisibilityUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.common.http.EntityCallback;
import com.briterex.video.user.UserManager;
import com.briterex.video.video.CommentContainer;
import com.briterex.video.video.comment.CommentPresenter;
import com.briterex.video.video.entity.Comment;
import com.briterex.video.video.entity.CommentReply;
import com.briterex.video.video.entity.UserProfile;

import java.util.List;

public class ShortVideoCommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> implements CommentActionListener {

    /**
     * Created lazily on the first bound row and shared by every row; deleteComment does
     * nothing until it exists.
     */
    protected ConfirmDialog deleteConfirmDialog;
    /**
     * One minute in milliseconds: younger comments show the "just now" string, and older ones get
     * a relative span with this as the smallest unit.
     */
    private static final long MOMENT_THRESHOLD_MS = 60000;
    /**
     * 视频id
     */
    private String videoId;
    /**
     * 数据源
     */
    private CommentPresenter dataSource;
    /**
     * 用于标记作者评论的用户id
     */
    private String currentUserId = "";

    /**
     * Starts with no list; rows come later through the base adapter's data methods. A null
     * presenter makes likes, deletes and reply loading do nothing.
     */
    public ShortVideoCommentAdapter(CommentPresenter dataSource) {
        super(R.layout.item_short_video_comment, null);
        this.dataSource = dataSource;
    }

    /**
     * Sent with every presenter call (like, delete, load replies), so it must be set before rows
     * can be tapped.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Compared with each comment's uid to show the author tag, and passed to the reply container
     * for the same purpose.
     */
    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        bindComment(helper, item);
    }

    /**
     * Every payload, including the one sent by onReplyDeleted, leads to a full rebind of the row.
     * The row after the comments is the base adapter's load-more row.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // Positions past the comment list belong to the base adapter's extra rows, which take the
        // plain two-argument bind.
        if (position >= getData().size()) {
            super.onBindViewHolder(holder, position);
            return;
        }
        bindCommentAt(holder, position, payloads);
    }


    protected void bindComment(final BaseViewHolder helper, final Comment data) {
        if (helper == null || data == null) {
            return;
        }
        // Built on the first bind because it needs the adapter's mContext; later rows reuse it
        // with its message already set.
        if (deleteConfirmDialog == null) {
            deleteConfirmDialog = new ConfirmDialog(mContext);
            deleteConfirmDialog.setMessage(ResourceUtils.getString(R.string.clear_comment_tip));
        }
        ((CommentContainer) helper.getView(R.id.commentContainer)).setHolder(this);
        //设置头像 (an empty portrait or nick clears the reused row's)
        if (!TextUtils.isEmpty(data.getPortrait()))
            ((SimpleDraweeView) helper.getView(R.id.img_commiter_head)).setImageURI(data.getPortrait());
        else {
            ((SimpleDraweeView) helper.getView(R.id.img_commiter_head)).setImageURI((String) null);
            // The default gray image goes in as the view's background, under the cleared image.
            ViewCompat.setBackground(helper.getView(R.id.img_commiter_head), ContextCompat.getDrawable(helper.getView(R.id.img_commiter_head).getContext(), R.drawable.activity_myzoom_head_default_gray));
        }
        //隐藏头像vip标识
        ViewVisibilityUtils.setVisibility(helper.getView(R.id.img_head_vip), View.GONE);
        //昵称
        if (!TextUtils.isEmpty(data.getNick()))
            helper.setText(R.id.text_commiter_name, data.getNick());
        else
            helper.setText(R.id.text_commiter_name, "");
        //评论内容
        helper.setText(R.id.text_commit_content, data.getContent());

        helper.setText(R.id.tv_praise, data.getLikecnt());

        // The text and the icon share the liked flag so both show the selected state together.
        helper.getView(R.id.tv_praise).setSelected(data.isPraise());
        helper.getView(R.id.iv_praise).setSelected(data.isPraise());
        //删除按钮
        if (isSameUid(UserManager.getInstance().getUser().getUid(), data.getUid()))
            ViewVisibilityUtils.setVisibility(helper.getView(R.id.txt_delete), View.VISIBLE);
        else
            ViewVisibilityUtils.setVisibility(helper.getView(R.id.txt_delete), View.GONE);
        // Example: a comment 30000 ms old shows "just now"; one 5 minutes old gets DateUtils'
        // relative text, with an abbreviated month and the date for older times.
        if ((System.currentTimeMillis() - data.getTime()) < MOMENT_THRESHOLD_MS)
            helper.setText(R.id.text_commit_view_time, ResourceUtils.getString(R.string.common_justmoment));
        else
            helper.setText(R.id.text_commit_view_time, DateUtils.getRelativeTimeSpanString(data.getTime(), System.currentTimeMillis(), MOMENT_THRESHOLD_MS, DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE).toString());
        //子控件点击事件
        helper.addOnClickListener(R.id.img_commiter_head)
                .addOnClickListener(R.id.tv_praise)
                .addOnClickListener(R.id.iv_praise)
                .addOnClickListener(R.id.txt_delete)
                .addOnClickListener(R.id.tv_replay)
                .addOnClickListener(R.id.text_commit_content)
                .addOnClickListener(R.id.text_commit_view_time)
                .addOnClickListener(R.id.text_commiter_name);
        // Uses a plain listener instead of the base adapter's child-click path, and sets it again
        // on each bind so it always acts on this row's Comment.
        helper.getView(R.id.layout_commentContainer_loadmore).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Three cases: fetched and open collapses to the first two replies and
                        // shows how many are hidden; fetched and closed expands in place; not
                        // fetched marks the comment open and asks the presenter, leaving the row
                        // as it is for now.
                        if (data.isHasGetAllReplyWhenMoreThanTwo()) {
                            if (data.isOpen()) {
                                List<CommentReply> replys = collapseReplies(helper, data);
                                if (!ListUtils.isEmpty(replys)) {
                                    showMoreLabel(helper, data, replys);
                                }
                            } else {
                                expandReplies(helper, data);
                                showRetractLabel(helper);
                            }
                        } else {
                            //尚未获取全部回复，先标记为展开再请求回复
                            data.setOpen(true);
                            openComment(data);
                        }
                    }
                }
        );
        // These run last; bindReplies also sets the load-more label, so the open state changed by
        // the click above is kept when the row is rebound.
        bindReplies(helper, data);
        bindExcellentTag(helper, data);
        bindAuthorTag(helper, data);
    }

    /**
     * 更新指定位置的评论
     *
     * @param helper
     * @param position
     */
    public void bindCommentAt(BaseViewHolder helper, int position, List<Object> payloads) {
        // Guards against a stale position after the list shrank; a null entry is skipped and the
        // row keeps what it showed before.
        if (ListUtils.isEmpty(getData()) || position > getData().size() - 1)
            return;
        Comment comment = getData().get(position);
        if (comment != null) {
            bindComment(helper, comment);
        }
    }

    /**
     * 设置是否含有优质评论
     *
     * @param helper
     * @param item
     */
    private void bindExcellentTag(BaseViewHolder helper, Comment item) {
        try {
            String excellent = item.getExcellent();
            // The tag shows for any non-empty value other than "0", and that value fills the
            // reward text. Exceptions from the lookups are printed and swallowed.
            if (!TextUtils.isEmpty(excellent) && !excellent.equals("0")) {
                ViewVisibilityUtils.setVisibility(helper.getView(R.id.item_video_comment_tag_ex), View.VISIBLE);
                helper.setText(R.id.tv_item_video_conment_tag_praise, String.format("奖励%s金币", excellent));
            } else {
                ViewVisibilityUtils.setVisibility(helper.getView(R.id.item_video_comment_tag_ex), View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否作者评论
     *
     * @param helper
     * @param item
     */
    private void bindAuthorTag(BaseViewHolder helper, Comment item) {
        String userId = item.getUid();
        // Author mark: the uid must be non-empty and equal the id from setCurrentUserId.
        if (!TextUtils.isEmpty(userId) && currentUserId.equals(userId)) {
            ViewVisibilityUtils.setVisibility(helper.getView(R.id.ll_comment_author_tag), View.VISIBLE);
        } else {
            ViewVisibilityUtils.setVisibility(helper.getView(R.id.ll_comment_author_tag), View.GONE);
        }
    }

    /**
     * Colors the characters from index 2 up to, but not including, the last three; e.g. a
     * 10-character string gets indices 2 to 6 colored. Used for the show-more label.
     */
    private SpannableStringBuilder styleCountText(String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        sb.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.common_color_306B92)), 2, text.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    private boolean isSameUid(String uid1, String uid2) {
        // Empty or null ids never match, so a user with no uid sees no delete buttons.
        return !TextUtils.isEmpty(uid1) && !TextUtils.isEmpty(uid2) && uid1.equals(uid2);
    }

    /**
     * 处理回复
     */
    private void bindReplies(BaseViewHolder helper, final Comment data) {
        if (null == data) {
            ViewVisibilityUtils.setVisibility(helper.getView(R.id.layout_commentContainer), View.GONE);
            return;
        }
        List<CommentReply> replys = data.getCommentReplylist();

        if (ListUtils.isEmpty(replys)) {
            ViewVisibilityUtils.setVisibility(helper.getView(R.id.layout_commentContainer), View.GONE);
        } else {
            ViewVisibilityUtils.setVisibility(helper.getView(R.id.layout_commentContainer), View.VISIBLE);
            // An open comment binds its whole list and passes that on, so the more label counts
            // against all loaded replies; a closed one passes the at most two it shows.
            if (data.isOpen()) {
                expandReplies(helper, data);
            } else {
                replys = collapseReplies(helper, data);
            }
            bindLoadMore(helper, data, replys);
        }
    }

    /**
     * 展开回复数据
     */
    private void expandReplies(BaseViewHolder helper, final Comment data) {
        // The flag is set first so a later rebind of this row keeps it expanded.
        data.setOpen(true);
        List<CommentReply> replys = data.getCommentReplylist();
        if (!ListUtils.isEmpty(replys)) {
            ((CommentContainer) helper.getView(R.id.commentContainer)).bindComments(replys, data, currentUserId);
        }
    }

    /**
     * 收起回复数据
     */
    private List<CommentReply> collapseReplies(BaseViewHolder helper, final Comment data) {
        data.setOpen(false);
        List<CommentReply> replys = data.getCommentReplylist();
        List<CommentReply> newReplys = null;
        if (!ListUtils.isEmpty(replys)) {
            newReplys = data.getCommentReplylist();
            // subList is a view over the comment's own list, not a copy; e.g. five replies bind
            // only indices 0 and 1.
            if (replys.size() > 2)
                //截取两条回复
                newReplys = newReplys.subList(0, 2);
            ((CommentContainer) helper.getView(R.id.commentContainer)).bindComments(newReplys, data, currentUserId);
        }
        // Null when the comment has no replies; the click handler checks for that before showing
        // the label.
        return newReplys;
    }

    private void bindLoadMore(BaseViewHolder helper, Comment data, List<CommentReply> replys) {
        // Uses the server's reply count, not the loaded list: two or fewer replies never need the
        // toggle.
        if (data.getReplyCnt() <= 2) {
            setLoadMoreVisibility(helper, View.GONE);
        } else {
            setLoadMoreVisibility(helper, View.VISIBLE);
            // The retract label needs both flags; an open comment still waiting on its replies
            // keeps the more label.
            if (data.isHasGetAllReplyWhenMoreThanTwo() && data.isOpen()) {
                showRetractLabel(helper);
            } else {
                showMoreLabel(helper, data, replys);
            }
        }
    }

    public void showRetractLabel(BaseViewHolder helper) {
        // The arrow turned 180 degrees marks the collapse state; showMoreLabel turns it back to 0.
        helper.setText(R.id.commentContainer_loadmore, String.format(ResourceUtils.getString(R.string.reply_retract)));
        setLoadMoreRotation(helper, 180);
    }

    public void showMoreLabel(BaseViewHolder helper, Comment data, List<CommentReply> replys) {
        // Example: replyCnt 7 with 2 replies shown puts 5 into the string, whose middle part
        // styleCountText colors.
        helper.setText(
                R.id.commentContainer_loadmore,
                styleCountText(ResourceUtils.getString(R.string.reply_show_more, (data.getReplyCnt() - replys.size())))
        );
        setLoadMoreRotation(helper, 0);
    }

    public void setLoadMoreRotation(BaseViewHolder helper, int angle) {
        helper.getView(R.id.iv_load_more_reply).setRotation(angle);
    }

    public void setLoadMoreVisibility(BaseViewHolder helper, int visibility) {
        // The divider tied to the load-more row is shown and hidden with it.
        ViewVisibilityUtils.setVisibility(helper.getView(R.id.layout_commentContainer_loadmore), visibility);
        ViewVisibilityUtils.setVisibility(helper.getView(R.id.devide_commentContainer_loadmore), visibility);
    }

    /**
     * Gets the taps on a reply; until it is set, reply taps go nowhere.
     */
    private ReplyClickListener replyClickListener;

    public void setReplyClickListener(ReplyClickListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    public interface ReplyClickListener {
        /**
         * ids is the top comment's cid and the reply's cid joined by a comma.
         */
        void onReplyClick(Comment comment, UserProfile reply, String ids);
    }

    @Override
    public void onReplyLongClick(Context context, Comment item, View view, String cid) {

    }

    /**
     * 点赞某条回复
     *
     * @param topComment 顶部评论
     * @param replyCid   回复id
     * @param callback   回调
     */
    @Override
    public void praiseComment(Comment topComment, String replyCid, EntityCallback callback) {
        // Ignored without a presenter or top comment; the callback is handed to the presenter to
        // report the result.
        if (dataSource != null && topComment != null)
            dataSource.likeReply(videoId, topComment.getCid(), replyCid, callback);
    }

    @Override
    public void deleteComment(Comment topComment, final String cid, final EntityCallback callback) {
        if (dataSource != null && topComment != null) {
            final String topCid = topComment.getCid();
            // Needs both cids, a dialog created by an earlier bind, and no dialog already open;
            // otherwise the request is dropped and the callback is never called.
            if (!TextUtils.isEmpty(topCid) && !TextUtils.isEmpty(cid) && deleteConfirmDialog != null && !deleteConfirmDialog.isShowing()) {
                // The listener is replaced on each request, so confirm always deletes the reply of
                // the latest one; the presenter is called before the dialog closes.
                deleteConfirmDialog.setOnBtnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        dataSource.deleteReply(videoId, topCid, cid, callback);
                        dialog.dismiss();
                    }
                });
                deleteConfirmDialog.show();
            }
        }
    }

    @Override
    public void onReplyDeleted(Comment topComment, CommentReply reply) {
        if (dataSource != null && topComment != null) {
            List<Comment> comments = getData();
            // The reply is removed from the comment object first, so the rebind below shows the
            // shorter list.
            topComment.removeMyCommentReplys(reply);
            for (int i = 0; i < comments.size(); i++) {
                Comment comment = comments.get(i);
                // Matches by cid and rebinds only the first row with it; if none matches, the
                // removal still stands but no row is refreshed.
                if (comment != null && comment.getCid().equals(topComment.getCid())) {
                    notifyItemChanged(i, "fafafa");
                    return;
                }
            }
        }
    }

    @Override
    public void onReplyClick(Comment topComment, CommentReply reply) {
        if (topComment != null) {
            // Builds "topCid,replyCid"; e.g. cids 12 and 34 give "12,34".
            StringBuffer stringBuffer = new StringBuffer()
                    .append(topComment.getCid())
                    .append(",")
                    .append(reply.getCid());
            if (replyClickListener != null) {
                replyClickListener.onReplyClick(topComment, reply, stringBuffer.toString());
            }
        }
    }

    private void openComment(final Comment data) {
        if (dataSource != null && data != null) {
            // The fetched replies are handled by the presenter; this adapter only marks the
            // comment open beforehand.
            dataSource.loadReplies(videoId, data);
        }
    }
}
