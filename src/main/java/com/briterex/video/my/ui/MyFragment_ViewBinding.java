/*
 * Binds MyFragment's view fields and click handling to an inflated layout, following ButterKnife's
 * Unbinder contract. The constructor looks up each id under source, checks and casts it to the
 * field's declared type, and stores it on the fragment. For clickable views it also keeps the View
 * in a private holder and attaches a debouncing listener that forwards to target.onViewClicked.
 * unbind must run once, after construction, and undoes both halves: it nulls the fragment's
 * fields, then detaches and drops each listener. A second unbind throws.
 */
package com.briterex.video.my.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rey.material.widget.ProgressView;
import com.briterex.video.R;
import com.briterex.video.base.ui.reddot.BadgeView;
import com.youth.banner.Banner;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind reads the fragment through it and treats
   * null as "already unbound".
   */
  private MyFragment target;

  /**
   * Each holder keeps a view that received a listener, only so unbind can detach it later;
   * clickMe3View, goldDetailGetCashView and titleRootView have no matching field on the fragment
   * at all.
   */
  private View headClickView;
  private View userNameClickView;
  private View goldIncomeView;
  private View goldDetailView;
  private View invitePrenticeView;
  private View prenticeView;
  private View earnGoldView;
  private View taskCenterView;
  private View inviteFriendsView;
  private View inviteFriendsBtnView;
  private View inviteWxView;
  private View inviteWxCircleView;
  private View inviteQqView;
  private View inviteFaceView;
  private View withdrawCashBtnView;
  private View withdrawCashRlView;
  private View getCashBtnView;
  private View codeView;
  private View rootUserInfoView;
  private View weixinKefuView;
  private View goldDetailSpeedView;
  private View userVipInfoView;
  private View titleRightView;
  private View loginWxView;
  private View clickMe3View;
  private View goldDetailGetCashView;
  private View titleRootView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // view is reused for every clickable id: it carries the found view into castView, the holder
    // field and setOnClickListener before the next lookup overwrites it.
    View view;
    // findRequiredView throws IllegalStateException quoting this description when the id is
    // absent, so the string only shapes that error message; the same View object then serves both
    // the field and the listener.
    view = Utils.findRequiredView(source, R.id.sdv_user_head, "field 'imgHead' and method 'onViewClicked'");
    // castView reports a type mismatch as IllegalStateException naming the field, instead of a
    // bare ClassCastException, if the view is not a SimpleDraweeView.
    target.imgHead = Utils.castView(view, R.id.sdv_user_head, "field 'imgHead'", SimpleDraweeView.class);
    headClickView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // released on the main thread, so a quick double tap reaches onViewClicked once; every bound
    // view shares this single handler, which only learns which view was tapped from v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    // findRequiredViewAsType does the lookup and the type check in one step for views that are
    // only displayed, not clicked, so no holder or listener is kept for them.
    target.imgHeadVip = Utils.findRequiredViewAsType(source, R.id.img_head_vip, "field 'imgHeadVip'", SimpleDraweeView.class);

    view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName' and method 'onViewClicked'");
    target.tvUserName = Utils.castView(view, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    userNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    target.goldLayoutTv = Utils.findRequiredViewAsType(source, R.id.gold_layout_tv, "field 'goldLayoutTv'", TextView.class);

    view = Utils.findRequiredView(source, R.id.my_gold_income_rl, "field 'myGoldIncomeRl' and method 'onViewClicked'");
    target.myGoldIncomeRl = Utils.castView(view, R.id.my_gold_income_rl, "field 'myGoldIncomeRl'", RelativeLayout.class);
    goldIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.moneyLayoutTv = Utils.findRequiredViewAsType(source, R.id.money_layout_tv, "field 'moneyLayoutTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_gold_detail_rl, "field 'myGoldDetailRl' and method 'onViewClicked'");
    target.myGoldDetailRl = Utils.castView(view, R.id.my_gold_detail_rl, "field 'myGoldDetailRl'", RelativeLayout.class);
    goldDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.myPrenticeNum = Utils.findRequiredViewAsType(source, R.id.my_prentice_num, "field 'myPrenticeNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_invite_prentice, "field 'btnInvitePrentice' and method 'onViewClicked'");
    target.btnInvitePrentice = Utils.castView(view, R.id.btn_invite_prentice, "field 'btnInvitePrentice'", Button.class);
    invitePrenticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_prentice_rl, "field 'myPrenticeRl' and method 'onViewClicked'");
    target.myPrenticeRl = Utils.castView(view, R.id.my_prentice_rl, "field 'myPrenticeRl'", LinearLayout.class);
    prenticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_earn_gold, "field 'btnEarnGold' and method 'onViewClicked'");
    target.btnEarnGold = Utils.castView(view, R.id.btn_earn_gold, "field 'btnEarnGold'", Button.class);
    earnGoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_task_center_rl, "field 'myTaskCenterRl' and method 'onViewClicked'");
    target.myTaskCenterRl = Utils.castView(view, R.id.my_task_center_rl, "field 'myTaskCenterRl'", RelativeLayout.class);
    taskCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    target.txtAssetGold = Utils.findRequiredViewAsType(source, R.id.txt_asset_gold, "field 'txtAssetGold'", TextView.class);
    target.txtAssetMoney = Utils.findRequiredViewAsType(source, R.id.txt_asset_money, "field 'txtAssetMoney'", TextView.class);
    target.txtTaskDescription = Utils.findRequiredViewAsType(source, R.id.txt_task_description, "field 'txtTaskDescription'", TextView.class);

    view = Utils.findRequiredView(source, R.id.my_center_invite_friends_rl, "field 'myCenterInviteFriendRl' and method 'onViewClicked'");
    target.myCenterInviteFriendRl = Utils.castView(view, R.id.my_center_invite_friends_rl, "field 'myCenterInviteFriendRl'", RelativeLayout.class);
    inviteFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.my_center_invite_friends_btn, "field 'myCenterInviteFriendsBtn' and method 'onViewClicked'");
    target.myCenterInviteFriendsBtn = Utils.castView(view, R.id.my_center_invite_friends_btn, "field 'myCenterInviteFriendsBtn'", Button.class);
    inviteFriendsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    target.myFragmentScrollview = Utils.findRequiredViewAsType(source, R.id.my_fragment_scrollview, "field 'myFragmentScrollview'", ScrollView.class);
    target.txtTaskRedDotIcon = Utils.findRequiredViewAsType(source, R.id.txt_task_reddot_icon, "field 'txtTaskRedDotIcon'", BadgeView.class);

    view = Utils.findRequiredView(source, R.id.invite_prentice_wx_tv, "field 'invitePrenticeWxTv' and method 'onViewClicked'");
    target.invitePrenticeWxTv = Utils.castView(view, R.id.invite_prentice_wx_tv, "field 'invitePrenticeWxTv'", TextView.class);
    inviteWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.invite_prentice_wx_circle_tv, "field 'invitePrenticeWxCircleTv' and method 'onViewClicked'");
    target.invitePrenticeWxCircleTv = Utils.castView(view, R.id.invite_prentice_wx_circle_tv, "field 'invitePrenticeWxCircleTv'", TextView.class);
    inviteWxCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.invite_prentice_qq_tv, "field 'invitePrenticeQqTv' and method 'onViewClicked'");
    target.invitePrenticeQqTv = Utils.castView(view, R.id.invite_prentice_qq_tv, "field 'invitePrenticeQqTv'", TextView.class);
    inviteQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.invite_prentice_face_to_face_tv, "field 'invitePrenticeFaceToFaceTv' and method 'onViewClicked'");
    target.invitePrenticeFaceToFaceTv = Utils.castView(view, R.id.invite_prentice_face_to_face_tv, "field 'invitePrenticeFaceToFaceTv'", TextView.class);
    inviteFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleBackBtn = Utils.findRequiredViewAsType(source, R.id.title_back_btn, "field 'titleBackBtn'", ImageView.class);
    // Banner is resolved like the other display views: required, and type-checked against the
    // Banner class at my_fragment_banner.
    target.myFragmentBanner = Utils.findRequiredViewAsType(source, R.id.my_fragment_banner, "field 'myFragmentBanner'", Banner.class);

    target.myCenterWithdrawCashTv = Utils.findRequiredViewAsType(source, R.id.my_center_withdraw_cash_tv, "field 'myCenterWithdrawCashTv'", TextView.class);
    target.myCenterWithdrawCashTipTv = Utils.findRequiredViewAsType(source, R.id.my_center_withdraw_cash_tip_tv, "field 'myCenterWithdrawCashTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_center_withdraw_cash_btn, "field 'myCenterWithdrawCashBtn' and method 'onViewClicked'");
    target.myCenterWithdrawCashBtn = Utils.castView(view, R.id.my_center_withdraw_cash_btn, "field 'myCenterWithdrawCashBtn'", Button.class);
    withdrawCashBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.my_center_withdraw_cash_rl, "field 'myCenterWithdrawCashRl' and method 'onViewClicked'");
    target.myCenterWithdrawCashRl = Utils.castView(view, R.id.my_center_withdraw_cash_rl, "field 'myCenterWithdrawCashRl'", RelativeLayout.class);
    withdrawCashRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    // fakeStatusBar is stored as a plain View, so no cast or type check is made and any view class
    // under this id is accepted.
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    view = Utils.findRequiredView(source, R.id.my_framgment_get_cash_btn, "field 'myFramgmentGetCashBtn' and method 'onViewClicked'");
    target.myFramgmentGetCashBtn = Utils.castView(view, R.id.my_framgment_get_cash_btn, "field 'myFramgmentGetCashBtn'", Button.class);
    getCashBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);

    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    // tvCode is cast to Button, so the layout must place a Button or a subclass at tv_code or
    // construction fails.
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", Button.class);
    codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    target.tvCodeDescription = Utils.findRequiredViewAsType(source, R.id.tv_code_description, "field 'tvCodeDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_root_user_info, "field 'rlRootUserInfo' and method 'onViewClicked'");
    target.rlRootUserInfo = Utils.castView(view, R.id.rl_root_user_info, "field 'rlRootUserInfo'", RelativeLayout.class);
    rootUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    target.llPannelIncome = Utils.findRequiredViewAsType(source, R.id.ll_pannel_income, "field 'llPannelIncome'", LinearLayout.class);

    // The id and the field name differ here; a lookup failure reports the field name weixinkefu
    // from the description, not the id name.
    view = Utils.findRequiredView(source, R.id.my_framgment_click_me2, "field 'weixinkefu' and method 'onViewClicked'");
    target.weixinkefu = Utils.castView(view, R.id.my_framgment_click_me2, "field 'weixinkefu'", TextView.class);
    weixinKefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.my_gold_detail_get_speed_tv, "field 'myGoldDetailGetSpeedTv' and method 'onViewClicked'");
    target.myGoldDetailGetSpeedTv = Utils.castView(view, R.id.my_gold_detail_get_speed_tv, "field 'myGoldDetailGetSpeedTv'", TextView.class);
    goldDetailSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_user_vip_info, "field 'tvUserVipInfo' and method 'onViewClicked'");
    target.tvUserVipInfo = Utils.castView(view, R.id.tv_user_vip_info, "field 'tvUserVipInfo'", TextView.class);
    userVipInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    // Only title_right_layout gets a listener; titleRightTv, bound just after, is display-only, so
    // taps in that area arrive at onViewClicked as the layout view.
    view = Utils.findRequiredView(source, R.id.title_right_layout, "field 'titleRightLayout' and method 'onViewClicked'");
    target.titleRightLayout = Utils.castView(view, R.id.title_right_layout, "field 'titleRightLayout'", RelativeLayout.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);

    view = Utils.findRequiredView(source, R.id.ll_login_wx, "field 'llLoginWx' and method 'onViewClicked'");
    target.llLoginWx = Utils.castView(view, R.id.ll_login_wx, "field 'llLoginWx'", LinearLayout.class);
    loginWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    // Click-only binding: no fragment field receives this view, so the fragment can reach it only
    // through the View passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.my_framgment_click_me3, "method 'onViewClicked'");
    clickMe3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.my_gold_detail_get_cash_tv, "method 'onViewClicked'");
    goldDetailGetCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

      // Last listener bound in the constructor; unbind also detaches it last, keeping the two
      // sequences in the same order for comparison when ids are added or removed.
      view = Utils.findRequiredView(source, R.id.title_fl_root_view, "method 'onViewClicked'");
      titleRootView = view;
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
    MyFragment target = this.target;
    // Example: unbind() then unbind() again, and the second call finds this.target null and throws
    // IllegalStateException("Bindings already cleared.").
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields lets the released view hierarchy be collected even if
    // the fragment object outlives it; fragment code running after this must expect these fields
    // to be null.
    target.imgHead = null;
    target.imgHeadVip = null;
    target.tvUserName = null;
    target.goldLayoutTv = null;
    target.myGoldIncomeRl = null;
    target.moneyLayoutTv = null;
    target.myGoldDetailRl = null;
    target.myPrenticeNum = null;
    target.btnInvitePrentice = null;
    target.myPrenticeRl = null;
    target.btnEarnGold = null;
    target.myTaskCenterRl = null;
    target.txtAssetGold = null;
    target.txtAssetMoney = null;
    target.txtTaskDescription = null;
    target.myCenterInviteFriendRl = null;
    target.myCenterInviteFriendsBtn = null;
    target.myFragmentScrollview = null;
    target.txtTaskRedDotIcon = null;
    target.invitePrenticeWxTv = null;
    target.invitePrenticeWxCircleTv = null;
    target.invitePrenticeQqTv = null;
    target.invitePrenticeFaceToFaceTv = null;
    target.titleTv = null;
    target.titleBackBtn = null;
    target.myFragmentBanner = null;
    target.myCenterWithdrawCashTv = null;
    target.myCenterWithdrawCashTipTv = null;
    target.myCenterWithdrawCashBtn = null;
    target.myCenterWithdrawCashRl = null;
    target.fakeStatusBar = null;
    target.myFramgmentGetCashBtn = null;
    target.progressLoading = null;
    target.tvCode = null;
    target.tvCodeDescription = null;
    target.rlRootUserInfo = null;
    target.llPannelIncome = null;
    target.weixinkefu = null;
    target.myGoldDetailGetSpeedTv = null;
    target.tvUserVipInfo = null;
    target.titleRightLayout = null;
    target.titleRightTv = null;
    target.llLoginWx = null;

    // Each holder was set from findRequiredView, which throws rather than return null, so after a
    // successful construction these dereferences cannot fail; removing the listener also drops the
    // listener's captured reference to the fragment.
    headClickView.setOnClickListener(null);
    headClickView = null;
    userNameClickView.setOnClickListener(null);
    userNameClickView = null;
    goldIncomeView.setOnClickListener(null);
    goldIncomeView = null;
    goldDetailView.setOnClickListener(null);
    goldDetailView = null;
    invitePrenticeView.setOnClickListener(null);
    invitePrenticeView = null;
    prenticeView.setOnClickListener(null);
    prenticeView = null;
    earnGoldView.setOnClickListener(null);
    earnGoldView = null;
    taskCenterView.setOnClickListener(null);
    taskCenterView = null;
    inviteFriendsView.setOnClickListener(null);
    inviteFriendsView = null;
    inviteFriendsBtnView.setOnClickListener(null);
    inviteFriendsBtnView = null;
    inviteWxView.setOnClickListener(null);
    inviteWxView = null;
    inviteWxCircleView.setOnClickListener(null);
    inviteWxCircleView = null;
    inviteQqView.setOnClickListener(null);
    inviteQqView = null;
    inviteFaceView.setOnClickListener(null);
    inviteFaceView = null;
    withdrawCashBtnView.setOnClickListener(null);
    withdrawCashBtnView = null;
    withdrawCashRlView.setOnClickListener(null);
    withdrawCashRlView = null;
    getCashBtnView.setOnClickListener(null);
    getCashBtnView = null;
    codeView.setOnClickListener(null);
    codeView = null;
    rootUserInfoView.setOnClickListener(null);
    rootUserInfoView = null;
    weixinKefuView.setOnClickListener(null);
    weixinKefuView = null;
    goldDetailSpeedView.setOnClickListener(null);
    goldDetailSpeedView = null;
    userVipInfoView.setOnClickListener(null);
    userVipInfoView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    loginWxView.setOnClickListener(null);
    loginWxView = null;
    clickMe3View.setOnClickListener(null);
    clickMe3View = null;
    goldDetailGetCashView.setOnClickListener(null);
    goldDetailGetCashView = null;
      // Detaching matters because each anonymous listener captured target; a listener left on a
      // view would keep the fragment reachable from that view tree.
      titleRootView.setOnClickListener(null);
      titleRootView = null;
  }
}
