/*
 * ButterKnife binding for VideoViewHolder: the constructor finds seventeen views in the card and
 * assigns them to the holder's fields, and eleven of them also get a debounced click listener that
 * calls onViewClicked with the tapped view. Each clickable view is kept in its own private field,
 * so unbind can detach exactly those listeners after nulling the holder's fields. unbind may run
 * only once per binding.
 */
package com.briterex.video.home.ui.videoItem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briterex.video.R;
import com.briterex.video.video.view.NiceTextureView;

public class VideoViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which uses it to detect a second call.
   */
  private VideoViewHolder target;

  /**
   * This field and the ten below keep each clickable view, so unbind can remove its listener
   * without another lookup.
   */
  private View viewImgbtnComment;

  private View viewTxtCommentNum;

  private View viewImgbtnThumbUp;

  private View viewImgbtnShare;

  private View viewVideoCardShareTv;

  private View viewTxtThumbUpNum;

  private View viewShareFriendcircleIcon;

  private View viewShareWeixinIcon;

  private View viewImgbtnMore;

  private View viewLayFunctionBar;

  private View viewItemVideoFollowTv;

  /**
   * Must run on the UI thread; each required lookup throws if the card layout lacks that id, so
   * one missing view aborts the whole binding.
   */
  @UiThread
  public VideoViewHolder_ViewBinding(final VideoViewHolder target, View source) {
    this.target = target;

    View view;
    // texture_bg is bound as a plain View, and no type check is applied to it.
    target.textureBg = Utils.findRequiredView(source, R.id.texture_bg, "field 'textureBg'");
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
    // naming the field in the message.
    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", NiceTextureView.class);
    target.layVideoComponent = Utils.findRequiredViewAsType(source, R.id.lay_video_component, "field 'layVideoComponent'", FrameLayout.class);
    target.laySufContainer = Utils.findRequiredViewAsType(source, R.id.lay_suf_container, "field 'laySufContainer'", FrameLayout.class);
    // Clickable views are found once as a View and then cast, so the typed field and the listener
    // share one object.
    view = Utils.findRequiredView(source, R.id.imgbtn_comment, "field 'imgbtnComment' and method 'onViewClicked'");
    target.imgbtnComment = Utils.castView(view, R.id.imgbtn_comment, "field 'imgbtnComment'", ImageView.class);
    viewImgbtnComment = view;
    // Each listener captures target directly, so until unbind runs the view keeps the holder
    // reachable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The count text is wired to the same handler as the comment icon; onViewClicked receives
    // whichever view was tapped.
    view = Utils.findRequiredView(source, R.id.txt_comment_num, "field 'txtCommentNum' and method 'onViewClicked'");
    target.txtCommentNum = Utils.castView(view, R.id.txt_comment_num, "field 'txtCommentNum'", TextView.class);
    viewTxtCommentNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The thumb-up icon here and the thumb-up count text further down both call onViewClicked, so
    // a tap on either reaches the same handler.
    view = Utils.findRequiredView(source, R.id.imgbtn_thumb_up, "field 'imgbtnThumbUp' and method 'onViewClicked'");
    target.imgbtnThumbUp = Utils.castView(view, R.id.imgbtn_thumb_up, "field 'imgbtnThumbUp'", ImageView.class);
    viewImgbtnThumbUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The share icon here and the share text next are two separate click sources for the same
    // method.
    view = Utils.findRequiredView(source, R.id.imgbtn_share, "field 'imgbtnShare' and method 'onViewClicked'");
    target.imgbtnShare = Utils.castView(view, R.id.imgbtn_share, "field 'imgbtnShare'", ImageView.class);
    viewImgbtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_card_share_tv, "field 'videoCardShareTv' and method 'onViewClicked'");
    target.videoCardShareTv = Utils.castView(view, R.id.video_card_share_tv, "field 'videoCardShareTv'", TextView.class);
    viewVideoCardShareTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_thumb_up_num, "field 'txtThumbUpNum' and method 'onViewClicked'");
    target.txtThumbUpNum = Utils.castView(view, R.id.txt_thumb_up_num, "field 'txtThumbUpNum'", TextView.class);
    viewTxtThumbUpNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two share image icons that follow use the same find, cast and listen steps.
    view = Utils.findRequiredView(source, R.id.video_card_share_friendcircle_image_icon, "field 'videoCardShareFriendcircleImageIcon' and method 'onViewClicked'");
    target.videoCardShareFriendcircleImageIcon = Utils.castView(view, R.id.video_card_share_friendcircle_image_icon, "field 'videoCardShareFriendcircleImageIcon'", ImageView.class);
    viewShareFriendcircleIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_card_share_weixin_image_icon, "field 'videoCardShareWeixinImageIcon' and method 'onViewClicked'");
    target.videoCardShareWeixinImageIcon = Utils.castView(view, R.id.video_card_share_weixin_image_icon, "field 'videoCardShareWeixinImageIcon'", ImageView.class);
    viewShareWeixinIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This share container is bound without a listener, so taps on it that no child consumes do
    // nothing here.
    target.videoCardOnlyShareLl = Utils.findRequiredViewAsType(source, R.id.video_card_only_share_ll, "field 'videoCardOnlyShareLl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.imgbtn_more, "field 'imgbtnMore' and method 'onViewClicked'");
    target.imgbtnMore = Utils.castView(view, R.id.imgbtn_more, "field 'imgbtnMore'", ImageView.class);
    viewImgbtnMore = view;
    // The more button follows the same find, cast and listen steps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The whole function bar is clickable; Android delivers a tap to a clickable child first, so
    // only taps on the bar's own free area reach this listener.
    view = Utils.findRequiredView(source, R.id.lay_function_bar, "field 'layFunctionBar' and method 'onViewClicked'");
    target.layFunctionBar = Utils.castView(view, R.id.lay_function_bar, "field 'layFunctionBar'", RelativeLayout.class);
    viewLayFunctionBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // container gets a field but no listener.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    // The follow text is the last clickable view and, like the others, passes itself to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.item_video_follow_tv, "field 'itemVideoFollowTv' and method 'onViewClicked'");
    target.itemVideoFollowTv = Utils.castView(view, R.id.item_video_follow_tv, "field 'itemVideoFollowTv'", TextView.class);
    viewItemVideoFollowTv = view;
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
    VideoViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seventeen view fields are nulled, so the holder no longer points at the views.
    target.textureBg = null;
    target.textureView = null;
    target.layVideoComponent = null;
    target.laySufContainer = null;
    target.imgbtnComment = null;
    target.txtCommentNum = null;
    target.imgbtnThumbUp = null;
    target.imgbtnShare = null;
    target.videoCardShareTv = null;
    target.txtThumbUpNum = null;
    target.videoCardShareFriendcircleImageIcon = null;
    target.videoCardShareWeixinImageIcon = null;
    target.videoCardOnlyShareLl = null;
    target.imgbtnMore = null;
    target.layFunctionBar = null;
    target.container = null;
    target.itemVideoFollowTv = null;

    // Listeners are detached from the kept views, which drops the anonymous listeners that
    // reference the holder, and then the kept references are released.
    viewImgbtnComment.setOnClickListener(null);
    viewImgbtnComment = null;
    viewTxtCommentNum.setOnClickListener(null);
    viewTxtCommentNum = null;
    viewImgbtnThumbUp.setOnClickListener(null);
    viewImgbtnThumbUp = null;
    viewImgbtnShare.setOnClickListener(null);
    viewImgbtnShare = null;
    viewVideoCardShareTv.setOnClickListener(null);
    viewVideoCardShareTv = null;
    viewTxtThumbUpNum.setOnClickListener(null);
    viewTxtThumbUpNum = null;
    viewShareFriendcircleIcon.setOnClickListener(null);
    viewShareFriendcircleIcon = null;
    viewShareWeixinIcon.setOnClickListener(null);
    viewShareWeixinIcon = null;
    viewImgbtnMore.setOnClickListener(null);
    viewImgbtnMore = null;
    viewLayFunctionBar.setOnClickListener(null);
    viewLayFunctionBar = null;
    viewItemVideoFollowTv.setOnClickListener(null);
    viewItemVideoFollowTv = null;
  }
}
