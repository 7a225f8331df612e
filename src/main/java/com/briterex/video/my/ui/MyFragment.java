/*
 * Builds the account page: a profile header, coin and money totals, optional task, invite,
 * withdraw and banner panels, and a list of feature rows that open other screens. onCreateView
 * binds the views and wires the rows, setupTitleBar hides the panels that depend on server flags,
 * and loadData creates MyPresenter and LoginPresenter and requests task status, and also user info
 * and the unread count for a logged-in user. Results return through showUser, showAsset,
 * showTaskStatus and showUnreadMsgCount, which show or hide panels from the asset flags and login
 * state. They also cache the asset and red-packet data that the click handlers read later.
 * EventBus handlers, registered from attach to detach, trigger reloads or toggle views, and the
 * resumed flag tells the first onResume apart from later ones.
 */
package com.briterex.video.my.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rey.material.widget.ProgressView;
import com.briterex.video.AppConfig;
import com.briterex.video.R;
import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.base.TtkBaseFragment;
import com.briterex.video.base.ui.emoji.util.ViewVisibilityUtils;
import com.briterex.video.base.ui.reddot.BadgeView;
import com.briterex.video.common.util.ScreenUtils;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.android.ClickUtils;
import com.briterex.video.base.utils.android.DeviceUtils;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.base.utils.prefs.PreferenceUtils;
import com.briterex.video.base.utils.span.SpanTextBuilder;
import com.briterex.video.collection.ui.MyCollectionActivity;
import com.briterex.video.common.event.EventBusHelper;
import com.briterex.video.common.http.H5Urls;
import com.briterex.video.common.util.AnalyticsUtils;
import com.briterex.video.common.util.LinkUtils;
import com.briterex.video.entity.TaskChangedEvent;
import com.briterex.video.history.ui.PlayHistoryActivity;
import com.briterex.video.home.entity.EveryDayAccessEntity;
import com.briterex.video.home.model.BannerModel;
import com.briterex.video.login.event.LoginEvent;
import com.briterex.video.login.event.LogoutEvent;
import com.briterex.video.login.presenter.LoginPresenter;
import com.briterex.video.login.ui.LoginView;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.msgcenter.ui.MsgCenterActivity;
import com.briterex.video.my.entity.MyAsset;
import com.briterex.video.my.entity.TaskStatus;
import com.briterex.video.my.entity.UnreadMsgCnt;
import com.briterex.video.my.event.PortraitHolder;
import com.briterex.video.my.event.UnreadCountHolder;
import com.briterex.video.my.model.BannerImageLoader;
import com.briterex.video.my.presenter.MyPresenter;
import com.briterex.video.share.ShareEntity;
import com.briterex.video.share.ShareUtils;
import com.briterex.video.upload.ui.MyUpLoadListActivity;
import com.briterex.video.user.User;
import com.briterex.video.user.UserManager;
import com.briterex.video.webkit.MainWebActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Plays four roles: the view for MyPresenter, the view for LoginPresenter's login flows, the share
 * result listener for ShareUtils, and the click listener for the banner.
 */
public class MyFragment extends TtkBaseFragment implements LoginView, MyCenterView, UMShareListener, OnBannerListener {

    /**
     * Created in loadData. Event handlers and lifecycle callbacks check it for null because they
     * can run before loadData has created it.
     */
    private MyPresenter presenter;
    /**
     * Used by the two WeChat-login click cases. It is created in loadData, so those cases assume
     * loadData has already run.
     */
    private LoginPresenter wxLoginPresenter;

    @BindView(R.id.title_back_btn)
    ImageView titleBackBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.title_right_layout)
    RelativeLayout titleRightLayout;
    /**
     * Not bound by ButterKnife. bindItemViews looks it up inside the message-center row, so it
     * stays null until the view has been created.
     */
    TextView unreadMsgNumTv;

    @BindView(R.id.rl_root_user_info)
    RelativeLayout rlRootUserInfo;
    @BindView(R.id.sdv_user_head)
    SimpleDraweeView imgHead;
    @BindView(R.id.img_head_vip)
    SimpleDraweeView imgHeadVip;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_code)
    Button tvCode;
    @BindView(R.id.tv_code_description)
    TextView tvCodeDescription;

    @BindView(R.id.tv_user_vip_info)
    TextView tvUserVipInfo;
    @BindView(R.id.gold_layout_tv)
    TextView goldLayoutTv;
    @BindView(R.id.money_layout_tv)
    TextView moneyLayoutTv;

    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;
    @BindView(R.id.my_framgment_click_me2)
    TextView weixinkefu;

    @BindView(R.id.my_fragment_banner)
    Banner myFragmentBanner;
    @BindView(R.id.my_fragment_scrollview)
    ScrollView myFragmentScrollview;
    @BindView(R.id.txt_asset_gold)
    TextView txtAssetGold;
    @BindView(R.id.my_gold_income_rl)
    RelativeLayout myGoldIncomeRl;
    @BindView(R.id.txt_asset_money)
    TextView txtAssetMoney;
    @BindView(R.id.my_gold_detail_rl)
    RelativeLayout myGoldDetailRl;
    @BindView(R.id.ll_pannel_income)
    LinearLayout llPannelIncome;

    @BindView(R.id.my_gold_detail_get_speed_tv)
    TextView myGoldDetailGetSpeedTv;
    // 收徒到底有多少
    @BindView(R.id.my_prentice_num)
    TextView myPrenticeNum;

    @BindView(R.id.my_center_invite_friends_rl)
    RelativeLayout myCenterInviteFriendRl;
    @BindView(R.id.my_center_invite_friends_btn)
    Button myCenterInviteFriendsBtn;
    @BindView(R.id.my_center_withdraw_cash_rl)
    RelativeLayout myCenterWithdrawCashRl;
    @BindView(R.id.my_center_withdraw_cash_tv)
    TextView myCenterWithdrawCashTv;
    @BindView(R.id.my_center_withdraw_cash_tip_tv)
    TextView myCenterWithdrawCashTipTv;
    @BindView(R.id.my_center_withdraw_cash_btn)
    Button myCenterWithdrawCashBtn;
    @BindView(R.id.my_task_center_rl)
    RelativeLayout myTaskCenterRl;
    @BindView(R.id.txt_task_description)
    TextView txtTaskDescription;

    // 几个功能按钮
    @BindView(R.id.btn_earn_gold)
    Button btnEarnGold;
    @BindView(R.id.btn_invite_prentice)
    Button btnInvitePrentice;
    @BindView(R.id.my_prentice_rl)
    LinearLayout myPrenticeRl;

    @BindView(R.id.invite_prentice_face_to_face_tv)
    TextView invitePrenticeFaceToFaceTv;
    @BindView(R.id.invite_prentice_qq_tv)
    TextView invitePrenticeQqTv;
    @BindView(R.id.invite_prentice_wx_circle_tv)
    TextView invitePrenticeWxCircleTv;
    @BindView(R.id.invite_prentice_wx_tv)
    TextView invitePrenticeWxTv;

    @BindView(R.id.ll_login_wx)
    LinearLayout llLoginWx;

    @BindView(R.id.my_framgment_get_cash_btn)
    Button myFramgmentGetCashBtn;

    @BindView(R.id.txt_task_reddot_icon)
    BadgeView txtTaskRedDotIcon;
    @BindView(R.id.progress_loading)
    ProgressView progressLoading;

    // FAQ
    View faqLayout;
    // PGC 认证
    View pgcAuthLayout;
    TextView pgcAuthTv;

    /**
     * Holds a per-device boolean preference whose key is "task_red_dot" plus the device id. It
     * starts false. Only markTaskRedDotRead changes it, and only to true, so the dot stays hidden
     * once it has been dismissed.
     */
    private boolean taskRedDotRead = false;
    /**
     * loadData sets it to false and the first onResume sets it to true. onResume uses it so that
     * reload requests run only on later resumes and the scroll-and-screenshot timer runs only on
     * the first.
     */
    private boolean resumed = false;


    /**
     * The latest newduredpkg received in showTaskStatus. It is null until that call, and the
     * get-cash button sends the user to the login screen while it is null.
     */
    private TaskStatus.NewduredpkgBean redPkg;
    /**
     * Holds the delayed screenshot timer so onDestroyView can cancel it before its callback
     * reaches views that have been unbound.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Events are delivered from attach to detach, not just while the view exists, so the
        // handlers below null-check views that may already be unbound.
        EventBusHelper.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusHelper.unregister(this);
    }

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so this
     * must stay.
     */
    public MyFragment() {

    }

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_my_fragment, container, false);
        // The unbinder is kept for onDestroyView. bindItemViews must run after binding because it
        // writes to the bound weixinkefu view.
        unbinder = ButterKnife.bind(this, view);
        bindItemViews(view);
        return view;
    }

    /**
     * Sizes the fakeStatusBar spacer to the system status bar height so the custom title bar sits
     * below it, then sets up the title row with a notice entry and no back button. It hides every
     * panel that depends on server flags, and showAsset later reveals them. The cast below assumes
     * the spacer's parent is a LinearLayout.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void setupTitleBar() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fakeStatusBar.getLayoutParams();
        params.height = ScreenUtils.getStatusBarHeight(activity);
        fakeStatusBar.setLayoutParams(params);

        titleTv.setText(R.string.main_home_tab_my);
        titleRightTv.setText(R.string.common_notice);
        titleRightTv.setTextColor(ContextCompat.getColor(activity, R.color.black));
        ViewCompat.setBackground(titleRightTv, null);
        ViewVisibilityUtils.setVisibility(titleRightLayout, View.VISIBLE);
        titleBackBtn.setVisibility(View.GONE);

        // Hides the whole container that holds the gold-income row, not only the row. The cast
        // assumes that container is a LinearLayout.
        if (myGoldIncomeRl != null && myGoldIncomeRl.getParent() != null) {
            ((LinearLayout) myGoldIncomeRl.getParent()).setVisibility(View.GONE);
        }
        if (myFragmentBanner != null) {
            myFragmentBanner.setVisibility(View.GONE);
        }
        if (myCenterInviteFriendRl != null) {
            myCenterInviteFriendRl.setVisibility(View.GONE);
        }
        if (myCenterWithdrawCashRl != null) {
            myCenterWithdrawCashRl.setVisibility(View.GONE);
        }
        if (myTaskCenterRl != null) {
            myTaskCenterRl.setVisibility(View.GONE);
        }
        if (myPrenticeRl != null) {
            myPrenticeRl.setVisibility(View.GONE);
        }
        // The banner is configured while hidden, so showAsset and showGuestState only need to
        // supply images and start it.
        initBanner();
    }


    /**
     * Sets up the banner once: the image loader, auto-play, and this fragment as the click
     * listener, so OnBannerClick receives the page index. The style and gravity arguments are
     * library constants passed as raw ints.
     */
    private void initBanner() {
        myFragmentBanner.setImageLoader(new BannerImageLoader());
        myFragmentBanner.isAutoPlay(true);
        myFragmentBanner.setOnBannerListener(this);
        myFragmentBanner.setBannerStyle(1);
        myFragmentBanner.setIndicatorGravity(6);
    }

    /**
     * Resets the resume tracking, restores the red-dot state, and creates fresh presenters,
     * replacing any from an earlier call. Task status is always requested. User info and the
     * unread count are requested only when logged in, and a guest gets the placeholder state right
     * away because no showUser call will follow.
     */
    @Override
    protected void loadData() {
        resumed = false;
        // The key includes the device id, so the read state is per device. The false default means
        // the dot shows on first run.
        taskRedDotRead = PreferenceUtils.getBoolean("task_red_dot" + DeviceUtils.getDeviceId(activity), false);
        presenter = new MyPresenter(this);
        wxLoginPresenter = new LoginPresenter(this);
        presenter.loadTaskStatus();
        if (isLoggedIn()) {
            // 本地刷新用户信息
            presenter.refreshUserInfo();
            // 加载未读数目
            loadUserTasks();
        }
        if (!taskRedDotRead) {
            txtTaskRedDotIcon.setVisibility(View.VISIBLE);
        } else {
            txtTaskRedDotIcon.setVisibility(View.GONE);
        }
        // The WeChat login strip is for guests only. The LoginEvent and LogoutEvent handlers keep
        // it in step after this point.
        if (isLoggedIn()) {
            llLoginWx.setVisibility(View.GONE);
        } else {
            llLoginWx.setVisibility(View.VISIBLE);
        }

        if (!isLoggedIn()) {
            showGuestState();
        }
    }

    /**
     * Only the gray avatar and gray totals depend on the guest check and the fragment being
     * active. The login prompt, the prentice text and the banner images are always applied. The
     * banner gets one fixed image and is started, but its visibility is not changed here.
     */
    private void showGuestState() {
        if (!isLoggedIn() && isFragmentActive()) {
            imgHead.setImageResource(R.drawable.activity_myzoom_head_default_gray);
            txtAssetGold.setTextColor(ContextCompat.getColor(activity, R.color.common_color_9B9B9B));
            txtAssetMoney.setTextColor(ContextCompat.getColor(activity, R.color.common_color_9B9B9B));
        }
        tvUserName.setText(R.string.my_center_click_login);
        // Passes 0 as the count. The resource string must end with its two-character format slot,
        // as setPrenticeNumText requires.
        setPrenticeNumText(ResourceUtils.getString(R.string.my_prentice_num), 0);
        List<String> list = new ArrayList<>();
        list.add("http://h5.example/h5/images/banner.png");
        myFragmentBanner.setImages(list);
        myFragmentBanner.start();
    }

    /**
     * On the first resume it only restarts the banner and schedules the scroll and screenshot,
     * because loadData has just issued the loads. On later resumes it also reloads the unread
     * count and task status, and reloads user info when needed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (resumed) {
            // Reloads user info only if the name still shows the login prompt. For example, a
            // guest opens login from this page, signs in and comes back: resumed is true,
            // isLoggedIn is true and the text still equals the prompt, so refreshUserInfo runs.
            if (isLoggedIn() && presenter != null && tvUserName.getText() != null && TextUtils.equals(tvUserName.getText().toString(), ResourceUtils.getString(R.string.my_center_click_login))) {
                presenter.refreshUserInfo();
            }

            // loadUserTasks does its own checks for presenter and login state.
            loadUserTasks();

            if (presenter != null) {
                presenter.loadTaskStatus();
            }
        }
        // 重启banner 轮播
        if (myFragmentBanner != null && myFragmentBanner.getVisibility() == View.VISIBLE) {
            // Only a visible banner is restarted. This pairs with stopAutoPlay in onStop.
            myFragmentBanner.startAutoPlay();
        }
        if (!resumed) {
            scheduleScrollToTask();
        }

        // Set after the checks above so the first pass skips the reloads that loadData already
        // requested.
        resumed = true;
    }

    /**
     * Scrolls the page to the top at once. One second later, on the main thread, it queues
     * presenter.saveScreenshot with the scroll view and the task-center row behind work already
     * posted to the UI thread. Nothing happens if the presenter or either view is missing.
     */
    private void scheduleScrollToTask() {
        if (presenter != null && myFragmentScrollview != null && myTaskCenterRl != null) {
            // RxJava's timer emits a single value after the delay on its default background
            // scheduler, and observeOn moves the callback to the main thread, where view access is
            // allowed.
            Subscription s = Observable.timer(1, TimeUnit.SECONDS).observeOn
                    (AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    // Checked again because ButterKnife's unbind sets bound fields to null, and
                    // the view may be gone by the time the timer fires.
                    if (myFragmentScrollview != null) {
                        myFragmentScrollview.post(new Runnable() {
                            @Override
                            public void run() {
                                if (presenter != null) {
                                    presenter.saveScreenshot(myFragmentScrollview, myTaskCenterRl);
                                }

                            }
                        });
                    }

                }
            });
            // 先滚动到顶部
            myFragmentScrollview.scrollTo(0, 0);
            // Added to the composite so onDestroyView's unsubscribe cancels a timer that is still
            // pending.
            subscriptions.add(s);
        }
    }

    /**
     * Requests a fresh asset only when the reward system is off, a presenter exists and
     * AppConfig.ENABLE_LOG is set. In every other case it does nothing. The result arrives in
     * showAsset.
     */
    public void refreshTaskInfo() {
        boolean rewardOnOff = AppConfigHelper.getInstance().isRewardSystemEnabled();
        if (!rewardOnOff) {
            if(presenter != null && AppConfig.ENABLE_LOG){
                presenter.loadAsset();
            }
        }
    }

    /**
     * Requests the unread message count only when a presenter exists, AppConfig.ENABLE_LOG is set
     * and the user is logged in. The result arrives in showUnreadMsgCount.
     */
    public void loadUserTasks() {
        if (presenter != null && AppConfig.ENABLE_LOG) {
            if (isLoggedIn()) {
                presenter.loadUnreadCount();
            }
        }
    }

    /**
     * unbind sets the bound fields back to null, and cancelling the subscriptions stops the
     * pending screenshot timer from using them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 停止banner 轮播
        if (myFragmentBanner != null && myFragmentBanner.getVisibility() == View.VISIBLE) {
            myFragmentBanner.stopAutoPlay();
        }
    }

    /**
     * 事件总线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(BannerModel bannerModel) {
        if (presenter != null) {
            presenter.loadAsset();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(UnreadCountHolder unreadCountHolder) {
        if (unreadMsgNumTv != null) {
            UnreadMsgCnt unreadMsgCnt = unreadCountHolder.getUnreadMsgCnt();
            if (unreadMsgCnt.haveUnreadMsgCnt()) {
                unreadMsgNumTv.setVisibility(View.VISIBLE);
                unreadMsgNumTv.setText(unreadMsgCnt.getCount());
            } else {
                unreadMsgNumTv.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(PortraitHolder portraitHolder) {
        if (tvUserName != null) {
            // Reads the nickname from UserManager's current user, not from the event itself.
            tvUserName.setText(UserManager.getInstance().getUser().getNick());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(LoginEvent loginEvent) {
        if (llLoginWx != null) {
            llLoginWx.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(LogoutEvent logoutEvent) {
        if (llLoginWx != null) {
            llLoginWx.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(TaskChangedEvent taskChangedEvent) {
        if (presenter != null) {
            presenter.refreshUserInfo();
        }
    }

    @Override
    public void showMessage(String text) {

    }

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Each feature row is an included layout whose label shares the id item_feature, so every row
     * is found by its include id and its label by that shared id. Most rows send guests to the
     * login screen. The FAQ and PGC rows start hidden.
     */
    private void bindItemViews(View view) {
        // Shows a default contact id until showAsset supplies official_weixin. The resource needs
        // exactly one string slot.
        weixinkefu.setText(String.format(ResourceUtils.getString(R.string.contact_me2), "sample_support_01"));
        View followLayout = view.findViewById(R.id.layout_item_1_1);
        View historyLayout = view.findViewById(R.id.layout_item_1_3);


        View uploadLayout = view.findViewById(R.id.layout_item_1_4);

        View collectionLayout = view.findViewById(R.id.layout_item_my_collection);
        View msgCenterLayout = view.findViewById(R.id.layout_item_msg_center);
        ((TextView) followLayout.findViewById(R.id.item_feature)).setText(R.string.my_follow);
        ((TextView) historyLayout.findViewById(R.id.item_feature)).setText(R.string.my_history);
        ((TextView) uploadLayout.findViewById(R.id.item_feature)).setText(R.string.my_upload);
        ((TextView) collectionLayout.findViewById(R.id.item_feature)).setText(R.string.my_collection_2);
        TextView msgCenterTv = msgCenterLayout.findViewById(R.id.item_feature);
        // The unread badge lives inside the message-center row, so it is looked up from that row
        // rather than bound.
        unreadMsgNumTv = msgCenterLayout.findViewById(R.id.tv_unread_msg_num);
        msgCenterTv.setText(R.string.msg_center);


        faqLayout = view.findViewById(R.id.layout_item_2_1);
        // Stays hidden until showAsset's showPannelFaq flag turns it on.
        faqLayout.setVisibility(View.GONE);
        ((TextView) faqLayout.findViewById(R.id.item_feature)).setText(R.string.FAQ);
        View feedbackLayout = view.findViewById(R.id.layout_item_2_2);
        ((TextView) feedbackLayout.findViewById(R.id.item_feature)).setText(R.string.feedback);
        View settingLayout = view.findViewById(R.id.layout_item_2_3);
        ((TextView) settingLayout.findViewById(R.id.item_feature)).setText(R.string.common_setting);
        pgcAuthLayout = view.findViewById(R.id.layout_item_2_4);
        pgcAuthTv = (TextView) pgcAuthLayout.findViewById(R.id.item_feature);
        pgcAuthLayout.setVisibility(View.GONE);
        pgcAuthTv.setText(R.string.pgc_authenticator);

        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLoggedIn()) {
                    MainLoginActivity.start(activity);
                } else {
                    MyfollowActivity.start(getContext());
                }

            }
        });
        uploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLoggedIn()) {
                    MainLoginActivity.start(activity);
                } else {
                    MyUpLoadListActivity.start(getActivity());
                }
            }
        });



        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLoggedIn()) {
                    MainLoginActivity.start(activity);
                } else {
                    PlayHistoryActivity.start(getActivity());
                }
            }
        });
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLoggedIn()) {
                    MainLoginActivity.start(activity);
                } else {
                    MyCollectionActivity.start(getActivity());
                }
            }
        });

        msgCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLoggedIn()) {
                    MainLoginActivity.start(activity);
                } else {
                    MsgCenterActivity.start(getActivity());
                    // 点击进入消息列表关闭 未读消息显示
                    unreadMsgNumTv.setVisibility(View.GONE);
                }
            }
        });

        faqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFragmentActive()) {
                    MainWebActivity.start(getActivity(), H5Urls.questionUrl);
                }
            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFragmentActive()) {
                    MainWebActivity.start(getActivity(), H5Urls.feedbackUrl);
                }
            }
        });
        // Settings opens for guests and logged-in users alike.
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.start(getActivity());
            }
        });
        pgcAuthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens only once an asset has arrived with the PGC switch on. The address comes
                // from that asset.
                if (isFragmentActive() && asset != null && asset.isPgcSwitchOn()) {
                    MainWebActivity.start(getActivity(), asset.pgc_reg_url);

                }
            }
        });
    }

    /**
     * Handles every ButterKnife-bound click. The ShareEntity is created up front but is only
     * filled by the three share cases. A rapid repeat click on the same view is dropped before the
     * switch runs.
     */
    @OnClick({R.id.rl_root_user_info, R.id.sdv_user_head, R.id.tv_user_name, R.id.my_gold_detail_rl, R.id.my_gold_detail_get_cash_tv, R.id.my_gold_income_rl, R.id.tv_user_vip_info, R.id.my_gold_detail_get_speed_tv, R.id.my_center_invite_friends_rl, R.id.my_center_invite_friends_btn, R.id.my_center_withdraw_cash_rl, R.id.my_center_withdraw_cash_btn, R.id.my_task_center_rl, R.id.txt_task_description, R.id.btn_earn_gold, R.id.my_prentice_rl, R.id.btn_invite_prentice, R.id.invite_prentice_face_to_face_tv, R.id.invite_prentice_qq_tv, R.id.invite_prentice_wx_circle_tv, R.id.invite_prentice_wx_tv, R.id.ll_login_wx, R.id.my_framgment_get_cash_btn, R.id.my_framgment_click_me3, R.id.my_framgment_click_me2, R.id.tv_code, R.id.title_right_layout})
    public void onViewClicked(View view) {
        ShareEntity entity = new ShareEntity();
        // 统一快速点击 防止
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_root_user_info:
            case R.id.sdv_user_head:
            case R.id.tv_user_name:
                if (isFragmentActive()) {
                    if (!isLoggedIn()) {
                        MainLoginActivity.start(activity);
                    } else {
                        // Opens the author page for the current user's own uid.
                        AuthorActivity.start(activity, UserManager.getInstance().getUser().getUid());
                    }
                }
                break;
            case R.id.my_gold_detail_rl:
                if (!isLoggedIn()) {
                    MainLoginActivity.start(activity);
                } else {
                    MainWebActivity.start(getActivity(), H5Urls.myEarningsCashUrl);
                }
                break;
            case R.id.my_gold_detail_get_cash_tv:
                if (isFragmentActive()) {
                    if (!isLoggedIn()) {
                        MainLoginActivity.start(activity);
                    } else {
                        MainWebActivity.start(activity, H5Urls.cashUrl);
                    }
                }
                break;
            case R.id.my_gold_income_rl:
                if (!isLoggedIn()) {
                    MainLoginActivity.start(activity);
                } else {
                    MainWebActivity.start(getActivity(), H5Urls.myEarningsCoinUrl);
                }
                break;
            case R.id.my_gold_detail_get_speed_tv:
            case R.id.tv_user_vip_info: {
                if (isFragmentActive()) {
                    if (!isLoggedIn()) {
                        MainLoginActivity.start(activity);
                    } else {
                        MainWebActivity.start(getActivity(), H5Urls.rechargeUrl);
                    }
                }
            }
            break;
            // A logged-in tap does nothing until an asset has arrived, because the target address
            // comes from asset.new_user_url.
            case R.id.my_center_invite_friends_btn:
            case R.id.my_center_invite_friends_rl:
                if (isFragmentActive()) {
                    if (!isLoggedIn()) {
                        MainLoginActivity.start(activity);
                    } else {
                        if (asset != null) {
                            MainWebActivity.start(getActivity(), asset.new_user_url);
                        }
                    }
                }
                break;
            case R.id.my_center_withdraw_cash_rl:
            case R.id.my_center_withdraw_cash_btn:
                if (!isLoggedIn()) {
                    MainLoginActivity.start(activity);
                } else {
                    if (asset != null && activity != null) {
                        // Opens btnlink from the asset through LinkUtils rather than
                        // MainWebActivity, so it can be any link form LinkUtils accepts.
                        LinkUtils.openLink(activity, asset.btnlink);
                    }
                }
                break;
            case R.id.btn_earn_gold:
            case R.id.my_task_center_rl:
                // A logged-in user gets the current money text appended as a query parameter. For
                // example, if the task url is T and the money text is 1.20, the page opened is
                // T?totoalmoney=1.20. After that the dot is marked read and the page is scrolled
                // up and captured again.
                if (isLoggedIn()) {
                    if (txtAssetMoney != null && txtAssetMoney.getText() != null && asset != null) {
                        MainWebActivity.start(getActivity(), asset.getTask_url() + "?totoalmoney=" + txtAssetMoney.getText().toString());
                    } else if (asset != null) {
                        MainWebActivity.start(getActivity(), asset.getTask_url());
                    }
                    markTaskRedDotRead();
                    if (presenter != null) {
                        myFragmentScrollview.scrollTo(0, 0);
                        presenter.saveScreenshot(myFragmentScrollview, myTaskCenterRl);
                    }
                } else {
                    // A guest goes to the task page when the asset has a non-empty url, and to the
                    // login screen otherwise.
                    if (asset != null && !TextUtils.isEmpty(asset.getTask_url())) {
                        MainWebActivity.start(getActivity(), asset.getTask_url());
                    } else if (!isLoggedIn()) {
                        MainLoginActivity.start(activity);
                    }
                }
                break;
            case R.id.my_prentice_rl:
            case R.id.btn_invite_prentice:
                if (!isLoggedIn()) {
                    MainLoginActivity.start(activity);
                } else {
                    if (asset != null) {
                        MainWebActivity.start(getActivity(), asset.getAptc_url());
                    }
                }
                break;
            case R.id.invite_prentice_face_to_face_tv:
                if (!isLoggedIn()) {
                    MainLoginActivity.start(activity);
                } else {
                    MainWebActivity.start(getActivity(), H5Urls.scanUrl);
                }
                break;
            case R.id.invite_prentice_qq_tv:
                if (isFragmentActive()) {
                    if (!isLoggedIn()) {
                        MainLoginActivity.start(activity);
                    } else {
                        if (isFragmentActive() && asset != null && !TextUtils.isEmpty(asset.qq_qshare_text)) {
                            // The same formatted text fills both title and description, with the
                            // uid passed for both format arguments. The link's literal ${uid}
                            // placeholder is replaced with the uid.
                            entity.title = String.format(asset.qq_qshare_text, UserManager.getInstance().getUser().getUid(), UserManager.getInstance().getUser().getUid());
                            entity.description = String.format(asset.qq_qshare_text, UserManager.getInstance().getUser().getUid(), UserManager.getInstance().getUser().getUid());
                            entity.sharelink = asset.qq_qshare_url.replace("${uid}", UserManager.getInstance().getUser().getUid());
                            ShareUtils.shareEntity(activity, SHARE_MEDIA.QQ, entity, this);
                        }
                    }
                }
                break;
            case R.id.invite_prentice_wx_circle_tv:
                if (!isLoggedIn()) {
                    MainLoginActivity.start(activity);
                } else {
                    // This case also requires a presenter, and only the title is filled before
                    // sharing.
                    if (presenter != null && isFragmentActive() && asset != null && !TextUtils.isEmpty(asset.getWx_pyqshare_text())) {
                        entity.title = String.format(asset.getWx_pyqshare_text(), UserManager.getInstance().getUser().getUid(), UserManager.getInstance().getUser().getUid());
                        ShareUtils.shareEntity(activity, SHARE_MEDIA.WEIXIN_CIRCLE, entity, this);
                    }

                }
                break;
            case R.id.invite_prentice_wx_tv:
                if (!isLoggedIn()) {
                    MainLoginActivity.start(activity);
                } else {
                    if (isFragmentActive() && asset != null && !TextUtils.isEmpty(asset.getWx_share_text())) {
                        entity.title = String.format(asset.getWx_share_text(), UserManager.getInstance().getUser().getUid(), UserManager.getInstance().getUser().getUid());
                        ShareUtils.shareEntity(activity, SHARE_MEDIA.WEIXIN, entity, this);
                    }
                }
                break;
            // login wechat
            case R.id.ll_login_wx:
                if (isFragmentActive()) {
                    // Relies on wxLoginPresenter, which loadData creates.
                    wxLoginPresenter.loginByWeixin(getActivity());
                }
                break;
            case R.id.my_framgment_get_cash_btn:
                if (isFragmentActive()) {
                    // With no red packet known yet, the button falls back to the login screen and
                    // leaves the handler.
                    if (redPkg == null) {
                        MainLoginActivity.start(activity);
                        return;
                    }
                    // A link containing "loginwx" needs a logged-in user. A guest gets WeChat
                    // login when the com.tencent.mm package is installed and the login screen
                    // otherwise. A logged-in user, or any other link, opens the link directly.
                    if (redPkg.redpkg_link.contains("loginwx")) {
                        if (!isLoggedIn()) {
                            if (DeviceUtils.isAppInstalled("com.tencent.mm")) {
                                wxLoginPresenter.loginByWeixin(activity);
                            } else {
                                MainLoginActivity.start(activity);
                            }
                        } else {
                            LinkUtils.openLink(activity, redPkg.redpkg_link);
                        }
                    } else {
                        LinkUtils.openLink(activity, redPkg.redpkg_link);
                    }
                }
                break;
            case R.id.my_framgment_click_me3:
            case R.id.my_framgment_click_me2:
                // Logs an analytics event, then copies the same id the contact row shows, falling
                // back to the default id.
                AnalyticsUtils.logEvent("sample_support_01");
                // Copies the WeChat id the contact row shows (see bindItemViews and showAsset).
                ClipboardManager contactCm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                contactCm.setText(asset != null && !TextUtils.isEmpty(asset.getOfficial_weixin()) ? asset.getOfficial_weixin() : "sample_support_01");
                ToastUtils.show(ResourceUtils.getString(R.string.common_clipboard));
                break;

            case R.id.tv_code:
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the button shows, which showUser sets to the user's uid.
                cm.setText(tvCode.getText());
                ToastUtils.show(ResourceUtils.getString(R.string.copy_invite_code_to_clipboard));
                break;
            case R.id.title_right_layout:
                if(isFragmentActive()) {
                    MainWebActivity.start(getActivity(), H5Urls.noticeUrl);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    /**
     * Only a successful WEIXIN share is reported to the presenter, with two fixed codes. Results
     * from other platforms are ignored.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (share_media == SHARE_MEDIA.WEIXIN) {
            presenter.shareSpread("st", "hy");
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // Prefers the library's error message and falls back to the generic share-failure string
        // when there is none.
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            ToastUtils.show(throwable.getMessage());
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.share_fail));
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }


    /**
     * Only changes state while the dot is unread and visible. It then stores true under the same
     * per-device key loadData reads, hides the dot, and sets the flag so later calls do nothing.
     */
    public void markTaskRedDotRead() {
        if (!taskRedDotRead && txtTaskRedDotIcon != null && txtTaskRedDotIcon.getVisibility() == View.VISIBLE) {
            PreferenceUtils.putBoolean("task_red_dot" + DeviceUtils.getDeviceId(activity), true);
            txtTaskRedDotIcon.setVisibility(View.GONE);
            taskRedDotRead = true;
        }
    }

    @Override
    public void showLoading() {
        if (progressLoading != null) {
            progressLoading.start();
        }
    }

    @Override
    public void hideLoading() {
        if (progressLoading != null) {
            progressLoading.stop();
        }
    }

    /**
     * Ignores a null user or an inactive fragment. Any exception is caught and printed, so one bad
     * field cannot crash the page, though the fields after it may be left unset. PGC-group users
     * lose the notice entry, VIP label and speed-up row. Other users get the VIP label, background
     * and speed text for their status, and the notice entry is shown again.
     */
    @Override
    public void showUser(User user) {
        try {
            if (user != null && isFragmentActive()) {
                if (TextUtils.isEmpty(user.getPortrait())) {
                    imgHead.setImageResource(R.drawable.activity_myzoom_head_default);
                } else {
                    imgHead.setImageURI(user.getPortrait());
                }
                tvUserName.setText(user.getNick());
                // The uid doubles as the invite code that the tv_code click copies.
                tvCode.setText(user.getUid());
                tvCode.setVisibility(View.VISIBLE);
                tvCodeDescription.setVisibility(View.VISIBLE);

                imgHeadVip.setVisibility(View.GONE);

                if (user.isPgcUserGroup()) {
                    ViewVisibilityUtils.setVisibility(titleRightLayout, View.GONE);
                    ViewVisibilityUtils.setVisibility(tvUserVipInfo, View.GONE);
                    ViewVisibilityUtils.setVisibility(myGoldDetailGetSpeedTv, View.GONE);
                } else {
                    // 0：未知，1：是，2：否
                    switch (user.getVipstatus()) {
                        case User.VIP_UNKNOWN:
                            tvUserVipInfo.setText(R.string.vip_unknown);
                            ViewCompat.setBackground(tvUserVipInfo, ContextCompat.getDrawable(activity, R.drawable.user_info_vip_bg));
                            myGoldDetailGetSpeedTv.setText(R.string.common_double);
                            break;
                        case User.VIP_ING:
                            tvUserVipInfo.setText(R.string.vip_ing);
                            ViewCompat.setBackground(tvUserVipInfo, ContextCompat.getDrawable(activity, R.drawable.activity_myzoom_button_shape_corner));
                            // Shows the coin multiplier in the text when the server sends one, and
                            // the plain VIP speed-up text otherwise. A status that matches no case
                            // keeps the previous text.
                            if (!TextUtils.isEmpty(user.getCoinmulty())) {
                                myGoldDetailGetSpeedTv.setText(ResourceUtils.getString(R.string.vip_ing_double, user.getCoinmulty()));
                            } else {
                                myGoldDetailGetSpeedTv.setText(R.string.vip_double_ing);
                            }
                            break;
                        case User.VIP_BE_OVERDUE:
                            tvUserVipInfo.setText(R.string.vip_be_overdue);
                            ViewCompat.setBackground(tvUserVipInfo, ContextCompat.getDrawable(activity, R.drawable.user_info_vip_bg));
                            myGoldDetailGetSpeedTv.setText(R.string.common_double);
                            break;
                    }
                    ViewVisibilityUtils.setVisibility(titleRightLayout, View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The last asset delivered. Most click cases read it and quietly do nothing while it is null.
     */
    private MyAsset asset;

    /**
     * Stores the asset even when it is null or the fragment is inactive, so clicks always use the
     * newest data, but views are only updated when both checks pass. A logged-in user sees money
     * through MyAsset.transformSum in highlight colors, and a guest sees the raw money in gray.
     */
    @Override
    public void showAsset(MyAsset asset) {
        this.asset = asset;
        if (asset != null && isFragmentActive()) {
            if (isLoggedIn()) {
                txtAssetGold.setText(asset.getCoin());
                txtAssetMoney.setText(MyAsset.transformSum(asset.getMoney()));
                txtAssetGold.setTextColor(ContextCompat.getColor(activity, R.color.myzoom_gold_num));
                txtAssetMoney.setTextColor(ContextCompat.getColor(activity, R.color.myzoom_money_num));
            } else {
                txtAssetGold.setText(asset.getCoin());
                txtAssetMoney.setText(asset.getMoney());
                txtAssetGold.setTextColor(ContextCompat.getColor(activity, R.color.common_color_9B9B9B));
                txtAssetMoney.setTextColor(ContextCompat.getColor(activity, R.color.common_color_9B9B9B));
            }


            if (asset.getNew_user_onff()) {
                myCenterInviteFriendRl.setVisibility(View.VISIBLE);
            } else {
                myCenterInviteFriendRl.setVisibility(View.GONE);
            }

            // Once the play-withdraw task is over the panel is hidden. Otherwise it is shown, and
            // the title and button text change only when the server sends non-empty values. Status
            // 1 with a count of 0 or less shows the zero text, status 1 with a positive count
            // shows the highlighted count text, status 2 shows the complete text, and any other
            // status keeps the previous tip.
            if (asset.isPlayWithdrawCashTaskOver()) {
                if (myCenterWithdrawCashRl.getVisibility() != View.GONE) {
                    myCenterWithdrawCashRl.setVisibility(View.GONE);
                }
            } else {
                if (myCenterWithdrawCashRl.getVisibility() != View.VISIBLE) {
                    myCenterWithdrawCashRl.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(asset.plytitle)) {
                    myCenterWithdrawCashTv.setText(asset.plytitle);
                }
                if (!TextUtils.isEmpty(asset.btnlabel)) {
                    myCenterWithdrawCashBtn.setText(asset.btnlabel);
                }
                if (asset.plywdrwstatus == 1) {
                    if (asset.plycnt <= 0) {
                        myCenterWithdrawCashTipTv.setText(R.string.my_center_play_withdraw_cash_task_zero);
                    } else {
                        setWithdrawTipText(ResourceUtils.getString(R.string.my_center_play_withdraw_cash_task_come_soon, asset.plycnt, (asset.tplycnt)), asset.plycnt);
                    }
                } else if (asset.plywdrwstatus == 2) {
                    myCenterWithdrawCashTipTv.setText(R.string.my_center_play_withdraw_cash_task_complete);
                }
            }


            // The showPannelTask check further down sets this row's visibility again, so that
            // later check decides its final state.
            if (asset.getTask_onoff() && isLoggedIn()) {
                myTaskCenterRl.setVisibility(View.VISIBLE);
            } else {
                myTaskCenterRl.setVisibility(View.GONE);
            }
            txtTaskDescription.setText(asset.getTask_txt());


            if (asset.getAptc_onoff() && isLoggedIn()) {
                myPrenticeRl.setVisibility(View.VISIBLE);
            } else {
                myPrenticeRl.setVisibility(View.GONE);
            }
            // Appends " %s" so the count always sits in the last two characters of the template,
            // which is where setPrenticeNumText starts its highlight.
            setPrenticeNumText(asset.getAptc_txt() + " %s", asset.getAptc_cnt());

            // The first time banners arrive, the images are set and the banner is started. After
            // that it is only updated in place. With no banners, auto-play stops and the banner is
            // hidden.
            if (asset != null && !ListUtils.isEmpty(asset.getBanners())) {
                if (myFragmentBanner.getVisibility() != View.VISIBLE) {
                    myFragmentBanner.setVisibility(View.VISIBLE);
                    myFragmentBanner.setImages(asset.getBannerUrls());
                    myFragmentBanner.start();
                } else {
                    myFragmentBanner.update(asset.getBannerUrls());
                }
            } else {
                myFragmentBanner.stopAutoPlay();
                // 没有banner 清楚 轮播图
                myFragmentBanner.setVisibility(View.GONE);
            }

            // The server's panel flags decide whether the FAQ row, the income panel and the task
            // row are shown. The task row also requires login.
            ViewVisibilityUtils.setVisibility(faqLayout, asset.showPannelFaq() ? View.VISIBLE : View.GONE);
            ViewVisibilityUtils.setVisibility(llPannelIncome, asset.showPannelIncome() ? View.VISIBLE : View.GONE);
            ViewVisibilityUtils.setVisibility(myTaskCenterRl, (asset.showPannelTask() && isLoggedIn()) ? View.VISIBLE : View.GONE);


            if (!TextUtils.isEmpty(asset.getOfficial_weixin())) {
                weixinkefu.setText(String.format(ResourceUtils.getString(R.string.contact_me2), asset.getOfficial_weixin()));
            }
        }

    }

    // 收徒人数文案，数字加粗高亮
    public void setPrenticeNumText(String text, int number) {
        // The highlight starts at text.length() - 2, so the template must end with its format
        // slot, and it spans as many characters as the number has digits. For example,
        // "Apprentices %s" is 14 characters long, so the start is 12, and the number 5 gives
        // "Apprentices 5" with characters 12 to 13 styled. A template whose slot is not at the end
        // styles the wrong characters or throws IndexOutOfBoundsException.
        String numberText = String.format(text, number);
        int startIndex = text.length() - 2;
        SpannableString spannableString = SpanTextBuilder.from(numberText).build();
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startIndex, startIndex + String.valueOf(number).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.common_color_FE4D37)), startIndex, startIndex + String.valueOf(number).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dimen_14dp)), startIndex, startIndex + String.valueOf(number).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        myPrenticeNum.setText(spannableString);
    }

    // 提现任务提示文案，从第 6 个字符起高亮数字
    public void setWithdrawTipText(String text, int number) {
        // Only the first number is highlighted, as many characters as plycnt has digits, so the
        // formatted resource must place plycnt at index 6. For example, plycnt 12 colors
        // characters 6 to 8. The tplycnt value elsewhere in the text stays plain.
        int startIndex = 6;
        String numberText = String.valueOf(number);
        SpannableString spannableString = SpanTextBuilder.from(text).build();
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.common_color_FE4D37)), startIndex, startIndex + numberText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        myCenterWithdrawCashTipTv.setText(spannableString);
    }

    @Override
    public void showUnreadMsgCount(UnreadMsgCnt unreadMsgCnt) {
        // Follows the same visibility rule as the UnreadCountHolder event handler.
        if (unreadMsgCnt.haveUnreadMsgCnt()) {
            unreadMsgNumTv.setVisibility(View.VISIBLE);
            unreadMsgNumTv.setText(unreadMsgCnt.getCount());
        } else {
            unreadMsgNumTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // Guests, who see the fixed banner image, are sent to the login screen instead.
        if (!isLoggedIn()) {
            MainLoginActivity.start(activity);
        } else {
            if (asset != null && !ListUtils.isEmpty(asset.getBanners())) {
                // The page index is used directly on asset.getBanners(), so the banner's images
                // must be in the same order as that list.
                MyAsset.BannersBean bannersBean = asset.getBanners().get(position);
                if (isFragmentActive() && bannersBean != null && !TextUtils.isEmpty(bannersBean.getUrl())) {
                    LinkUtils.openLink(activity, bannersBean.getUrl());
                }
            }
        }
    }

    @Override
    public void showTaskStatus(TaskStatus taskStatus) {
        // A null status or missing newduredpkg leaves the previous red packet and button state in
        // place. The button is hidden for a no-cash task or empty text, and otherwise shows the
        // server text.
        if (taskStatus != null && taskStatus.newduredpkg != null) {
            redPkg = taskStatus.newduredpkg;

            if (redPkg.isNoneCashTask()) {
                myFramgmentGetCashBtn.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(redPkg.redpkg_txt)) {
                    myFramgmentGetCashBtn.setVisibility(View.GONE);
                } else {
                    myFramgmentGetCashBtn.setVisibility(View.VISIBLE);
                    myFramgmentGetCashBtn.setText(redPkg.redpkg_txt);
                }
            }
        }
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public String getPageSubtitle() {
        return "";
    }

    @Override
    public void handleGotoLink() {
        // Calls onResume directly. After the first resume this reissues the user-info check, the
        // unread and task-status loads and the banner restart, and only then opens the red
        // packet's goto_link.
        onResume();
        if (redPkg != null && !TextUtils.isEmpty(redPkg.goto_link) && isFragmentActive()) {
            LinkUtils.openLink(activity, redPkg.goto_link);
        }
    }

    /**
     * This and the LoginView callbacks below take no action here. The login strip is toggled by
     * the LoginEvent and LogoutEvent handlers above.
     */
    @Override
    public void onEveryDayAccess(EveryDayAccessEntity accessEntity) {

    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onBindPhoneSuccess() {

    }

    @Override
    public void onLogoutSuccess() {
    }

    @Override
    public void onTaskSubmitted(String s) {

    }
}
