/*
 * Connects HomeFragment's annotated fields and click method to views of its inflated layout. The
 * constructor looks up each view by id, casts and assigns it, and on four of them sets a
 * DebouncingOnClickListener that forwards to onViewClicked. unbind clears those fields and
 * listeners and may run once per binding; a second call throws IllegalStateException.
 */
package com.briterex.video.home.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briterex.video.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Views that got a click listener are kept so unbind can remove it.
   */
  private View topRightView;

  private View redpgView;

  private View redPackageView;

  private View openLocalVideoView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw with the given description, so the layout must
    // contain each of these views.
    view = Utils.findRequiredView(source, R.id.home_top_right_rl, "field 'homeTopRightRl' and method 'onViewClicked'");
    target.homeTopRightRl = Utils.castView(view, R.id.home_top_right_rl, "field 'homeTopRightRl'", RelativeLayout.class);
    topRightView = view;
    // Clicks pass through DebouncingOnClickListener, which filters rapid repeats, before reaching
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.homeViewpage = Utils.findRequiredViewAsType(source, R.id.home_viewpage, "field 'homeViewpage'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.img_redpg, "field 'imgRedpg' and method 'onViewClicked'");
    target.imgRedpg = Utils.castView(view, R.id.img_redpg, "field 'imgRedpg'", ImageView.class);
    redpgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_page_red_package_icon_layout, "field 'homePageRedPackageIconLayout' and method 'onViewClicked'");
    target.homePageRedPackageIconLayout = Utils.castView(view, R.id.home_page_red_package_icon_layout, "field 'homePageRedPackageIconLayout'", LinearLayout.class);
    redPackageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator1, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    // This view has no field; only its listener is kept.
    view = Utils.findRequiredView(source, R.id.home_open_local_video_iv, "method 'onViewClicked'");
    openLocalVideoView = view;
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
    HomeFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment let go of the old views after its view is destroyed.
    target.homeTopRightRl = null;
    target.homeViewpage = null;
    target.imgRedpg = null;
    target.homePageRedPackageIconLayout = null;
    target.mMagicIndicator = null;
    target.mFakeStatusBar = null;

    topRightView.setOnClickListener(null);
    topRightView = null;
    redpgView.setOnClickListener(null);
    redpgView = null;
    redPackageView.setOnClickListener(null);
    redPackageView = null;
    openLocalVideoView.setOnClickListener(null);
    openLocalVideoView = null;
  }
}
