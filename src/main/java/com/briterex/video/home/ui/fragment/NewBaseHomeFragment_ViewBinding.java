/*
 * Binds NewBaseHomeFragment's seven view fields to views found by id in the given source view,
 * casting each to its declared type, and sets them back to null on unbind. No click listeners are
 * set, so unbind only clears fields, and a second call throws IllegalStateException.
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

public class NewBaseHomeFragment_ViewBinding implements Unbinder {
  private NewBaseHomeFragment target;

  @UiThread
  public NewBaseHomeFragment_ViewBinding(NewBaseHomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all seven.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.homePageNvPullToRefresh = Utils.findRequiredViewAsType(source, R.id.home_page_nv_pull_to_refresh, "field 'homePageNvPullToRefresh'", NvPullToRefresh.class);
    target.homePageRefreshTip = Utils.findRequiredViewAsType(source, R.id.home_page_refresh_tip, "field 'homePageRefreshTip'", TextView.class);
    target.commonNetChangeTipTv = Utils.findRequiredViewAsType(source, R.id.common_net_change_tip_tv, "field 'commonNetChangeTipTv'", TextView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
    target.layNoResult = Utils.findRequiredViewAsType(source, R.id.lay_no_result, "field 'layNoResult'", LinearLayout.class);
    target.layRequestFail = Utils.findRequiredViewAsType(source, R.id.lay_request_fail, "field 'layRequestFail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewBaseHomeFragment target = this.target;
    // A null target marks a binding that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.homePageNvPullToRefresh = null;
    target.homePageRefreshTip = null;
    target.commonNetChangeTipTv = null;
    target.progressLoading = null;
    target.layNoResult = null;
    target.layRequestFail = null;
  }
}
