/*
 * Binds the TabView's child views to its fields and routes clicks on the four tab containers to
 * onViewClicked. The constructor looks up each required view by id and casts it, failing if a view
 * is missing or of another type. It keeps the four clickable views so that unbind can detach their
 * listeners. unbind clears every field and listener and can run only once per instance.
 */
package com.briterex.video.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briterex.video.R;
import com.briterex.video.base.ui.reddot.BadgeView;

public class TabView_ViewBinding implements Unbinder {
  private TabView target;

  /**
   * Kept only so unbind can remove the click listener from the coin container.
   */
  private View coinView;

  private View homeView;

  private View myView;

  private View shortVideoView;

  @UiThread
  public TabView_ViewBinding(TabView target) {
    // The TabView itself is the search root, since its layout is inflated into it.
    this(target, target);
  }

  @UiThread
  public TabView_ViewBinding(final TabView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has a different class,
    // naming the field in the message.
    target.ivTabHome = Utils.findRequiredViewAsType(source, R.id.iv_tab_home, "field 'ivTabHome'", ImageView.class);
    target.tvTabHome = Utils.findRequiredViewAsType(source, R.id.tv_tab_home, "field 'tvTabHome'", TextView.class);
    target.ivTabCoin = Utils.findRequiredViewAsType(source, R.id.iv_tab_coin, "field 'ivTabCoin'", ImageView.class);
    target.tvTabCoin = Utils.findRequiredViewAsType(source, R.id.tv_tab_coin, "field 'tvTabCoin'", TextView.class);
    // The coin container is looked up once and used for both the field and the click listener, so
    // the error message names both.
    view = Utils.findRequiredView(source, R.id.ll_coin, "field 'llCoin' and method 'onViewClicked'");
    target.llCoin = Utils.castView(view, R.id.ll_coin, "field 'llCoin'", LinearLayout.class);
    coinView = view;
    // DebouncingOnClickListener drops repeated clicks that come in quick succession, so rapid taps
    // do not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivTabMy = Utils.findRequiredViewAsType(source, R.id.iv_tab_my, "field 'ivTabMy'", ImageView.class);
    target.tvTabMy = Utils.findRequiredViewAsType(source, R.id.tv_tab_my, "field 'tvTabMy'", TextView.class);
    target.llMy = Utils.findRequiredViewAsType(source, R.id.ll_my, "field 'llMy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_home, "field 'llHome' and method 'onViewClicked'");
    target.llHome = Utils.castView(view, R.id.ll_home, "field 'llHome'", LinearLayout.class);
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tabMyReddot = Utils.findRequiredViewAsType(source, R.id.tab_my_reddot, "field 'tabMyReddot'", BadgeView.class);
    // The clickable container for the my tab is rlMy, not llMy.
    view = Utils.findRequiredView(source, R.id.rl_my, "field 'rlMy' and method 'onViewClicked'");
    target.rlMy = Utils.castView(view, R.id.rl_my, "field 'rlMy'", RelativeLayout.class);
    myView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivTabShortVideo = Utils.findRequiredViewAsType(source, R.id.iv_tab_short_video, "field 'ivTabShortVideo'", ImageView.class);
    target.tvTabShortVideo = Utils.findRequiredViewAsType(source, R.id.tv_tab_short_video, "field 'tvTabShortVideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_short_video, "field 'llShortVideo' and method 'onViewClicked'");
    target.llShortVideo = Utils.castView(view, R.id.ll_short_video, "field 'llShortVideo'", RelativeLayout.class);
    shortVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tabShortVideoReddot = Utils.findRequiredViewAsType(source, R.id.tab_short_video_reddot, "field 'tabShortVideoReddot'", TextView.class);
    target.tvUnreadMsgNum = Utils.findRequiredViewAsType(source, R.id.tv_unread_msg_num, "field 'tvUnreadMsgNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabView target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTabHome = null;
    target.tvTabHome = null;
    target.ivTabCoin = null;
    target.tvTabCoin = null;
    target.llCoin = null;
    target.ivTabMy = null;
    target.tvTabMy = null;
    target.llMy = null;
    target.llHome = null;
    target.tabMyReddot = null;
    target.rlMy = null;
    target.ivTabShortVideo = null;
    target.tvTabShortVideo = null;
    target.llShortVideo = null;
    target.tabShortVideoReddot = null;
    target.tvUnreadMsgNum = null;

    // Listeners are removed along with the references, because each view holds an anonymous
    // listener that captures target.
    coinView.setOnClickListener(null);
    coinView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    myView.setOnClickListener(null);
    myView = null;
    shortVideoView.setOnClickListener(null);
    shortVideoView = null;
  }
}
