/*
 * Shows a video's comments in a bottom sheet: a total count, a paged list, and a loading, empty or
 * error view in its place. The first non-empty setComments builds the adapter, using the one from
 * setCommentAdapter if present, wires the load-more callback and attaches it; later calls append
 * rows. Paging stops once the loaded rows reach the total or the last page has no usable offset;
 * otherwise the owner's LoadMoreListener is asked for more. Taps on the edit bar go to the owner's
 * listener, and show refuses a finishing or destroyed Activity.
 */
package com.briterex.video.video.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rey.material.widget.ProgressView;
import com.briterex.video.R;
import com.briterex.video.base.ui.emoji.util.ViewVisibilityUtils;
import com.briterex.video.base.ui.recycleview.SafeLinearLayoutManager;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.common.dialog.BaseDialog;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.user.UserManager;
import com.briterex.video.video.entity.Comment;
import com.briterex.video.video.entity.NewComments;

import java.util.List;

public class ShortVideoCommentDialog extends BaseDialog {


    @BindView(R.id.comment_close_iv)
    ImageView commentCloseIv;
    @BindView(R.id.comment_total_count_tv)
    TextView commentTotalCountTv;
    @BindView(R.id.comment_recycler_view)
    RecyclerView commentRecyclerView;
    @BindView(R.id.txt_send)
    TextView txtSend;
    @BindView(R.id.tv_comment_edit)
    TextView tvCommentEdit;
    @BindView(R.id.tv_reset_text_num)
    TextView tvResetTextNum;
    @BindView(R.id.lay_no_comment)
    LinearLayout layNoComment;
    @BindView(R.id.lay_comment_request_fail)
    LinearLayout layCommentRequestFail;
    @BindView(R.id.progress_loading)
    ProgressView progressLoading;
    SafeLinearLayoutManager layoutManager;
    /**
     * Set once by the first non-empty setComments and then kept, so a later setCommentAdapter call
     * has no effect on it.
     */
    private BaseQuickAdapter<Comment, BaseViewHolder> adapter;
    /**
     * The rows the owner gives (replies, likes, deletes); without one the plain rows are used.
     */
    private ShortVideoCommentAdapter commentAdapter;
    private View.OnClickListener editClickListener;
    /**
     * Last count written to the header; it starts at 0, which initData shows.
     */
    private int commentCount = 0;
    /**
     * Metadata of the last page received; the load-more check reads its count and offset.
     */
    private NewComments comments;
    private NiceVideo video;
    private LoadMoreListener loadMoreListener;

    public ShortVideoCommentDialog(Context context) {
        super(context, R.style.ShareDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_short_video_comment;
    }

    @Override
    protected void initWindow(Context context) {
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full width, a fixed height from the 400dp dimension, anchored at the bottom;
        // setAttributes applies the edited attributes.
        getWindow().getAttributes().height = (int) context.getResources().getDimension(R.dimen.dimen_400dp);
        getWindow().getAttributes().y = 0;
        getWindow().setWindowAnimations(R.style.HomePageShareWindow);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(getWindow().getAttributes());
    }

    @Override
    protected void initView() {
        layoutManager = new SafeLinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        commentRecyclerView.setLayoutManager(layoutManager);
        commentRecyclerView.setHasFixedSize(true);
        commentRecyclerView.setNestedScrollingEnabled(false);
        // The spinner runs until hideLoading, showEmpty or showError stops it.
        progressLoading.start();
    }

    @Override
    protected void initData() {
        commentTotalCountTv.setText(ResourceUtils.getString(R.string.comment_total_num, commentCount));
    }

    public void updateCommentCount(int count) {
        // Skips the text update when the value equals the count shown.
        if (count != commentCount) {
            commentCount = count;
            commentTotalCountTv.setText(ResourceUtils.getString(R.string.comment_total_num, count));
        }
    }

    public void setVideo(NiceVideo video) {
        this.video = video;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setCommentAdapter(ShortVideoCommentAdapter commentAdapter) {
        this.commentAdapter = commentAdapter;
    }

    /**
     * Taps on the "write a comment" bar go to this listener.
     */
    public void setOnCommentEditClickListener(View.OnClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public void setComments(List<Comment> datas, NewComments newComments) {
        // An empty page or missing metadata clears all rows and shows the empty view, even when
        // earlier pages were loaded.
        if (ListUtils.isEmpty(datas) || newComments == null) {
            showEmpty();
        } else {
            this.comments = newComments;
            updateCommentCount(this.comments.getCount());
            if (adapter == null) {
                // The owner's adapter is used if it was set before this first call; otherwise the
                // plain CommentAdapter.
                adapter = commentAdapter != null ? commentAdapter : new CommentAdapter();
                adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        if (adapter != null && comments != null) {
                            List<Comment> list = adapter.getData();
                            // Example: count 25 with 25 rows loaded, or an offset that is empty or
                            // "-1", turns paging off; with 20 rows and offset "20" the owner is
                            // asked for more.
                            if (list.size() >= comments.getCount() || TextUtils.isEmpty(comments.getOffset()) || comments.getOffset().equalsIgnoreCase("-1")) {
                                adapter.setEnableLoadMore(false);
                                return;
                            }
                        }
                        if (loadMoreListener != null)
                            loadMoreListener.onLoadMore();
                    }
                }, commentRecyclerView);
                // Rows are added before the adapter is attached, and the loading view is hidden
                // only on this first page.
                adapter.addData(datas);
                commentRecyclerView.setAdapter(adapter);
                hideLoading();
            } else {
                adapter.addData(datas);
            }
            // Paging is turned back on after every page; the check in the callback turns it off
            // again when nothing remains.
            if (adapter != null)
                adapter.setEnableLoadMore(true);
        }
    }

    public void showEmpty() {
        ViewVisibilityUtils.setVisibility(layCommentRequestFail, View.GONE);
        if (adapter != null)
            adapter.setNewData(null);
        ViewVisibilityUtils.setVisibility(progressLoading, View.GONE);
        ViewVisibilityUtils.setVisibility(layNoComment, View.VISIBLE);
        if (progressLoading != null)
            progressLoading.stop();
    }

    public void showError() {
        // With rows already shown, a failed request keeps the list and changes nothing; only an
        // empty list gets the error view.
        if (adapter == null || adapter.getItemCount() <= 0) {
            ViewVisibilityUtils.setVisibility(layCommentRequestFail, View.VISIBLE);
            if (adapter != null)
                adapter.setNewData(null);
            ViewVisibilityUtils.setVisibility(progressLoading, View.GONE);
            ViewVisibilityUtils.setVisibility(layNoComment, View.GONE);
            if (progressLoading != null)
                progressLoading.stop();
        }
    }

    public void hideLoading() {
        ViewVisibilityUtils.setVisibility(progressLoading, View.GONE);
        ViewVisibilityUtils.setVisibility(layNoComment, View.GONE);
        ViewVisibilityUtils.setVisibility(layCommentRequestFail, View.GONE);
        if (progressLoading != null)
            progressLoading.stop();
    }

    @Override
    public void show() {
        // Needs an Activity context that is not finishing; isDestroyed exists only from API 17, so
        // older devices check just isShowing. A non-Activity context never shows the dialog.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!((Activity) context).isDestroyed() && !isShowing())
                    super.show();
            } else if (!isShowing())
                super.show();
    }

    @OnClick({R.id.comment_close_iv, R.id.tv_comment_edit, R.id.tv_reset_text_num})
    public void onViewClicked(View view) {
        // The close icon closes and the edit bar opens the input; the third view falls through.
        switch (view.getId()) {
            case R.id.comment_close_iv:
                dismiss();
                break;
            case R.id.tv_comment_edit:
                if (editClickListener != null)
                    editClickListener.onClick(view);
                break;
            default:
                break;
        }
    }

    /**
     * Fallback rows used when no ShortVideoCommentAdapter was given: avatar, nick, text, like
     * count and the delete button's visibility, with no replies, tags, click handling or delete
     * dialog.
     */
    class CommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {
        private static final long MOMENT_THRESHOLD_MS = 60000;

        public CommentAdapter() {
            super(R.layout.item_tiny_video_comment, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, Comment item) {
            bindItem(helper, item);
        }

        protected void bindItem(final BaseViewHolder helper, final Comment data) {
            if (helper == null || data == null) {
                return;
            }
            //设置头像 (an empty portrait or nick clears the reused row's)
            if (!TextUtils.isEmpty(data.getPortrait()))
                ((SimpleDraweeView) helper.getView(R.id.img_commiter_head)).setImageURI(data.getPortrait());
            else {
                ((SimpleDraweeView) helper.getView(R.id.img_commiter_head)).setImageURI((String) null);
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

            // Only the text view gets the liked state in these rows.
            helper.getView(R.id.tv_praise).setSelected(data.isPraise());
            //删除按钮
            if (isSameUid(UserManager.getInstance().getUser().getUid(), data.getUid()))
                ViewVisibilityUtils.setVisibility(helper.getView(R.id.txt_delete), View.VISIBLE);
            else
                ViewVisibilityUtils.setVisibility(helper.getView(R.id.txt_delete), View.GONE);
            // 时间文本只计算，不设置到控件上
            if ((System.currentTimeMillis() - data.getTime()) < MOMENT_THRESHOLD_MS)
                ResourceUtils.getString(R.string.common_justmoment);
            else
                DateUtils.getRelativeTimeSpanString(data.getTime(), System.currentTimeMillis(), MOMENT_THRESHOLD_MS, DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE).toString();
        }

        private boolean isSameUid(String uid1, String uid2) {
            return !TextUtils.isEmpty(uid1) && !TextUtils.isEmpty(uid2) && uid1.equals(uid2);
        }
    }

    /**
     * Called when paging is on and more comments remain. The check reads the NewComments of the
     * last setComments call, so the next page must come through setComments for the count and
     * offset to move on.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

}
