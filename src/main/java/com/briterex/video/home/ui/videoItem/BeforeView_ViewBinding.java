package com.briterex.video.home.ui.videoItem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briterex.video.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds BeforeView's ten views and routes clicks on the avatar, name, play button, cover and
 * title to target.onViewClicked.
 */
public class BeforeView_ViewBinding implements Unbinder {
  private BeforeView target;

  private View viewImgHead;

  private View viewTxtName;

  private View viewImgbtnVideoPlay;

  private View viewTxtVideoTitle;

  private View viewImgVideoCover;

  @UiThread
  public BeforeView_ViewBinding(BeforeView target) {
    this(target, target);
  }

  @UiThread
  public BeforeView_ViewBinding(final BeforeView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onViewClicked'");
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", SimpleDraweeView.class);
    viewImgHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgHeadVip = Utils.findRequiredViewAsType(source, R.id.img_head_vip, "field 'imgHeadVip'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.txt_name, "field 'txtName' and method 'onViewClicked'");
    target.txtName = Utils.castView(view, R.id.txt_name, "field 'txtName'", TextView.class);
    viewTxtName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtn_video_play, "field 'imgbtnVideoPlay' and method 'onViewClicked'");
    target.imgbtnVideoPlay = Utils.castView(view, R.id.imgbtn_video_play, "field 'imgbtnVideoPlay'", ImageButton.class);
    viewImgbtnVideoPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_video_title, "field 'txtVideoTitle' and method 'onViewClicked'");
    target.txtVideoTitle = Utils.castView(view, R.id.txt_video_title, "field 'txtVideoTitle'", TextView.class);
    viewTxtVideoTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtViewTime = Utils.findRequiredViewAsType(source, R.id.txt_view_time, "field 'txtViewTime'", TextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_video_cover, "field 'imgVideoCover' and method 'onViewClicked'");
    target.imgVideoCover = Utils.castView(view, R.id.img_video_cover, "field 'imgVideoCover'", SimpleDraweeView.class);
    viewImgVideoCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgVideoCover_2 = Utils.findRequiredViewAsType(source, R.id.img_video_cover_2, "field 'imgVideoCover_2'", SimpleDraweeView.class);
    target.vsNowifi = Utils.findRequiredViewAsType(source, R.id.vs_nowifi, "field 'vsNowifi'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeforeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.imgHeadVip = null;
    target.txtName = null;
    target.imgbtnVideoPlay = null;
    target.txtVideoTitle = null;
    target.txtViewTime = null;
    target.txtDuration = null;
    target.imgVideoCover = null;
    target.imgVideoCover_2 = null;
    target.vsNowifi = null;

    viewImgHead.setOnClickListener(null);
    viewImgHead = null;
    viewTxtName.setOnClickListener(null);
    viewTxtName = null;
    viewImgbtnVideoPlay.setOnClickListener(null);
    viewImgbtnVideoPlay = null;
    viewTxtVideoTitle.setOnClickListener(null);
    viewTxtVideoTitle = null;
    viewImgVideoCover.setOnClickListener(null);
    viewImgVideoCover = null;
  }
}
