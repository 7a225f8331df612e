/*
 * Connects PublishVideoActivity's annotated fields to the views in its layout and routes clicks on
 * the back button and the send bar to onViewClicked. The constructor looks up each view by id and
 * fails on a missing or wrongly typed view. It keeps the two clickable views so that unbind() can
 * detach their listeners. unbind() nulls every field once, and a second call throws.
 */
package com.briterex.video.publish.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briterex.video.R;
import com.briterex.video.common.view.TextProgressBar;
import com.briterex.video.common.view.video.TTKVideoView;

public class PublishVideoActivity_ViewBinding implements Unbinder {
  private PublishVideoActivity target;

  private View titleBackBtnView;
  private View publishVideoSendProgressBarView;

  @UiThread
  public PublishVideoActivity_ViewBinding(PublishVideoActivity target) {
    // With only the activity given, lookups start from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishVideoActivity_ViewBinding(
      final PublishVideoActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method in the error raised when the id is not
    // found.
    view = Utils.findRequiredView(source, R.id.title_back_btn, "field 'titleBackBtn' and method 'onViewClicked'");
    target.titleBackBtn = Utils.castView(view, R.id.title_back_btn, "field 'titleBackBtn'", ImageView.class);
    titleBackBtnView = view;
    // DebouncingOnClickListener ignores repeated clicks that come in quick succession, so a fast
    // double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    target.publishTTKVideoView = Utils.findRequiredViewAsType(source, R.id.publish_TTKVideoView, "field 'publishTTKVideoView'", TTKVideoView.class);
    target.publishVideoInfo = Utils.findRequiredViewAsType(source, R.id.publish_video_info, "field 'publishVideoInfo'", TextView.class);
    target.publishEditText = Utils.findRequiredViewAsType(source, R.id.publish_edit_text, "field 'publishEditText'", EditText.class);
    target.publishVideoScroll = Utils.findRequiredViewAsType(source, R.id.publish_video_scroll, "field 'publishVideoScroll'", ScrollView.class);
    target.publishVideoTip = Utils.findRequiredViewAsType(source, R.id.publish_video_tip, "field 'publishVideoTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.publish_video_send_progressBar, "field 'publishVideoSendProgressBar' and method 'onViewClicked'");
    target.publishVideoSendProgressBar = Utils.castView(view, R.id.publish_video_send_progressBar, "field 'publishVideoSendProgressBar'", TextProgressBar.class);
    publishVideoSendProgressBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishVideoActivity target = this.target;
    // target also serves as the bound flag: it is null after the first unbind, so a second call
    // fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackBtn = null;
    target.titleTv = null;
    target.titleRightBtn = null;
    target.publishTTKVideoView = null;
    target.publishVideoInfo = null;
    target.publishEditText = null;
    target.publishVideoScroll = null;
    target.publishVideoTip = null;
    target.publishVideoSendProgressBar = null;

    // Clearing the listeners drops their references to the activity, which they hold through
    // target.
    titleBackBtnView.setOnClickListener(null);
    titleBackBtnView = null;
    publishVideoSendProgressBarView.setOnClickListener(null);
    publishVideoSendProgressBarView = null;
  }
}
