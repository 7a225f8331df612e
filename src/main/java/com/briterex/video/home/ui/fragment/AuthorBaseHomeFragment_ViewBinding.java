/*
 * Binds the fragment's view fields to views in an inflated layout. The constructor looks up each
 * view by id in source, checks its type and stores it in the matching package-visible field of
 * AuthorBaseHomeFragment. unbind clears the same fields once, and the fragment's null checks in
 * its tip animation listener and network handler rely on this.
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

public class AuthorBaseHomeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind. unbind uses it to detect a second call.
     */
    private AuthorBaseHomeFragment target;
    
    @UiThread
    public AuthorBaseHomeFragment_ViewBinding(AuthorBaseHomeFragment target, View source) {
        this.target = target;
        
        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type. The quoted field name is used in that error message.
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
        AuthorBaseHomeFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        // Cleared in the same order as bound. Fragment code that runs later, such as animation
        // callbacks or network events, must tolerate these nulls.
        target.recyclerView = null;
        target.homePageNvPullToRefresh = null;
        target.homePageRefreshTip = null;
        target.commonNetChangeTipTv = null;
        target.progressLoading = null;
        target.layNoResult = null;
        target.layRequestFail = null;
    }
}
