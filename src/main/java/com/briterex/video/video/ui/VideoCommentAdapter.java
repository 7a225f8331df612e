/*
 * Feeds a comment list in which view type 0 is a video header and every other type is a comment
 * row. The header is an inner class, so it reads the adapter's video, author and share-bar state
 * directly. Callers set the video and author, and each setter redraws item 0. Follow changes
 * arrive through updateFollowState, which edits the author and the last-created header in place.
 * highlightComment marks matching rows with a payload, so bindItem rebinds only their replies;
 * header taps ask the presenter to follow or unfollow, or open or leave the author page.
 */
package com.briterex.video.video.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.briterex.video.R;
import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.briterex.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.base.utils.time.DurationFormatter;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.tinyvideo.ui.TinyVideoFragmentV2;
import com.briterex.video.user.Author;
import com.briterex.video.user.UserManager;
import com.briterex.video.video.comment.CommentPresenter2;
import com.briterex.video.video.entity.Comment;

import java.util.List;

public class VideoCommentAdapter extends InkeBaseRecyclerAdapter {

    protected final Context context;
    protected final CommentPresenter2 presenter;
    protected final String videoId;
    protected final String ownerUid;
    /**
     * Read by the header on every bind without a null check, so setVideo must run before the
     * header is bound.
     */
    protected NiceVideo video;
    /**
     * When null, the header keeps its default follow button and taps on it do nothing.
     */
    private Author author;
    /**
     * The most recently created header holder. updateFollowState and refreshShareBar act on it
     * without a rebind, and do nothing while it is null.
     */
    private HeadViewHolder headHolder;
    /**
     * Starts true. It is toggled by the header icon or set by resolveShareBarState, and the header
     * reads it to pick the icon rotation: 180 degrees when expanded, 0 when collapsed.
     */
    protected boolean shareBarExpanded = true;
    /**
     * Passed to each comment row; it stays null when the four-argument constructor is used.
     */
    protected TinyVideoFragmentV2 fragment;

    public VideoCommentAdapter(Context context, CommentPresenter2 presenter, String videoId, String ownerUid) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        this.videoId = videoId;
        this.ownerUid = ownerUid;
    }

    public VideoCommentAdapter(Context context, CommentPresenter2 presenter, String videoId, String ownerUid, TinyVideoFragmentV2 fragment) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        this.videoId = videoId;
        this.ownerUid = ownerUid;
        this.fragment = fragment;
    }

    /**
     * In DetailPageVideoActivity, the first item is expanded while the activity reports it is not
     * initialized. After that, and for every other item, the state follows isFromAuthorPage.
     * Outside that activity, the app config decides. The result is stored in shareBarExpanded and
     * returned, and video must be set for the activity branch.
     */
    protected boolean resolveShareBarState() {
        if (context instanceof DetailPageVideoActivity) {
            if (video.isFristItem()) {
                if (((DetailPageVideoActivity) context).isNotInitialized()) {
                    shareBarExpanded = true;
                } else {
                    shareBarExpanded = ((DetailPageVideoActivity) context).isFromAuthorPage();
                }
            } else {
                shareBarExpanded = ((DetailPageVideoActivity) context).isFromAuthorPage();
            }
        } else {
            shareBarExpanded = AppConfigHelper.getInstance().isAthUnfold();
        }

        return shareBarExpanded;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Every bind, with or without a payload, goes through bindItem, which chooses a partial or
        // full bind.
        bindItem((BaseRecycleViewHolder) holder, position, payloads);
    }

    public void setVideo(NiceVideo video) {
        this.video = video;
        // Redrawing item 0 makes the header pick up the new video.
        refreshHeader();
    }

    public void refreshHeader() {
        // Position 0 is where the header is expected; notifying it rebinds the header with the
        // current video, author and share-bar state.
        super.notifyItemChanged(0);
    }

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder = null;

        // Only view type 0 builds the header, and each such creation replaces headHolder.
        switch (viewType) {
            case 0:
                holder = headHolder = new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_video_detail_list_head, parent, false));
                break;
            default:
                // Comment rows get the presenter, video id, owner id and fragment so they can act
                // on their own comment.
                holder = new VideoCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_comment, parent, false),
                        presenter, videoId, ownerUid, fragment);
                break;
        }

        return holder;
    }

    public void bindItem(BaseRecycleViewHolder holder, int position, List payloads) {
        final List<InKeHolderModel> values = getItems();
        // Positions past the end are ignored; with three items, position 3 gives 3 > 2 and returns
        // without binding.
        if (values == null || values.size() == 0 || position > values.size() - 1) {
            return;
        }

        InKeHolderModel model = values.get(position);
        // A null model leaves the holder showing whatever it last bound.
        if (model != null) {
            // Only a comment row with a non-empty payload, as sent by highlightComment, takes the
            // partial path; the header and empty payloads get a full bind.
            if (holder instanceof VideoCommentViewHolder && !payloads.isEmpty()) {
                // partial update when a payload is present
                ((VideoCommentViewHolder) holder).bindReplies();
            } else {
                holder.bind(model.getData(), position);
            }
        }
    }

    public void setAuthor(Author author) {
        this.author = author;
        refreshHeader();
    }

    /**
     * The follow button is updated in place instead of by notifying item 0. With no author,
     * neither the author nor the button changes.
     */
    public void updateFollowState(boolean followed) {
        if (author != null) {
            author.setFollowed(followed ? Author.hasAttention : Author.hasNotAttention);
            if (headHolder != null) {
                headHolder.updateFollowButton();
            }
        }
    }

    /**
     * Every comment whose cid equals the given one is notified, so duplicates each get a partial
     * rebind; rows whose data is not a Comment are skipped.
     */
    public void highlightComment(String cid) {
        List<InKeHolderModel> models = dataList;
        Object data;
        for (int i = 0; i < models.size(); i++) {
            InKeHolderModel model = models.get(i);
            data = model.getData();
            if (data instanceof Comment) {
                if (((Comment) data).getCid().equals(cid)) {
                    // bindItem never reads the payload's content; only a non-empty payload list
                    // selects the partial path.
                    notifyItemChanged(i, "dadffdad");
                }
            }
        }
    }

    /**
     * The rotation comes from the shareBarExpanded field, which callers set beforehand; without a
     * header holder nothing happens.
     */
    public void refreshShareBar(boolean open) {
        if (headHolder != null) {
            headHolder.rotateShareBar();
        }
    }

    /**
     * An inner class, so binds and taps read the adapter's video, author, presenter, context and
     * share-bar flag.
     */
    class HeadViewHolder extends BaseRecycleViewHolder {

        @BindView(R.id.text_video_describe)
        TextView textVideoDescribe;
        @BindView(R.id.text_video_viewing_times)
        TextView textVideoViewingTimes;
        @BindView(R.id.text_video_publish_times)
        TextView textVideoPublishTimes;
        @BindView(R.id.imgbtn_show_sharebar)
        ImageView imgbtnShowSharebar;
        @BindView(R.id.txt_author_head)
        SimpleDraweeView txtAuthorHead;
        @BindView(R.id.txt_author_name)
        TextView txtAuthorName;
        @BindView(R.id.btn_pay_attation)
        Button btnPayAttation;
        @BindView(R.id.layout_author)
        RelativeLayout layoutAuthor;
        @BindView(R.id.img_head_vip)
        SimpleDraweeView imgHeadVip;

        public HeadViewHolder(View view) {
            super(view);
            // Binds the annotated fields and the four click targets from the inflated header
            // layout.
            ButterKnife.bind(this, view);
        }

        /**
         * Fills the description, the play count in the view_time_2 format, and the publish date
         * (pubtime is in milliseconds).
         */
        private void bindVideoInfo() {
            textVideoDescribe.setText(video.getTitle());

            textVideoViewingTimes.setText(String.format(ResourceUtils.getString(R.string.view_time_2), video.getPlaycnt()));
            // pubtime goes through Long.valueOf and is formatted as a year-month-day date.
            textVideoPublishTimes.setText(String.format(ResourceUtils.getString(R.string.publish_time),
                    DurationFormatter.format(Long.valueOf(video.getPubtime()).longValue(), "yyyy-MM-dd")));
        }

        @Override
        public void bind(Object model, int position) {
            bindVideoInfo();

            // The button is reset to a shown not-followed one first because holders are reused.
            // With no author, it keeps this default.
            btnPayAttation.setText(ResourceUtils.getString(R.string.has_not_followed));
            btnPayAttation.setSelected(true);
            btnPayAttation.setVisibility(View.VISIBLE);

            // The avatar, nickname, VIP badge and real follow state come only from a known author.
            if (author != null) {
                String avatarUrl = author.getPortrait();
                String nick = author.getNick();

                UserManager um = UserManager.getInstance();
                // The follow button is hidden when the logged-in user's uid equals the video
                // creator's uid.
                if (um.hasLogin() && um.getUser().getUid().equals(video.getCrtuid())) { // 自己
                    btnPayAttation.setVisibility(View.GONE);
                }

                // Replaces the default text and selection with the author's actual follow state.
                updateFollowButton();

                // An empty avatar URL or nickname leaves whatever the reused view already showed.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    txtAuthorHead.setImageURI(avatarUrl);
                }
                if (!TextUtils.isEmpty(nick)) {
                    txtAuthorName.setText(nick);
                }
                // The VIP badge is hidden whenever an author is present; without one, its
                // visibility is left as it was.
                imgHeadVip.setVisibility(View.GONE);
            }

            // ============================= 处理收起状态 START =============================

            imgbtnShowSharebar.setRotation((shareBarExpanded ? View.VISIBLE : View.GONE) == View.VISIBLE ? 180 : 0);

            // ============================= 处理收起状态 END =============================
        }

        /**
         * Needs a non-null author, which both callers check. Selected marks the not-followed
         * state, so a followed author shows an unselected button.
         */
        public void updateFollowButton() {
            if (author.hasFollowed()) {
                btnPayAttation.setText(ResourceUtils.getString(R.string.has_followed));
                btnPayAttation.setSelected(false);
            } else {
                btnPayAttation.setText(ResourceUtils.getString(R.string.has_not_followed));
                btnPayAttation.setSelected(true);
            }
        }

        @OnClick({R.id.btn_pay_attation, R.id.imgbtn_show_sharebar, R.id.txt_author_head, R.id.txt_author_name})
        public void onViewClicked(View view) {
            // The follow case only calls the presenter and does not change the button itself.
            switch (view.getId()) {
                case R.id.btn_pay_attation:
                    if (author != null) {
                        String vauthid = video.getCrtuid();
                        // Tapping for an author already followed calls unfollow, otherwise follow.
                        // Both calls are skipped when the creator id is empty.
                        if (author.hasFollowed()) { // 已关注时点击
                            if (!TextUtils.isEmpty(vauthid)) {
                                presenter.unfollow(vauthid);
                            }
                        } else {
                            if (!TextUtils.isEmpty(vauthid)) {
                                presenter.follow(vauthid);
                            }
                        }
                    }
                    break;
                case R.id.imgbtn_show_sharebar:

                    // ============================= 处理收起状态 START =============================
                    shareBarExpanded = !shareBarExpanded;
                    // refreshShareBar rotates the last-created header's icon, and the next line
                    // rotates this holder's icon, so both match the new flag.
                    refreshShareBar(shareBarExpanded);
                    imgbtnShowSharebar.setRotation(shareBarExpanded ? 180 : 0);
                    // The detail activity is told the new state together with the video id.
                    if (getContext() instanceof DetailPageVideoActivity) {
                        ((DetailPageVideoActivity) getContext()).setFromAuthorPage(shareBarExpanded, video.getVid());
                    }
                    // ============================= 处理收起状态 END =============================

                    break;
                case R.id.txt_author_head:
                    // When the activity was started with fromAuthorPage set, tapping the avatar
                    // finishes it instead of opening another author page; context must be an
                    // Activity for these casts.
                    if (((Activity) context).getIntent().getBooleanExtra("fromAuthorPage", false)) {
                        ((Activity) context).finish();
                    } else {
                        AuthorActivity.startForVideoResult(context, video, AuthorActivity.REQUEST_CODE_SECOND);
                    }
                    break;
                // The author name behaves the same as the avatar.
                case R.id.txt_author_name:
                    if (((Activity) context).getIntent().getBooleanExtra("fromAuthorPage", false)) {
                        ((Activity) context).finish();
                    } else {
                        AuthorActivity.startForVideoResult(context, video, AuthorActivity.REQUEST_CODE_SECOND);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Sets 180 degrees when expanded and 0 when collapsed.
         */
        public void rotateShareBar() {
            imgbtnShowSharebar.setRotation(shareBarExpanded ? 180 : 0);
        }
    }

}
