/*
 * Connects VideoCommentViewHolder to its row layout: the constructor looks up each view by id
 * inside source, casts it to the field's type and stores it in the holder, and gives the six
 * clickable views listeners that forward to onViewClicked. It keeps its own references to those
 * six views so that unbind can detach their listeners later. unbind then nulls every holder field
 * and may be called only once.
 */
package com.briterex.video.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.briterex.video.R;
import com.briterex.video.video.CommentContainer;

public class VideoCommentViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already cleared.
   */
  private VideoCommentViewHolder target;

  /**
   * This and the next five fields keep each view that got a click listener, so unbind can remove
   * it without going through the holder's fields.
   */
  private View imgCommiterHeadView;

  private View textCommiterNameView;

  private View txtDeleteView;

  private View tvReplayView;

  private View loadMoreView;

  private View layoutPraiseView;

  @UiThread
  public VideoCommentViewHolder_ViewBinding(final VideoCommentViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field and method when the id is missing
    // from the layout, so a layout without this view fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.img_commiter_head, "field 'imgCommiterHead' and method 'onViewClicked'");
    target.imgCommiterHead = Utils.castView(view, R.id.img_commiter_head, "field 'imgCommiterHead'", SimpleDraweeView.class);
    imgCommiterHeadView = view;
    // DebouncingOnClickListener ignores clicks that come right after a previous one, across all
    // such listeners, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_commiter_name, "field 'textCommiterName' and method 'onViewClicked'");
    target.textCommiterName = Utils.castView(view, R.id.text_commiter_name, "field 'textCommiterName'", TextView.class);
    textCommiterNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling are found and cast in a single call.
    target.textCommitContent = Utils.findRequiredViewAsType(source, R.id.text_commit_content, "field 'textCommitContent'", TextView.class);
    target.textCommitViewTime = Utils.findRequiredViewAsType(source, R.id.text_commit_view_time, "field 'textCommitViewTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_delete, "field 'txtDelete' and method 'onViewClicked'");
    target.txtDelete = Utils.castView(view, R.id.txt_delete, "field 'txtDelete'", TextView.class);
    txtDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_replay, "field 'tv_replay' and method 'onViewClicked'");
    target.tv_replay = Utils.castView(view, R.id.tv_replay, "field 'tv_replay'", TextView.class);
    tvReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
    target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
    // The two stubs are bound as ViewStub; the tag layouts they inflate are looked up by the
    // holder itself, not here.
    target.vsCommentPraiseTag = Utils.findRequiredViewAsType(source, R.id.vs_comment_praise_tag, "field 'vsCommentPraiseTag'", ViewStub.class);
    target.vsCommentAuthorTag = Utils.findRequiredViewAsType(source, R.id.vs_comment_author_tag, "field 'vsCommentAuthorTag'", ViewStub.class);
    target.imgHeadVip = Utils.findRequiredViewAsType(source, R.id.img_head_vip, "field 'imgHeadVip'", SimpleDraweeView.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.commentContainer, "field 'commentContainer'", CommentContainer.class);
    view = Utils.findRequiredView(source, R.id.layout_commentContainer_loadmore, "field 'layout_commentContainer_loadmore' and method 'onViewClicked'");
    target.layout_commentContainer_loadmore = Utils.castView(view, R.id.layout_commentContainer_loadmore, "field 'layout_commentContainer_loadmore'", LinearLayout.class);
    loadMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.commentContainer_loadmore = Utils.findRequiredViewAsType(source, R.id.commentContainer_loadmore, "field 'commentContainer_loadmore'", TextView.class);
    target.ivLoadMoreReply = Utils.findRequiredViewAsType(source, R.id.iv_load_more_reply, "field 'ivLoadMoreReply'", ImageView.class);
    // Bound as a plain View, matching the holder field's type, so no cast is needed.
    target.devide_commentContainer_loadmore = Utils.findRequiredView(source, R.id.devide_commentContainer_loadmore, "field 'devide_commentContainer_loadmore'");
    target.layout_commentContainer = Utils.findRequiredViewAsType(source, R.id.layout_commentContainer, "field 'layout_commentContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_praise, "field 'layoutPraise' and method 'onViewClicked'");
    target.layoutPraise = Utils.castView(view, R.id.layout_praise, "field 'layoutPraise'", LinearLayout.class);
    layoutPraiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCommentViewHolder target = this.target;
    // A second unbind throws instead of passing quietly, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.imgCommiterHead = null;
    target.textCommiterName = null;
    target.textCommitContent = null;
    target.textCommitViewTime = null;
    target.txtDelete = null;
    target.tv_replay = null;
    target.tvPraise = null;
    target.ivPraise = null;
    target.vsCommentPraiseTag = null;
    target.vsCommentAuthorTag = null;
    target.imgHeadVip = null;
    target.commentContainer = null;
    target.layout_commentContainer_loadmore = null;
    target.commentContainer_loadmore = null;
    target.ivLoadMoreReply = null;
    target.devide_commentContainer_loadmore = null;
    target.layout_commentContainer = null;
    target.layoutPraise = null;

    // Listeners are removed through the saved views, since the holder fields were just nulled.
    imgCommiterHeadView.setOnClickListener(null);
    imgCommiterHeadView = null;
    textCommiterNameView.setOnClickListener(null);
    textCommiterNameView = null;
    txtDeleteView.setOnClickListener(null);
    txtDeleteView = null;
    tvReplayView.setOnClickListener(null);
    tvReplayView = null;
    loadMoreView.setOnClickListener(null);
    loadMoreView = null;
    layoutPraiseView.setOnClickListener(null);
    layoutPraiseView = null;
  }
}
