/*
 * One reply row inside a comment thread: nick, optional reply-to nick, content with a trailing
 * relative time, a like button and a delete button. The container calls setData, then bind, then
 * setFirst; click handlers read the reply, comment and listener fields at click time, so they act
 * on whatever was bound last. Liking and deleting go through the CommentActionListener, and only
 * their success callbacks change the row or its reply. Author tags are inflated lazily from view
 * stubs the first time the reply's author, or the replied-to user, matches the uid given at
 * construction.
 */
package com.briterex.video.video;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.briterex.video.R;
import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.base.ui.density.DensityUtils;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.common.anim.AnimationHelper;
import com.briterex.video.common.http.EntityCallback;
import com.briterex.video.common.http.TtkNetException;
import com.briterex.video.user.UserManager;
import com.briterex.video.video.entity.Comment;
import com.briterex.video.video.entity.CommentReply;
import com.briterex.video.video.ui.CommentActionListener;

public class CommentItemView extends LinearLayout {

    private TextView nickView = null;
    private TextView contentView = null;
    private RelativeLayout rootLayout = null;
    private TextView replyToView = null;//回复标题view
    private TextView replyNickView = null;//被回复评论的昵称
    private TextView praiseCountView = null;//赞
    private TextView deleteView = null;//删除评论
    private ImageView praiseIcon = null;//赞
    private LinearLayout praiseLayout = null;
    private ViewStub authorTagStub = null;
    private ViewStub replyAuthorTagStub = null;
    private LinearLayout authorTagLayout = null;
    private LinearLayout replyAuthorTagLayout = null;

    private CommentReply reply;
    private CommentActionListener holder;
    private String currentUid;
    private Comment comment;
    boolean first;

    /**
     * Hides the divider view for the first row in the list.
     */
    public void setFirst(boolean first) {
        this.first = first;
        findViewById(R.id.devide).setVisibility(first ? GONE : VISIBLE);
    }

    public void bind(CommentActionListener holder, Comment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    /**
     * Views are inflated before currentUid is set; the uid is read only later, when setData checks
     * ownership for the author tags.
     */
    public CommentItemView(Context context, String uid) {
        super(context);
        initViews();
        currentUid = uid;
    }

    private void initViews() {
        // Inflates into this view (attachToRoot true), so the findViewById calls below search the
        // inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.list_adapter_item_comment, this, true);
        nickView = (TextView) findViewById(R.id.tv_nick);
        nickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile of whoever wrote the reply bound by the latest setData.
                AuthorActivity.start(getContext(), reply.getUid());
            }
        });
        contentView = (TextView) findViewById(R.id.tv_content);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row passes the parent comment and this reply to the listener.
                holder.onReplyClick(comment, reply);
            }
        });

        deleteView = (TextView) findViewById(R.id.txt_delete);
        authorTagStub = (ViewStub) findViewById(R.id.vs_comment_author_tag_1);
        replyAuthorTagStub = (ViewStub) findViewById(R.id.vs_comment_author_tag_2);
        replyToView = (TextView) findViewById(R.id.tv_reply_to);
        replyNickView = (TextView) findViewById(R.id.tv_nick_reply);
        replyNickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile of the user this reply answered, not the reply's author.
                AuthorActivity.start(getContext(), reply.getReplyuid());
            }
        });
        praiseCountView = (TextView) findViewById(R.id.tv_praise);
        praiseIcon = (ImageView) findViewById(R.id.iv_praise);
        praiseLayout = (LinearLayout) findViewById(R.id.layout_praise);
        praiseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row changes only on success: both views are selected, the icon animates, and
                // the count string from addLikecnt is shown and stored back on the reply with the
                // praised flag, so a later setData with the same object keeps the like.
                holder.praiseComment(comment, reply.getCid(), new EntityCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);
                        praiseCountView.setSelected(true);
                        praiseIcon.setSelected(true);
                        AnimationHelper.playPraiseAnimation(getContext(), praiseIcon);
                        String count = reply.addLikecnt();
                        praiseCountView.setText(count);
                        reply.setLikecnt(count);
                        reply.setPraise(true);
                    }

                    @Override
                    public void handleError(Response response) {
                        Throwable throwable = response.getException();
                        if (throwable instanceof TtkNetException) {
                            TtkNetException netException = (TtkNetException) throwable;
                            // Only status 2208 shows the server's message as a toast; other
                            // statuses and other exception types stay silent.
                            if (netException.getEntityData().status == 2208) {
                                ToastUtils.show(netException.getEntityData().message);
                            }
                        }
                    }
                });
            }
        });

        if (first) {
            View view = findViewById(R.id.devide);
            view.setVisibility(GONE);
        }
    }

    /**
     * Posts younger than this show the just-now text instead of a relative time.
     */
    private static final long ONE_MINUTE_MILLIS = 60 * 1000;

    /**
     * Called on every rebind, so each view state is set on both branches and the click listeners
     * are replaced, not added.
     */
    public void setData(final CommentReply data) {
        reply = data;
        String nickStr = data.getNick();
        nickView.setText(nickStr);
        // Without a replied-to nick the reply-to label and nick are both hidden; the old nick text
        // from a reused row is not cleared, only hidden.
        if (TextUtils.isEmpty(data.getNick_reply())) {
            replyToView.setVisibility(View.GONE);
            replyNickView.setVisibility(View.GONE);
        } else {
            replyToView.setVisibility(View.VISIBLE);
            replyNickView.setVisibility(View.VISIBLE);
            replyNickView.setText(data.getNick_reply());
        }

        nickView.setText(nickStr);
        // The tag checks read the reply field, so they run after it is assigned above.
        updateAuthorTag();
        updateReplyAuthorTag();
        setContent(data);

        final String likecnt = data.getLikecnt();
        praiseCountView.setText(likecnt);

        boolean showDeleteView;
        // Delete shows only when logged in and the stored user's uid equals the reply author's
        // uid; this compares against UserManager, not the currentUid used for the tags.
        String uid = UserManager.getInstance().getUser().getUid();
        if (!UserManager.getInstance().hasLogin() || !uid.equals(data.getUid())) {
            showDeleteView = false;
        } else {
            showDeleteView = true;
        }
        if (showDeleteView) {
            deleteView.setVisibility(VISIBLE);
        } else {
            deleteView.setVisibility(GONE);
        }
        // On success the listener removes the reply; failures are ignored and the row stays.
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.deleteComment(comment, data.getCid(), new EntityCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);
                        holder.onReplyDeleted(comment, data);
                    }

                    @Override
                    public void handleError(Response response) {

                    }
                });
            }
        });
        // The long click is consumed (returns true), so no normal click follows it.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.onReplyLongClick(getContext(), comment, CommentItemView.this, data.getCid());
                return true;
            }
        });
    }

    private void setContent(CommentReply data) {
        String contentStr = data.getContent();
        long postTime = data.getTime();
        // Age uses the device clock; a post time in the future gives a negative age and so also
        // shows the just-now text.
        Long age = System.currentTimeMillis() - postTime;
        String timeString;
        if (age < ONE_MINUTE_MILLIS) {//刚刚
            timeString = ResourceUtils.getString(R.string.common_justmoment);
        } else {
            // For a post 5 minutes old this yields a relative string such as 5 minutes ago; the
            // flags abbreviate the month when a date is shown instead.
            timeString = DateUtils.getRelativeTimeSpanString(postTime, System.currentTimeMillis(),
                    ONE_MINUTE_MILLIS,
                    DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE).toString();
        }
        contentView.setText(buildContentWithTime(contentStr, timeString));
    }


    private SpannableStringBuilder buildContentWithTime(String content, String timeString) {
        // The leading space is part of the styled span: content "Nice" and time "2 hours ago"
        // become "Nice 2 hours ago", start is 16 - 12 = 4, so the space and time get the color and
        // 12dp size while "Nice" keeps the view's own style.
        timeString = " " + timeString;
        content = content + timeString;
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan textColor = new ForegroundColorSpan(ResourceUtils.getColor(R.color.video_commentlist_time));
        int start = content.length() - timeString.length();
        int end = content.length();
        // With exclusive edges, text inserted later at either end of the time does not take this
        // style.
        builder.setSpan(textColor, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.dpToPx(getContext(), 12.0F));//dp
        builder.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Hides an already inflated tag when the reply is not by currentUid; the stub is inflated at
     * most once, on the first own reply.
     */
    private void updateAuthorTag() {
        if (!isOwnComment()) {
            if (authorTagLayout != null && authorTagLayout.getVisibility() == VISIBLE) {
                authorTagLayout.setVisibility(GONE);
            }
            return;
        }
        if (authorTagLayout == null) {
            // After inflate the stub leaves the hierarchy and the inflated layout takes its place,
            // found here by its id.
            authorTagStub.inflate();
            authorTagLayout = (LinearLayout) findViewById(R.id.ll_comment_author_tag);
        }
        if (authorTagLayout.getVisibility() == GONE) {
            authorTagLayout.setVisibility(VISIBLE);
        }
    }

    private boolean isOwnComment() {
        String ownerUid = reply.getUid();
        // An empty author uid never matches; currentUid must be non-null here since equals is
        // called on it.
        return !TextUtils.isEmpty(ownerUid) && currentUid.equals(ownerUid);
    }


    /**
     * Same lazy pattern as updateAuthorTag, keyed on the replied-to user's uid instead of the
     * author's.
     */
    private void updateReplyAuthorTag() {
        if (!isReplyToOwnComment()) {
            if (replyAuthorTagLayout != null && replyAuthorTagLayout.getVisibility() == VISIBLE) {
                replyAuthorTagLayout.setVisibility(GONE);
            }
            return;
        }
        if (replyAuthorTagLayout == null) {
            // Both stubs inflate the same root id, so the reply tag is taken from its own stub.
            replyAuthorTagLayout = (LinearLayout) replyAuthorTagStub.inflate();
        }
        if (replyAuthorTagLayout.getVisibility() == GONE) {
            replyAuthorTagLayout.setVisibility(VISIBLE);
        }
    }

    private boolean isReplyToOwnComment() {
        String ownerUid = reply.getReplyuid();
        return !TextUtils.isEmpty(ownerUid) && currentUid.equals(ownerUid);
    }
}
