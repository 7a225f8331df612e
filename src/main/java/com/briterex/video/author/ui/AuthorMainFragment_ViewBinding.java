/*
 * Wires the fragment's views from a given root view into its fields and sends clicks on seven
 * views to the fragment's onViewClicked, then undoes that wiring in unbind. The constructor looks
 * each view up by id, casts it to the field's type and, for clickable ones, keeps the View in a
 * field of its own here so unbind can later remove its listener. Construction must come before
 * unbind, and unbind may run just once: the second call finds target null and throws.
 */
package com.briterex.video.author.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.briterex.video.R;

public class AuthorMainFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private AuthorMainFragment target;
  
  /**
   * Clickable views kept only so unbind can detach their listeners; nothing else here reads them.
   */
  private View payAttationView;
  
  private View rootView;
  
  private View changeToShortVideoView;
  
  private View changeToTinyVideoView;
  
  private View titleRightLayoutView;
  
  private View titleRightImageView;
  
  private View titleBackBtnView;
  
  @UiThread
  public AuthorMainFragment_ViewBinding(final AuthorMainFragment target, View source) {
    this.target = target;
    
    // A view that is absent from source, or of another type, makes the lookup fail here, so the
    // layout must contain every id bound below with a matching class.
    target.authorHead = Utils.findRequiredViewAsType(source, R.id.author_head, "field 'authorHead'", SimpleDraweeView.class);
    // Looked up once as a plain View so the same object serves both the typed field and the
    // listener.
    View view = Utils.findRequiredView(source, R.id.btn_pay_attation, "field 'btnPayAttation' and method 'onViewClicked'");
    target.btnPayAttation = Utils.castView(view, R.id.btn_pay_attation, "field 'btnPayAttation'", Button.class);
    this.payAttationView = view;
    // Every clickable view routes to the one onViewClicked method, which therefore has to tell
    // views apart by v; the debouncing wrapper drops rapid repeat clicks before they reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    target.llIdentity = Utils.findRequiredViewAsType(source, R.id.ll_identity, "field 'llIdentity'", LinearLayout.class);
    target.ivIconIdentity = Utils.findRequiredViewAsType(source, R.id.iv_icon_identity, "field 'ivIconIdentity'", SimpleDraweeView.class);
    target.tvIdentity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tvIdentity'", TextView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    // The root layout itself is clickable too, so taps that no child consumes also reach
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_root_view, "field 'llRootView' and method 'onViewClicked'");
    target.llRootView = Utils.castView(view, R.id.ll_root_view, "field 'llRootView'", CoordinatorLayout.class);
    this.rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    // Bound as UnslideViewPager, so the layout must declare that class for this id, not a plain
    // ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", UnslideViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_change_to_short_video, "field 'btnChangeToShortVideo' and method 'onViewClicked'");
    target.btnChangeToShortVideo = Utils.castView(view, R.id.btn_change_to_short_video, "field 'btnChangeToShortVideo'", TextView.class);
    this.changeToShortVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.btn_change_to_tiny_video, "field 'btnChangeToTinyVideo' and method 'onViewClicked'");
    target.btnChangeToTinyVideo = Utils.castView(view, R.id.btn_change_to_tiny_video, "field 'btnChangeToTinyVideo'", TextView.class);
    this.changeToTinyVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    target.llTabContainer = Utils.findRequiredViewAsType(source, R.id.ll_tab_container, "field 'llTabContainer'", LinearLayout.class);
    target.imgHeadVip = Utils.findRequiredViewAsType(source, R.id.img_head_vip, "field 'imgHeadVip'", SimpleDraweeView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.rlTitleHint = Utils.findRequiredViewAsType(source, R.id.rl_title_hint, "field 'rlTitleHint'", RelativeLayout.class);
    target.tvTitleHint = Utils.findRequiredViewAsType(source, R.id.tv_title_hint, "field 'tvTitleHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right_layout, "field 'titleRightLayout' and method 'onViewClicked'");
    target.titleRightLayout = Utils.castView(view, R.id.title_right_layout, "field 'titleRightLayout'", RelativeLayout.class);
    this.titleRightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    // The field tvFollowHint is taken from the title_right_tv id; the two names differ, so search
    // by id when tracing this view.
    target.tvFollowHint = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'tvFollowHint'", TextView.class);
    // Kept as an untyped View since no cast is requested.
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right_image, "field 'titleRightImage' and method 'onViewClicked'");
    target.titleRightImage = Utils.castView(view, R.id.title_right_image, "field 'titleRightImage'", ImageView.class);
    this.titleRightImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    // The back button has no field on the fragment; this binding holds its only reference, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.title_back_btn, "method 'onViewClicked'");
    this.titleBackBtnView = view;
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
    // Read into a local and cleared before anything else so a second unbind throws instead of
    // clearing twice.
    AuthorMainFragment target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    target.authorHead = null;
    target.btnPayAttation = null;
    target.llIdentity = null;
    target.ivIconIdentity = null;
    target.tvIdentity = null;
    target.nickname = null;
    target.llRootView = null;
    target.viewPager = null;
    target.btnChangeToShortVideo = null;
    target.btnChangeToTinyVideo = null;
    target.llTabContainer = null;
    target.imgHeadVip = null;
    target.appBar = null;
    target.rlTitleHint = null;
    target.tvTitleHint = null;
    target.titleRightLayout = null;
    target.tvFollowHint = null;
    target.mFakeStatusBar = null;
    target.titleTv = null;
    target.titleRightImage = null;
    // Each listener closes over the fragment, so clearing it stops these views from keeping the
    // fragment reachable after unbind.
    this.payAttationView.setOnClickListener(null);
    this.payAttationView = null;
    this.rootView.setOnClickListener(null);
    this.rootView = null;
    this.changeToShortVideoView.setOnClickListener(null);
    this.changeToShortVideoView = null;
    this.changeToTinyVideoView.setOnClickListener(null);
    this.changeToTinyVideoView = null;
    this.titleRightLayoutView.setOnClickListener(null);
    this.titleRightLayoutView = null;
    this.titleRightImageView.setOnClickListener(null);
    this.titleRightImageView = null;
    this.titleBackBtnView.setOnClickListener(null);
    this.titleBackBtnView = null;
  }
}
