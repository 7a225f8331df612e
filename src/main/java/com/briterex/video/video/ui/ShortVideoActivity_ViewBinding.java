/*
 * Connects ShortVideoActivity's pager field to its view by id and clears it again on unbind.
 */
package com.briterex.video.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterex.video.R;
import com.briterex.video.base.ui.viewpager.HorizontalViewPager;

public class ShortVideoActivity_ViewBinding implements Unbinder {
  private ShortVideoActivity activity;

  @UiThread
  public ShortVideoActivity_ViewBinding(ShortVideoActivity activity) {
    // Uses the window's decor view as the root for the view lookup.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ShortVideoActivity_ViewBinding(ShortVideoActivity activity, View source) {
    this.activity = activity;

    // findRequiredViewAsType throws when the view is missing or is not a HorizontalViewPager.
    activity.shortVideoHorizontalViewPage = Utils.findRequiredViewAsType(source, R.id.short_video_horizontal_view_page, "field 'shortVideoHorizontalViewPage'", HorizontalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoActivity activity = this.activity;
    // A second unbind throws, because the activity reference is cleared on the first one.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.shortVideoHorizontalViewPage = null;
  }
}
