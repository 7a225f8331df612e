/*
 * Binds the video detail header's views into a HeadViewHolder. Taps on four views (the share-bar
 * icon, the author avatar, the author name and the follow button) go to the holder's
 * onViewClicked(View), which switches on the view's ID. Each of those four views is remembered so
 * unbind can detach its listener. unbind also nulls the nine bound fields and refuses a second
 * call. ButterKnife.bind in the holder's constructor finds this class by the holder's binary name
 * followed by _ViewBinding.
 */
package com.briterex.video.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.briterex.video.R;

public class VideoCommentAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a second unbind finds it null and throws.
   */
  private VideoCommentAdapter.HeadViewHolder target;

  /**
   * Kept only for unbind, which must still reach the clickable views after the holder's fields are
   * cleared.
   */
  private View shareBarView;
  private View authorHeadView;
  private View authorNameView;
  private View payAttationView;

  @UiThread
  public VideoCommentAdapter$HeadViewHolder_ViewBinding(final VideoCommentAdapter.HeadViewHolder target,
      View source) {
    this.target = target;

    // Required lookups throw IllegalStateException, naming the quoted field, if the header layout
    // lacks the ID or the view has another type.
    target.textVideoDescribe = Utils.findRequiredViewAsType(source, R.id.text_video_describe, "field 'textVideoDescribe'", TextView.class);
    target.textVideoViewingTimes = Utils.findRequiredViewAsType(source, R.id.text_video_viewing_times, "field 'textVideoViewingTimes'", TextView.class);
    target.textVideoPublishTimes = Utils.findRequiredViewAsType(source, R.id.text_video_publish_times, "field 'textVideoPublishTimes'", TextView.class);
    // The lookup and the cast are split so one view serves both as the typed field and as the
    // listener's host.
    View view = Utils.findRequiredView(source, R.id.imgbtn_show_sharebar, "field 'imgbtnShowSharebar' and method 'onViewClicked'");
    target.imgbtnShowSharebar = Utils.castView(view, R.id.imgbtn_show_sharebar, "field 'imgbtnShowSharebar'", ImageView.class);
    shareBarView = view;
    // All four listeners call the same holder method; debouncing drops a tap that follows another
    // too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_author_head, "field 'txtAuthorHead' and method 'onViewClicked'");
    target.txtAuthorHead = Utils.castView(view, R.id.txt_author_head, "field 'txtAuthorHead'", SimpleDraweeView.class);
    authorHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_author_name, "field 'txtAuthorName' and method 'onViewClicked'");
    target.txtAuthorName = Utils.castView(view, R.id.txt_author_name, "field 'txtAuthorName'", TextView.class);
    authorNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay_attation, "field 'btnPayAttation' and method 'onViewClicked'");
    target.btnPayAttation = Utils.castView(view, R.id.btn_pay_attation, "field 'btnPayAttation'", Button.class);
    payAttationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // layoutAuthor and imgHeadVip are bound without listeners, like the three text fields.
    target.layoutAuthor = Utils.findRequiredViewAsType(source, R.id.layout_author, "field 'layoutAuthor'", RelativeLayout.class);
    target.imgHeadVip = Utils.findRequiredViewAsType(source, R.id.img_head_vip, "field 'imgHeadVip'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCommentAdapter.HeadViewHolder target = this.target;
    // A repeat call stops here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textVideoDescribe = null;
    target.textVideoViewingTimes = null;
    target.textVideoPublishTimes = null;
    target.imgbtnShowSharebar = null;
    target.txtAuthorHead = null;
    target.txtAuthorName = null;
    target.btnPayAttation = null;
    target.layoutAuthor = null;
    target.imgHeadVip = null;

    // Each anonymous listener captures the holder, so detaching them releases it from the views.
    shareBarView.setOnClickListener(null);
    shareBarView = null;
    authorHeadView.setOnClickListener(null);
    authorHeadView = null;
    authorNameView.setOnClickListener(null);
    authorNameView = null;
    payAttationView.setOnClickListener(null);
    payAttationView = null;
  }
}
