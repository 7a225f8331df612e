/*
 * Shows one author's profile header, their fans, follow and video counts, and a two-tab pager of
 * short and tiny videos, then keeps these in step with follow changes. The uid comes from the
 * arguments in onCreateView, and initPresenter asks an AuthorFollowPresenter, built with this
 * fragment as listener, for the author. onAuthorLoaded fills the header and builds the pager. The
 * pager's children report their video counts through the callbacks at the end, which feed a
 * Handler that decides once which tab to open and when to show the tabs. Follow results and
 * AuthorInfoEvent posts both go through onAuthorResult, which adjusts the cached Author and the
 * fans count.
 */
package com.briterex.video.author.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.briterex.video.R;
import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.author.event.AuthorInfoEvent;
import com.briterex.video.author.fragment.AuthorFragment;
import com.briterex.video.author.fragment.AuthorTinyVideoFragment;
import com.briterex.video.author.presenter.AuthorFollowPresenter;
import com.briterex.video.base.TtkBaseFragment;
import com.briterex.video.base.ui.density.DensityUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.common.event.EventBusHelper;
import com.briterex.video.home.action.PlaybackController;
import com.briterex.video.my.event.IntroHolder;
import com.briterex.video.my.ui.MyFansActivity;
import com.briterex.video.my.ui.MyfollowActivity;
import com.briterex.video.my.ui.OtherFansActivity;
import com.briterex.video.my.ui.OtherFollowActivity;
import com.briterex.video.my.ui.PersonalDataActivity;
import com.briterex.video.share.ShareEntity;
import com.briterex.video.ui.dialog.ShareDialog;
import com.briterex.video.user.Author;
import com.briterex.video.user.UserManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthorMainFragment extends TtkBaseFragment implements AuthorFragment.ShortVideoCallback, AuthorTinyVideoFragment.TinyVideoCallback, AuthorLoadListener {


    @BindView(R.id.title_tv)
    protected TextView titleTv;
    @BindView(R.id.btn_change_to_short_video)
    TextView btnChangeToShortVideo;
    @BindView(R.id.btn_change_to_tiny_video)
    TextView btnChangeToTinyVideo;
    @BindView(R.id.ll_tab_container)
    protected LinearLayout llTabContainer;
    @BindView(R.id.fake_status_bar)
    protected View mFakeStatusBar;

    @BindView(R.id.view_pager)
    protected UnslideViewPager viewPager;

    @BindView(R.id.author_head)
    SimpleDraweeView authorHead;
    @BindView(R.id.ll_root_view)
    CoordinatorLayout llRootView;
    /**
     * Found by id in initViews instead of bound, so it stays null until that runs.
     */
    TextView tvIntro;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.ll_identity)
    LinearLayout llIdentity;
    @BindView(R.id.img_head_vip)
    SimpleDraweeView imgHeadVip;
    @BindView(R.id.btn_pay_attation)
    Button btnPayAttation;
    @BindView(R.id.tv_title_hint)
    TextView tvTitleHint;

    @BindView(R.id.title_right_tv)
    TextView tvFollowHint;
    @BindView(R.id.nickname)
    TextView nickname;
    protected String authorUid;
    private LinearLayout videoNumLayout;
    protected String videoId;


    /**
     * Counts reported by the two child tabs; their sum becomes the video count in MSG_UPDATE_TABS.
     */
    private int shortVideoCount = 0;
    private int tinyVideoCount = 0;
    /**
     * Set only on a positive count and cleared only by resetState, so a later zero does not undo
     * them.
     */
    private boolean hasShortVideos = false;
    private boolean hasTinyVideos = false;


    /**
     * Becomes true when MSG_UPDATE_TABS runs; after that, further counts update the tab labels but
     * no longer schedule tab updates.
     */
    private boolean dataLoaded = false;

    @BindView(R.id.tv_identity)
    TextView tvIdentity;
    @BindView(R.id.rl_title_hint)
    RelativeLayout rlTitleHint;
    @BindView(R.id.title_right_layout)
    RelativeLayout titleRightLayout;
    @BindView(R.id.title_right_image)
    ImageView titleRightImage;
    @BindView(R.id.iv_icon_identity)
    SimpleDraweeView ivIconIdentity;

    private ShareDialog shareDialog;


    private LinearLayout fansNumLayout;
    private LinearLayout followNumLayout;

    /**
     * Null until onAuthorLoaded; the click handlers and onAuthorResult check it before use.
     */
    protected Author author;
    protected AuthorFollowPresenter presenter;

    protected static final String KEY_OUID = "ouid";
    protected static final String KEY_VID = "vid";

    public static final int MSG_UPDATE_TABS = 0;
    public static final int MSG_SHOW_TABS = 1;
    public static final int MSG_LOAD_PAGE = 2;

    public static AuthorMainFragment newInstance(String authorUid) {
        AuthorMainFragment fragment = new AuthorMainFragment();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_OUID, authorUid);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Returns the page to its first-load look: first tab, fully expanded header, zeroed counts and
     * hidden tabs. It also clears the flags so the next counts schedule MSG_UPDATE_TABS again.
     */
    public void resetState() {
        viewPager.setCurrentItem(0);
        resetAppBarOffset();
        btnChangeToShortVideo.setSelected(true);
        btnChangeToTinyVideo.setSelected(false);
        setCount(fansNumLayout, "0");
        setCount(followNumLayout, "0");
        setCount(videoNumLayout, "0");

        llTabContainer.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.INVISIBLE);

        hasShortVideos = false;
        hasTinyVideos = false;
        dataLoaded = false;
    }

    public void resetAppBarOffset() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        // Only an AppBarLayout.Behavior carries the scroll offset; an offset of 0 is the fully
        // expanded header, so the reset is skipped when it is already there.
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();

            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_author, container, false);
        ButterKnife.bind(this, view);
        EventBusHelper.register(this);
        Bundle bundle = getArguments();
        // getArguments is read without a null check, so the fragment must be built through
        // newInstance.
        authorUid = bundle.getString(KEY_OUID);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        // Compares uids without the login check that isSelf makes. When the viewer is not the
        // author, the follow hint in the title bar is made visible but fully transparent, so the
        // offset listener below can fade it in.
        if (!UserManager.getInstance().getUser().getUid().equals(authorUid)) {
            tvFollowHint.setSelected(true);
            titleRightLayout.setVisibility(View.VISIBLE);
            titleRightLayout.setAlpha(0);

            // When the share image is also shown, a 50dp right margin keeps the follow hint clear
            // of it.
            if (AppConfigHelper.getInstance().isShowShareBtnInAuthor()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleRightLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(getContext(), 50), 0);
            }
        }

        LinearLayout authorHeadInfo = (LinearLayout) view.findViewById(R.id.author_head_info);
        fansNumLayout = (LinearLayout) authorHeadInfo.findViewById(R.id.head_info_fans_num);
        followNumLayout = (LinearLayout) authorHeadInfo.findViewById(R.id.head_info_follow_num);
        videoNumLayout = (LinearLayout) authorHeadInfo.findViewById(R.id.head_info_video_num);
        // Must follow the three findViewById calls above, since the listeners are attached to
        // those layouts.
        setClickListeners();

        tvIntro = (TextView) view.findViewById(R.id.tv_word);
        setLabel(fansNumLayout, "粉丝数");
        setLabel(followNumLayout, "关注数");
        setLabel(videoNumLayout, "视频数");
        // Fades between the page title and the author hint as the header collapses. The fraction
        // collapsed is |offset| / range, and the title fades over 0.1 to 0.3 while the hint fades
        // in over 0.4 to 0.7.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // Example: range 400 and offset -80 give 0.2, so the title alpha is 1 - 0.1 / 0.2
                // = 0.5; offset -220 gives 0.55, so the hint alpha is 0.15 / 0.3 = 0.5.
                final float alpha = Math.abs(verticalOffset) / (float) totalScrollRange;
                // Branch order matters at the shared edges: exactly 0.1 falls in this branch,
                // which still gives the title alpha 1, and exactly 0.3 gives 0.
                if (0.1f <= alpha && alpha <= 0.3f) {
                    titleTv.setAlpha(1.0f - (alpha - 0.1f) / 0.2f);
                    rlTitleHint.setAlpha(0);
                    titleRightLayout.setAlpha(0);
                } else if (0.4 <= alpha && alpha <= 0.7) {
                    final float hintAlpha = (alpha - 0.4f) / 0.3f;
                    rlTitleHint.setAlpha(hintAlpha);
                    titleRightLayout.setAlpha(hintAlpha);
                    titleTv.setAlpha(0);
                } else if (0 <= alpha && alpha <= 0.1) {
                    rlTitleHint.setAlpha(0);
                    titleRightLayout.setAlpha(0);
                    titleTv.setAlpha(1);
                } else if (0.3f <= alpha && alpha <= 0.4f) {
                    rlTitleHint.setAlpha(0);
                    titleRightLayout.setAlpha(0);
                    titleTv.setAlpha(0);
                } else {

                    rlTitleHint.setAlpha(1);
                    titleRightLayout.setAlpha(1);
                    titleTv.setAlpha(0);
                }

            }
        });

    }

    private void setClickListeners() {
        fansNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both counts open the viewer's own list on their own page and the other author's
                // list elsewhere; that list needs the nick, so nothing opens before the author has
                // loaded.
                if (AuthorMainFragment.this.checkLogin()) {
                    if (isSelf()) {
                        MyFansActivity.start(AuthorMainFragment.this.getContext());
                    } else if (author != null) {
                        OtherFansActivity.start(AuthorMainFragment.this.getContext(), authorUid,
                                author.getNick());
                    }
                }
            }
        });
        followNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AuthorMainFragment.this.checkLogin()) {
                    if (isSelf()) {
                        MyfollowActivity.start(AuthorMainFragment.this.getContext());
                    } else if (author != null) {
                        OtherFollowActivity.start(AuthorMainFragment.this.getContext(), authorUid,
                                author.getNick());
                    }
                }
            }
        });
    }

    private void setCount(LinearLayout layout, String count) {
        setCountWithUnit(layout, count, false);
    }

    /**
     * Writes the number and shows the wan view only when the value has been scaled down by ten
     * thousand.
     */
    private void setCountWithUnit(LinearLayout layout, String count, boolean inTenThousand) {
        ((TextView) layout.findViewById(R.id.num)).setText(count);
        layout.findViewById(R.id.wan).setVisibility(inTenThousand ? View.VISIBLE : View.GONE);

    }

    private void setLabel(LinearLayout layout, String label) {
        ((TextView) layout.findViewById(R.id.laber)).setText(label);
    }


    protected void setupPager() {
        FragmentManager childFragmentManager = getChildFragmentManager();

        // Each call makes a new adapter with the current author, so every author load rebuilds the
        // tabs.
        AuthorPageAdapter pageAdapter = new AuthorPageAdapter(childFragmentManager, authorUid, videoId, author);

        viewPager.setAdapter(pageAdapter);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AuthorInfoEvent synEvent) {
        // Follow changes posted elsewhere take the same path as presenter results, so the uid
        // check in onAuthorResult filters them.
        onAuthorResult(synEvent.isFollowed(), synEvent.getUid());
    }

    /**
     * The signed-in user changed their intro: only their own page shows the new one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(IntroHolder synEvent) {
        if (!isSelf()) {
            return;
        }
        String intro = UserManager.getInstance().getUser().getIntro();
        tvIntro.setText(intro);
    }

    private boolean isSelf() {
        // False for a logged-out viewer even when the uids match.
        return isLoggedIn() && UserManager.getInstance().getUser().getUid().equals(authorUid);
    }

    @Override
    public void onAuthorLoaded(Author author) {
        this.author = author;
        String intro = author.getIntro();
        String portrait = author.getPortrait();
        String nick = author.getNick();
        // The author's own page turns the button into an edit action, which onFollowButtonClick
        // routes to PersonalDataActivity; other pages show the follow state in both the button and
        // the title hint.
        if (isSelf()) {
            btnPayAttation.setText(R.string.common_editor);
            btnPayAttation.setSelected(true);
        } else if (author.hasFollowed()) {
            btnPayAttation.setText(getResources().getString(R.string.has_followed));
            tvFollowHint.setText(getResources().getString(R.string.has_followed));
            btnPayAttation.setSelected(false);
        } else {
            btnPayAttation.setText(getResources().getString(R.string.has_not_followed));
            tvFollowHint.setText(getResources().getString(R.string.has_not_followed));
            btnPayAttation.setSelected(true);
        }

        if (!TextUtils.isEmpty(portrait)) {
            authorHead.setImageURI(portrait);
        }
        // An empty or null intro is replaced by the no-description text, whereas an empty portrait
        // or nick just leaves the old view content.
        if (!TextUtils.isEmpty(intro)) {
            tvIntro.setText(intro);
        } else {
            tvIntro.setText(ResourceUtils.getString(R.string.common_no_description));
        }
        //用户名
        if (!TextUtils.isEmpty(nick)) {
            nickname.setText(nick);
            tvTitleHint.setText(nick);

        }

        imgHeadVip.setVisibility(View.GONE);
        llIdentity.setVisibility(View.GONE);

        // Only the fans and follow counts come from the author here; the video count is written by
        // MSG_UPDATE_TABS once the tabs report.
        setFollowedCount(author.getFollowedcnt());
        setFollowCount(author.getFollowcnt());
        // The pager is built last, so the adapter receives the Author just stored.
        setupPager();
    }

    private void setFollowedCount(String pCount) {
        String count;
        // Long.valueOf throws on a null or non-numeric count, so the author's counts must be whole
        // numbers in text.
        Long longVale = Long.valueOf(pCount);
        boolean inTenThousand;
        // Example: "12345" is over 10000, so it becomes 1.2345, formatted as "1.2" with the wan
        // view shown; "10000" itself stays as is and the wan view stays hidden.
        if (longVale > 10000) {
            count = String.format("%.1f", (longVale / 10000.0));
            inTenThousand = true;
        } else {
            count = pCount;
            inTenThousand = false;
        }
        setCountWithUnit(fansNumLayout, count, inTenThousand);
    }

    private void setFollowCount(String pCount) {
        String count;
        Long longVale = Long.valueOf(pCount);
        boolean inTenThousand;
        if (longVale > 10000) {
            count = String.format("%.1f", (longVale / 10000.0));
            inTenThousand = true;
        } else {
            count = pCount;
            inTenThousand = false;
        }
        setCountWithUnit(followNumLayout, count, inTenThousand);
    }

    @Override
    public void onAuthorResult(boolean followed, String uid) {
        // Results and events for other authors, or before this author has loaded, leave the page.
        if (author == null || !TextUtils.equals(authorUid, uid)) {
            return;
        }
        // followed: the author is now followed ("1"). The UI and model change only when that
        // differs from the current followed value; the fans count goes up or down by one.
        if (author.getFollowed().equals(Author.hasAttention) != followed) {
            // Example: a fans count of "5" with followed true becomes "6", while unfollowing from
            // "0" gives max(0, -1) and stays at "0".
            author.setFollowedcnt(String.valueOf(Math.max(0, Long.valueOf(author.getFollowedcnt()) + (followed ? 1 : -1))));
            setFollowedCount(author.getFollowedcnt());
            if (followed) {
                author.setFollowed(Author.hasAttention);
                btnPayAttation.setText(getResources().getString(R.string.has_followed));
                tvFollowHint.setText(getResources().getString(R.string.has_followed));
                btnPayAttation.setSelected(false);

            } else {
                author.setFollowed(Author.hasNotAttention);
                btnPayAttation.setText(getResources().getString(R.string.has_not_followed));
                tvFollowHint.setText(getResources().getString(R.string.has_not_followed));
                btnPayAttation.setSelected(true);
            }
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending delayed messages are dropped when the page is leaving, so they cannot touch
        // views of a closing screen.
        if (activity.isFinishing()) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Serialises tab updates on the thread that created it. MSG_UPDATE_TABS is the one-time
     * decision about which tab to show, MSG_SHOW_TABS reveals the tabs, and MSG_LOAD_PAGE reloads
     * the author.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_TABS:
                    dataLoaded = true;

                    setCount(videoNumLayout, String.valueOf(shortVideoCount + tinyVideoCount));
                    // Only tiny videos: switch to that tab first, show the tabs shortly after
                    if (!hasShortVideos && hasTinyVideos) {
                        btnChangeToShortVideo.setSelected(false);
                        btnChangeToTinyVideo.setSelected(true);
                        viewPager.setCurrentItem(1);
                        handler.sendEmptyMessageDelayed(MSG_SHOW_TABS, 200);
                    } else {
                        llTabContainer.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                    }

                    break;
                case MSG_SHOW_TABS:
                    llTabContainer.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    break;
                case MSG_LOAD_PAGE:
                    loadAuthor();

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initContent() {

        initTitleBar();

        btnChangeToShortVideo.setSelected(true);
        btnChangeToTinyVideo.setSelected(false);
        titleTv.setText(R.string.author_home);

        // The share image appears only when app config enables it; otherwise it keeps its layout
        // state.
        updateShareButton();

        // Both tabs start at zero until the child fragments report their counts.
        btnChangeToShortVideo.setText(String.format("视频 %s", 0));
        btnChangeToTinyVideo.setText(String.format("小视频 %s", 0));
    }

    private void updateShareButton() {
        if (AppConfigHelper.getInstance().isShowShareBtnInAuthor()) {
            titleRightImage.setVisibility(View.VISIBLE);
            titleRightImage.setImageResource(R.drawable.activity_author_main_icon_share);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new AuthorFollowPresenter(this);
        // Loads as soon as the presenter exists, so the presenter must be created before
        // loadAuthor is called.
        loadAuthor();
    }


    public void loadAuthor() {
        presenter.loadAuthorInfo(authorUid);
    }

    @OnClick({R.id.btn_pay_attation, R.id.title_back_btn, R.id.btn_change_to_short_video, R.id.btn_change_to_tiny_video, R.id.title_right_layout, R.id.title_right_tv, R.id.title_right_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_change_to_short_video:
                viewPager.setCurrentItem(0);
                btnChangeToShortVideo.setSelected(true);
                btnChangeToTinyVideo.setSelected(false);

                break;
            case R.id.btn_change_to_tiny_video:
                // Playback is stopped before the tiny-video tab opens; the short-video tab
                // switches without stopping anything.
                PlaybackController.getInstance().stopPlayback(true);

                viewPager.setCurrentItem(1);
                btnChangeToShortVideo.setSelected(false);
                btnChangeToTinyVideo.setSelected(true);
                break;
            case R.id.title_back_btn:
                getActivity().onBackPressed();
                break;
            case R.id.btn_pay_attation:
            case R.id.title_right_layout:
                onFollowButtonClick();
                break;
            case R.id.title_right_image:
                // The share entity takes the author's nick and portrait when loaded. The ${uid}
                // placeholder in the link is filled with the page's uid, and a configured share
                // text has ${nick} replaced and then overrides title and description.
                if (checkLogin()) {
                    ShareEntity shareEntity = new ShareEntity();
                    if (author != null) {
                        shareEntity.title = author.getNick();
                        shareEntity.description = shareEntity.title;
                        shareEntity.pic = author.getPortrait();
                    }
                    shareEntity.sharelink = "http://h5.share.example/h5/app/sharehome.html?uid=${uid}";

                    if (!TextUtils.isEmpty(shareEntity.sharelink)) {
                        shareEntity.sharelink = shareEntity.sharelink.replace("${uid}", authorUid);
                    }
                    if (AppConfigHelper.getInstance().getAuthorShareText() != null) {
                        if (author != null) {
                            shareEntity.title = AppConfigHelper.getInstance().getAuthorShareText().replace("${nick}", author.getNick());
                            shareEntity.description = shareEntity.title;
                        }

                    }

                    shareDialog = new ShareDialog(activity, shareEntity);
                    shareDialog.show();
                }
                break;
            default:
                break;
        }
    }

    private void onFollowButtonClick() {
        UserManager userManager = UserManager.getInstance();
        // Clicks are ignored until the author has loaded and when the uid is empty. Otherwise the
        // presenter is asked for the opposite of the cached follow state, and the UI changes only
        // when onAuthorResult reports back.
        if (userManager.hasLogin() && userManager.getUser().getUid().equals(authorUid)) {
            PersonalDataActivity.start(activity);
        } else {
            if (author != null) {
                if (author.hasFollowed()) {
                    if (!TextUtils.isEmpty(authorUid)) {
                        presenter.unfollow(authorUid);
                    }

                } else {
                    if (!TextUtils.isEmpty(authorUid)) {
                        presenter.follow(authorUid);
                    }
                }
            }

        }
    }

    @Override
    public void setShortVideoCount(int count) {
        btnChangeToShortVideo.setText(String.format("视频 %s", count));
        shortVideoCount = count;
        if (count > 0) {
            hasShortVideos = true;
        }

        // Debounces the two tab reports: the first count schedules MSG_UPDATE_TABS after 1000 ms.
        // If the other count arrives while that is pending, the update is sent at once, so the
        // decision waits at most one second for the second tab.
        if (!dataLoaded) {
            if (handler.hasMessages(MSG_UPDATE_TABS)) {
                handler.removeMessages(MSG_UPDATE_TABS);
                handler.sendEmptyMessage(MSG_UPDATE_TABS);
            } else {
                handler.sendEmptyMessageDelayed(MSG_UPDATE_TABS, 1000);
            }
        }
    }

    @Override
    public void setTinyVideoCount(int count) {
        // Same flow as setShortVideoCount, for the second tab.
        btnChangeToTinyVideo.setText(String.format("小视频 %s", count));
        tinyVideoCount = count;
        if (count > 0) {
            hasTinyVideos = true;
        }
        if (!dataLoaded) {
            if (handler.hasMessages(MSG_UPDATE_TABS)) {
                handler.removeMessages(MSG_UPDATE_TABS);
                handler.sendEmptyMessage(MSG_UPDATE_TABS);
            } else {
                handler.sendEmptyMessageDelayed(MSG_UPDATE_TABS, 1000);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events stop once the views they update
        // are gone.
        EventBusHelper.unregister(this);
    }
}
