/*
 * Binds seven views of the PinterestFeedFragment layout to the fragment's fields and clears them
 * again. The constructor looks each view up by id under the given root, and ButterKnife throws if
 * a view is missing or has the wrong type. unbind nulls the same fields and works only once per
 * binding object.
 */
package com.briterex.video.home.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rey.material.widget.ProgressView;
import com.briterex.video.R;
import com.briterex.video.base.ui.refresh.NvPullToRefresh;

public class PinterestFeedFragment_ViewBinding implements Unbinder {
  private PinterestFeedFragment target;

  @UiThread
  public PinterestFeedFragment_ViewBinding(PinterestFeedFragment target, View source) {
    this.target = target;

    target.commonNetChangeTipTv = Utils.findRequiredViewAsType(source, R.id.common_net_change_tip_tv, "field 'commonNetChangeTipTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.homePageNvPullToRefresh = Utils.findRequiredViewAsType(source, R.id.home_page_nv_pull_to_refresh, "field 'homePageNvPullToRefresh'", NvPullToRefresh.class);
    target.homePageRefreshTip = Utils.findRequiredViewAsType(source, R.id.home_page_refresh_tip, "field 'homePageRefreshTip'", TextView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
    target.layNoResult = Utils.findRequiredViewAsType(source, R.id.lay_no_result, "field 'layNoResult'", LinearLayout.class);
    target.layRequestFail = Utils.findRequiredViewAsType(source, R.id.lay_request_fail, "field 'layRequestFail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinterestFeedFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before the fields makes the check above catch any repeat call.
    this.target = null;

    // Nulling the fields means the fragment no longer holds views from the unbound layout.
    target.commonNetChangeTipTv = null;
    target.recyclerView = null;
    target.homePageNvPullToRefresh = null;
    target.homePageRefreshTip = null;
    target.progressLoading = null;
    target.layNoResult = null;
    target.layRequestFail = null;
  }
}
