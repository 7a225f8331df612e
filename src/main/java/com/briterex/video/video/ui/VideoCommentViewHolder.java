/*
 * Binds one top-level video comment into a list row and handles the taps on it: commenter name and
 * portrait, relative time, like count and state, delete button, the lazily inflated reward and
 * author tags, and either a two-reply preview or the full reply list. bindData stores the Comment
 * and runs each bind step in turn, and later click handlers read that same stored comment, so they
 * act on the row's current item. Server work goes through the CommentPresenter2 given at
 * construction, always keyed by the video id. The CommentActionListener methods handle reply-level
 * actions (delete, like, report, reply, reply deleted) against the same comment's reply list.
 * Reply targets are forwarded to whichever host screen the context or fragment turns out to be.
 */
package com.briterex.video.video.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.model.Response;
import com.briterex.video.R;
import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.base.BaseEntityData;
import com.briterex.video.base.ui.dialog.ConfirmDialog;
import com.briterex.video.base.ui.emoji.util.ViewVisibilityUtils;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.common.anim.AnimationHelper;
import com.briterex.video.common.http.EntityCallback;
import com.briterex.video.common.http.TtkNetException;
import com.briterex.video.common.view.bounty.BountyToast;
import com.briterex.video.home.ui.MainHomeActivity;
import com.briterex.video.tinyvideo.ui.TinyVideoFragmentV2;
import com.briterex.video.user.UserManager;
import com.briterex.video.video.CommentContainer;
import com.briterex.video.video.comment.CommentPresenter2;
import com.briterex.video.video.entity.Comment;
import com.briterex.video.video.entity.CommentReply;
import com.briterex.video.video.entity.UserProfile;
import com.briterex.video.video.view.CommentMenu;

import java.util.ArrayList;
import java.util.List;

public class VideoCommentViewHolder extends BaseRecycleViewHolder implements CommentActionListener {

    /**
     * Below this age bindTime shows the just-now text instead of a relative span; it is also the
     * minimum resolution passed to DateUtils.
     */
    private static final long ONE_MINUTE_MILLIS = 60 * 1000L;
    /**
     * These tag views are not bound by ButterKnife: they stay null until the matching ViewStub is
     * first inflated for a comment that needs it, and are then reused for every later item this
     * row shows.
     */
    LinearLayout praiseTagLayout;
    LinearLayout authorTagLayout;
    TextView praiseTagText;
    @BindView(R.id.img_commiter_head)
    SimpleDraweeView imgCommiterHead;
    @BindView(R.id.text_commiter_name)
    TextView textCommiterName;
    @BindView(R.id.text_commit_content)
    TextView textCommitContent;
    @BindView(R.id.text_commit_view_time)
    TextView textCommitViewTime;

    @BindView(R.id.txt_delete)
    TextView txtDelete;
    @BindView(R.id.tv_replay)
    TextView tv_replay;
    @BindView(R.id.tv_praise)
    TextView tvPraise;
    @BindView(R.id.iv_praise)
    ImageView ivPraise;

    @BindView(R.id.vs_comment_praise_tag)
    ViewStub vsCommentPraiseTag;
    @BindView(R.id.vs_comment_author_tag)
    ViewStub vsCommentAuthorTag;
    @BindView(R.id.img_head_vip)
    SimpleDraweeView imgHeadVip;

    @BindView(R.id.commentContainer)
    CommentContainer commentContainer;

    @BindView(R.id.layout_commentContainer_loadmore)
    LinearLayout layout_commentContainer_loadmore;
    @BindView(R.id.commentContainer_loadmore)
    TextView commentContainer_loadmore;
    @BindView(R.id.iv_load_more_reply)
    ImageView ivLoadMoreReply;
    @BindView(R.id.devide_commentContainer_loadmore)
    View devide_commentContainer_loadmore;

    @BindView(R.id.layout_commentContainer)
    LinearLayout layout_commentContainer;

    @BindView(R.id.layout_praise)
    LinearLayout layoutPraise;
    /**
     * Item set by the latest bindData; every click handler reads this field, while the listener
     * callbacks work on the comment passed to them.
     */
    private Comment comment;
    private final CommentPresenter2 commentService;
    private final String videoId;
    private final String ownerId;
    /**
     * One dialog per row, used for both comment and reply deletion; each use replaces its button
     * listener before showing it.
     */
    protected ConfirmDialog deleteDialog;
    /**
     * May be null; null selects REQUEST_CODE_SECOND for the author screen and keeps dispatchReply
     * from forwarding to a fragment.
     */
    TinyVideoFragmentV2 fragment;

    public VideoCommentViewHolder(View itemView, CommentPresenter2 commentService, String videoId, String ownerId, TinyVideoFragmentV2 fragment) {
        super(itemView);
        // Must run before any view field is used: it fills the @BindView fields and wires the
        // click handlers through the generated binding class, so commentContainer below would be
        // null without it.
        ButterKnife.bind(this, itemView);
        this.commentService = commentService;
        this.videoId = videoId;
        this.ownerId = ownerId;
        this.fragment = fragment;
        // Built once here with its message; the delete paths only swap in new listeners.
        deleteDialog = new ConfirmDialog(getContext());
        deleteDialog.setMessage(getContext().getString(R.string.clear_comment_tip));
        // Hands this holder to the reply container.
        commentContainer.setHolder(this);
    }


    @Override
    public void bindData(Object data, int pos) {
        // The cast assumes the adapter passes only Comment items to this holder.
        comment = (Comment) data;

        // Each step sets every view it owns for the new item, because the row may have been
        // showing another comment before it was recycled.
        bindContent();
        bindTime();
        bindUser();
        bindDeleteButton();
        bindReplies();
        bindPraise();
        bindExcellentTag();
        bindAuthorTag();
        hideHeadVip();

        // Attaches the long-press menu to the whole row, with an empty target id for the top-level
        // comment.
        onReplyLongClick(getContext(), comment, itemView, "");
    }

    private void hideHeadVip() {
        imgHeadVip.setVisibility(View.GONE);
    }

    private void bindContent() {
        String text = comment.getContent();
        textCommitContent.setText(text);
    }

    private void bindTime() {
        // A future timestamp gives a negative duration, which also falls under one minute and
        // shows the just-now text. Example: a comment 5 minutes old (300000 ms) skips the first
        // branch and gets a DateUtils span at minute resolution; past a week DateUtils shows an
        // abbreviated date instead.
        Long duration = System.currentTimeMillis() - comment.getTime();
        String timeStr =
                (duration < ONE_MINUTE_MILLIS) ? ResourceUtils.getString(R.string.common_justmoment) :
                        DateUtils.getRelativeTimeSpanString(comment.getTime(),
                                System.currentTimeMillis(),
                                ONE_MINUTE_MILLIS,
                                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH).toString();
        textCommitViewTime.setText(timeStr);
    }

    private void bindUser() {

        // An empty name or portrait clears the row's, so a reused row does not keep the previous
        // commenter's.
        String commiterName = comment.getNick();
        if (!TextUtils.isEmpty(commiterName)) {
            textCommiterName.setText(commiterName);
        } else {
            textCommiterName.setText("");
        }
        String commiterHead = comment.getPortrait();
        if (!TextUtils.isEmpty(commiterHead)) {
            imgCommiterHead.setImageURI(commiterHead);
        } else {
            imgCommiterHead.setImageURI((String) null);
        }
    }


    private void bindDeleteButton() {
        // The delete button shows only when both ids are non-empty and equal, so a user with an
        // empty uid never sees it.
        String currentUserId = UserManager.getInstance().getUser().getUid();
        if (isSameId(currentUserId, comment.getUid())) {
            if (txtDelete.getVisibility() != View.VISIBLE) {
                txtDelete.setVisibility(View.VISIBLE);
            }
        } else {
            if (txtDelete.getVisibility() == View.VISIBLE) {
                txtDelete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * False when either id is null or empty, so two missing ids never count as a match.
     */
    private boolean isSameId(String id1, String id2) {
        return !TextUtils.isEmpty(id1) && !TextUtils.isEmpty(id2) && id1.equals(id2);
    }

    public void bindReplies() {

        List<CommentReply> commentReplys = comment.getCommentReplylist();

        // With no replies the whole reply block, footer included, is hidden and bindReplyFooter is
        // not run.
        if (ListUtils.isEmpty(commentReplys)) {
            layout_commentContainer.setVisibility(View.GONE);
        } else {
            layout_commentContainer.setVisibility(View.VISIBLE);
            //返回true说明展开了所有评论，否则预览展示两条评论

            if (comment.isOpen()) {
                // expandReplies leaves commentReplys as the full list, while getPreviewReplies
                // returns at most the first two and clears the open flag; the footer's remaining
                // count is computed from whichever list is shown.
                expandReplies();
            } else {
                commentReplys = getPreviewReplies();
            }
            bindReplyFooter(commentReplys);
        }
    }

    private void bindReplyFooter(List<CommentReply> commentReplys) {
        // The footer uses the server reply count, not the loaded list size; with 2 or fewer
        // replies nothing is hidden, so the load-more row and its divider are hidden.
        final int replyCount = comment.getReplyCnt();

        if (replyCount <= 2) {
            setDividerVisibility(View.GONE);
        } else {
            setDividerVisibility(View.VISIBLE);

            // Retract is offered only when every reply has been fetched and the list is open;
            // otherwise the row offers to show more, which is also the state while open is set but
            // the full list has not been fetched.
            if (comment.isHasGetAllReplyWhenMoreThanTwo() && comment.isOpen()) {
                showRetractReply();
            } else {
                showMoreReplies(commentReplys);
            }
        }
    }

    /**
     * Rotation in degrees for the arrow: the show-more label sets 0 and the retract label sets
     * 180.
     */
    public void setLoadMoreRotation(int rotation) {
        ivLoadMoreReply.setRotation(rotation);
    }

    public void showRetractReply() {
        commentContainer_loadmore.setText(String.format(ResourceUtils.getString(R.string.reply_retract)));
        setLoadMoreRotation(180);
    }

    public void showMoreReplies(List<CommentReply> commentReplys) {
        int replyCount;
        // Remaining count is the server total minus what is shown: 7 replies with a two-item
        // preview gives 5. The list passed in must be non-null.
        replyCount = comment.getReplyCnt() - commentReplys.size();
        commentContainer_loadmore.setText(highlightText(String.format(ResourceUtils.getString(R.string.reply_show_more), replyCount)));
        setLoadMoreRotation(0);
    }

    private SpannableStringBuilder highlightText(String contents) {
        // Colours from index 2 up to three characters before the end, leaving the first two and
        // last three characters in the default colour; for a 12-character label the exclusive span
        // covers indexes 2 to 8.
        SpannableStringBuilder style = new SpannableStringBuilder(contents);
        style.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.common_color_306B92)),
                2, contents.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    public void setDividerVisibility(int visibility) {
        // The load-more row and its divider always change visibility together.
        ViewVisibilityUtils.setVisibility(layout_commentContainer_loadmore, visibility);
        ViewVisibilityUtils.setVisibility(devide_commentContainer_loadmore, visibility);
    }

    private void bindPraise() {
        // The count and the icon take the same selected state so they switch together.
        tvPraise.setText(comment.getLikecnt());
        tvPraise.setSelected(comment.isPraise());
        ivPraise.setSelected(comment.isPraise());

    }

    /**
     * Shows the author tag when the comment was written by the video owner.
     */
    private void bindAuthorTag() {
        boolean isOwnComment = isOwnComment();
        if (!isOwnComment) {
            if (authorTagLayout != null && authorTagLayout.getVisibility() == View.VISIBLE) {
                authorTagLayout.setVisibility(View.GONE);
            }
        } else {
            if (authorTagLayout == null) {
                // A ViewStub can be inflated only once, so the null check on authorTagLayout
                // guards the inflate; the inflated layout is then found by its own id.
                vsCommentAuthorTag.inflate();
                authorTagLayout = (LinearLayout) findView(R.id.ll_comment_author_tag);
            }
            if (authorTagLayout.getVisibility() == View.GONE) {
                authorTagLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    private boolean isOwnComment() {
        String commenterId = comment.getUid();
        // An empty commenter id never matches, so such comments get no author tag; ownerId must be
        // non-null here.
        return !TextUtils.isEmpty(commenterId) && ownerId.equals(commenterId);
    }

    private void bindExcellentTag() {
        String excellent = comment.getExcellent();
        // Both an empty value and "0" mean no reward, so the tag is hidden; any other value is
        // shown as the amount in the tag text.
        if (TextUtils.isEmpty(excellent) || excellent.equals("0")) {
            if (praiseTagLayout != null && praiseTagLayout.getVisibility() == View.VISIBLE) {
                praiseTagLayout.setVisibility(View.GONE);
            }
        } else {
            if (praiseTagLayout == null) {
                vsCommentPraiseTag.inflate();
                praiseTagLayout = (LinearLayout) findView(R.id.ll_comment_praise_tag);
                // praiseTagText is looked up inside the inflated layout once and reused on later
                // binds.
                praiseTagText = (TextView) praiseTagLayout.findViewById(R.id.tv_item_video_conment_tag_praise);
            }
            if (praiseTagLayout.getVisibility() == View.GONE) {
                praiseTagLayout.setVisibility(View.VISIBLE);
            }
            String text = String.format("奖励%s金币", excellent);
            praiseTagText.setText(text);
        }
    }

    /**
     * 举报
     */
    @Override
    public void onReplyLongClick(Context ctx, Comment comment, View anchor, String targetCid) {
        // The menu holds a single action, so onItemClick ignores pos and id and always files a
        // report.
        List<String> actions = new ArrayList<String>();
        actions.add("举报");
        new CommentMenu(ctx).attach(anchor, actions,
                new CommentMenu.CommentMenuListener() {
                    @Override
                    public boolean onPrepare(View anchor, View view, int pos) {
                        return true;
                    }

                    @Override
                    public void onItemClick(View anchor, int pos, int id) {
                        // comment here is the method parameter, which shadows the holder's field,
                        // so the report uses the comment and target id given when the menu was
                        // attached.
                        commentService.reportComment(videoId, comment.getCid(), targetCid);
                    }
                });
    }

    private void openComment() {
        // Only asks the presenter to fetch this comment's replies; nothing is rebound here.
        commentService.loadCommentReplies(videoId, comment);
    }

    @OnClick({R.id.img_commiter_head, R.id.layout_commentContainer_loadmore, R.id.layout_praise, R.id.text_commiter_name, R.id.txt_delete, R.id.tv_replay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_commiter_head:
                String uid = comment.getUid();
                // The request code depends only on whether a fragment was supplied: null gives
                // REQUEST_CODE_SECOND, otherwise REQUEST_CODE_FIRST.
                AuthorActivity.startForResultAfterReset(getContext(), uid, fragment == null ? AuthorActivity.REQUEST_CODE_SECOND : AuthorActivity.REQUEST_CODE_FIRST);
                break;
            case R.id.layout_commentContainer_loadmore:
                // Three cases: all replies fetched and open collapses to the two-reply preview;
                // fetched but closed expands and switches to the retract label; not yet fetched
                // marks the comment open and asks the presenter for replies.
                if (comment.isHasGetAllReplyWhenMoreThanTwo()) {
                    if (comment.isOpen()) {
                        List<CommentReply> commentReplyList = getPreviewReplies();
                        // If the preview is empty the label is left as it was, although
                        // getPreviewReplies has already cleared the open flag.
                        if (!ListUtils.isEmpty(commentReplyList)) {
                            showMoreReplies(commentReplyList);
                        }
                    } else {
                        expandReplies();
                        showRetractReply();
                    }
                } else {
                    // Open is set before the request, so a later rebind of this comment takes the
                    // expandReplies path.
                    comment.setOpen(true);
                    openComment();
                }
                break;
            case R.id.layout_praise:
                // The local like count is changed only from the success callback, not before the
                // request.
                commentService.likeComment(this.videoId, comment.getCid(), new EntityCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);
                        // Assumes the body is a BaseEntityData whose data is a String; that text
                        // is passed on to the bounty toast.
                        BaseEntityData entityData = (BaseEntityData) response.body();
                        String data = (String) entityData.data;
                        handlePraiseSuccess(data);
                    }

                    @Override
                    public void handleError(Response response) {
                        Throwable error = response.getException();
                        // Only TtkNetException errors show a message, taken from the server
                        // entity; other failures show nothing from this override.
                        if (error instanceof TtkNetException) {
                            TtkNetException ttke = (TtkNetException) error;
                            BaseEntityData entityData = ttke.getEntityData();
                            ToastUtils.show(entityData.message, 1000);
                        }

                    }
                });
                break;
            case R.id.tv_replay:
                // Replying to the top-level comment uses its cid alone as the target, unlike
                // onReplyClick, which joins two ids.
                dispatchReply(comment, comment.getCid());
                break;
            case R.id.text_commiter_name:
                // Tapping the name also fetches replies, but without setting the open flag first.
                openComment();
                break;

            case R.id.txt_delete:
                deleteComment(comment.getCid());
                break;
            default:
                break;

        }
    }

    private List<CommentReply> getPreviewReplies() {
        // Clears the open flag as a side effect and binds at most the first two replies, e.g. 5
        // loaded replies bind indexes 0 and 1. The sublist is a view backed by the comment's list,
        // not a copy. Returns null for an empty list.
        comment.setOpen(false);
        List<CommentReply> commentReplys = null;
        if (!ListUtils.isEmpty(comment.getCommentReplylist())) {
            commentReplys = comment.getCommentReplylist();
            if (commentReplys.size() > 2) {
                commentReplys = commentReplys.subList(0, 2);
            }
            commentContainer.bindComments(commentReplys, comment, ownerId);
        }
        return commentReplys;
    }

    private void expandReplies() {
        // Open is set even when the list is empty; the container is then not rebound and keeps
        // what it last showed.
        comment.setOpen(true);
        List<CommentReply> replys = comment.getCommentReplylist();
        if (!ListUtils.isEmpty(replys)) {
            commentContainer.bindComments(replys, comment, ownerId);
        }
    }

    @Override
    public void deleteComment(Comment comment, String targetCid, EntityCallback callback) {
        // Nothing happens unless both the parent comment id and the reply id are present.
        final String cid = comment.getCid();
        if (TextUtils.isEmpty(cid)) return;
        if (TextUtils.isEmpty(targetCid)) return;
        // A dialog already on screen is left alone, so a second tap cannot replace its listener
        // mid-confirmation.
        if (deleteDialog != null && !deleteDialog.isShowing()) {
            deleteDialog.setOnBtnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel(ConfirmDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    // The caller's callback receives the server result of the reply deletion.
                    commentService.deleteReply(videoId, cid, targetCid, callback);
                    dialog.dismiss();
                }
            });
            deleteDialog.show();
        }
    }

    public void deleteComment(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        if (deleteDialog != null && !deleteDialog.isShowing()) {
            deleteDialog.setOnBtnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel(ConfirmDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    // The adapter position is read when Confirm is pressed, so it reflects any row
                    // moves while the dialog was open.
                    commentService.removeComment(videoId, commentId, getAdapterPosition());
                    dialog.dismiss();
                }
            });
            deleteDialog.show();
        }
    }


    private void handlePraiseSuccess(String data) {
        // A success on an already-liked comment changes no count or state, but the toast still
        // shows.
        if (!comment.isPraise()) {

            comment.addPraiseNum(1);
            comment.setPraise(true);
            ivPraise.setSelected(comment.isPraise());
            tvPraise.setSelected(comment.isPraise());
            tvPraise.setText(comment.getLikecnt());
            AnimationHelper.playPraiseAnimation(getContext(), ivPraise);

        }
        BountyToast.show(ResourceUtils.getString(R.string.common_share_praise_comment),
                data);
    }


    @Override
    public void praiseComment(Comment comment, String replyCid, EntityCallback callback) {
        // Likes a reply by the parent comment id plus the reply id; the caller's callback gets the
        // result.
        commentService.likeReply(videoId, comment.getCid(), replyCid, callback);
    }

    @Override
    public void onReplyDeleted(Comment comment, CommentReply cr) {

        // Rebinds from the updated list, then hides the block when the container ends up with no
        // child views, and recomputes the footer.
        comment.removeMyCommentReplys(cr);
        List<CommentReply> comments = comment.getCommentReplylist();

        commentContainer.bindComments(comments, comment, ownerId);
        if (commentContainer.getChildCount() == 0) {
            layout_commentContainer.setVisibility(View.GONE);
        }
        bindReplyFooter(comment.getCommentReplylist());
    }

    public void onReplyPublished(Comment comment, CommentReply cr) {
        // Forces the open state so the new reply shows within the full list rather than a two-item
        // preview, and makes the block visible in case the comment had no replies before.
        comment.setOpen(true);
        comment.publishCommentReplys(cr);
        ViewVisibilityUtils.setVisibility(layout_commentContainer, View.VISIBLE);
        commentContainer.bindComments(comment.getCommentReplylist(), comment, ownerId);
        bindReplyFooter(comment.getCommentReplylist());
    }

    @Override
    public void onReplyClick(Comment comment, CommentReply cr) {
        // The target id joins parent and reply cids with a comma, e.g. parent 12 and reply 34 give
        // "12,34".
        StringBuffer sb = new StringBuffer();
        sb.append(comment.getCid());
        sb.append(",");
        sb.append(cr.getCid());
        dispatchReply(cr, sb.toString());

    }

    /**
     * Forwards the reply target to the hosting screen.
     *
     * @param commentReply 被评论对象
     */
    public void dispatchReply(UserProfile commentReply, String targetCid) {

        // The three checks are independent, so a context matching more than one host type gets
        // each call; the fragment is used only when the context is the home screen and a fragment
        // was given.
        Context context = getContext();
        if (context instanceof AbstractVideoActivity) {
            ((AbstractVideoActivity) context).onReplyTo(commentReply, targetCid);
        }
        if (context instanceof DetailPageVideoActivity) {
            ((DetailPageVideoActivity) context).replyTo(commentReply, targetCid);
        }
        if (context instanceof MainHomeActivity && fragment != null) {
            fragment.onReplyTo(commentReply, targetCid);
        }

    }
}
