/*
 * Binds the views of a ThumbUpListActivity layout into the activity's fields and wires the back
 * button to the activity's onViewClicked. unbind clears all of it. Construct the binding only
 * after the layout is set, because every lookup is required. unbind may run only once; it drops
 * the activity reference and the click listener, so the retained views no longer point back to the
 * activity.
 */
package com.briterex.video.msgcenter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briterex.video.R;

public class ThumbUpListActivity_ViewBinding implements Unbinder {
  private ThumbUpListActivity activity;

  private View titleBackBtnView;

  @UiThread
  public ThumbUpListActivity_ViewBinding(ThumbUpListActivity activity) {
    // Uses the window's decor view as the search root, so the whole content tree is searched.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ThumbUpListActivity_ViewBinding(ThumbUpListActivity activity, View source) {
    this.activity = activity;

    View view;
    // The raw view is kept apart from the cast field because unbind needs it to detach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.title_back_btn, "field 'titleBackBtn' and method 'onViewClicked'");
    activity.titleBackBtn = Utils.castView(view, R.id.title_back_btn, "field 'titleBackBtn'", ImageView.class);
    titleBackBtnView = view;
    // The debouncing listener ignores clicks that arrive too soon after an accepted one, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.titleCloseBtn = Utils.findRequiredViewAsType(source, R.id.title_close_btn, "field 'titleCloseBtn'", TextView.class);
    activity.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    activity.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    activity.titleRightImage = Utils.findRequiredViewAsType(source, R.id.title_right_image, "field 'titleRightImage'", ImageView.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThumbUpListActivity activity = this.activity;
    // A second unbind throws instead of nulling the fields again.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.titleBackBtn = null;
    activity.titleCloseBtn = null;
    activity.titleTv = null;
    activity.titleRightBtn = null;
    activity.titleRightImage = null;
    activity.recyclerView = null;

    // Detaches the anonymous listener, which captures the activity.
    titleBackBtnView.setOnClickListener(null);
    titleBackBtnView = null;
  }
}
