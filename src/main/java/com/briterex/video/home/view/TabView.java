/*
 * Shows a four-tab bottom bar (home, short video, coin, my) inflated from a layout, with badges
 * for new short video content and unread messages. Clicks only report to a TabActionListener. The
 * highlighted tab changes only when setPosition is called, so the host decides whether a tap
 * switches tabs. Home and coin report a second tap on the current tab as a reselect and spin their
 * icon, while my and short video always report a selection. currentPosition, set through
 * setPosition, is the state the click handler and the selection methods share.
 */
package com.briterex.video.home.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briterex.video.R;
import com.briterex.video.base.ui.reddot.BadgeView;
import com.briterex.video.base.utils.prefs.PreferenceUtils;
import com.briterex.video.my.entity.UnreadMsgCnt;

public class TabView extends LinearLayout {
    /**
     * Tab indexes passed to setPosition and to both listener callbacks.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_SHORT_VIDEO = 1;
    public static final int TAB_COIN = 2;
    public static final int TAB_MY = 3;
    @BindView(R.id.iv_tab_home)
    ImageView ivTabHome;
    @BindView(R.id.tv_tab_home)
    TextView tvTabHome;
    @BindView(R.id.iv_tab_coin)
    ImageView ivTabCoin;
    @BindView(R.id.tv_tab_coin)
    TextView tvTabCoin;
    @BindView(R.id.ll_coin)
    LinearLayout llCoin;
    @BindView(R.id.iv_tab_my)
    ImageView ivTabMy;
    @BindView(R.id.tv_tab_my)
    TextView tvTabMy;
    @BindView(R.id.ll_my)
    LinearLayout llMy;
    @BindView(R.id.ll_home)
    LinearLayout llHome;
    @BindView(R.id.tab_my_reddot)
    BadgeView tabMyReddot;
    @BindView(R.id.rl_my)
    RelativeLayout rlMy;
    @BindView(R.id.ll_short_video)
    RelativeLayout llShortVideo;
    @BindView(R.id.iv_tab_short_video)
    ImageView ivTabShortVideo;
    @BindView(R.id.tv_tab_short_video)
    TextView tvTabShortVideo;
    @BindView(R.id.tab_short_video_reddot)
    TextView tabShortVideoReddot;
    @BindView(R.id.tv_unread_msg_num)
    TextView tvUnreadMsgNum;

    /**
     * Starts at home and changes only through selectTab, never directly from a click.
     */
    private int currentPosition = 0;
    private TabActionListener listener;

    public interface TabActionListener {
        /**
         * Sent for a tap meant to switch tabs; the view does not restyle itself in response.
         */
        public void onTabSelected(int position);

        /**
         * Sent only for the home and coin tabs, and only when that tab is already current.
         */
        public void onTabReselected(int position);
    }

    public void setTabActionListener(TabActionListener listener) {
        this.listener = listener;
    }

    public TabView(Context context) {
        super(context);
        init(context);
    }

    public TabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * 初始化父布局LinearLayout
     */
    private void init(Context context) {
        View view = inflate(context, R.layout.tab_main_home, this);
        // inflate with this as root returns this view, so the binding finds the tab children
        // inside the bar itself.
        ButterKnife.bind(this, view);
    }

    private void selectTab(int position) {
        // Stored even for an index outside 0 to 3; in that case no tab changes its look.
        currentPosition = position;
        switch (position) {
            case TAB_HOME:
                // Every case sets all four tabs, so exactly one stays highlighted.
                setHomeSelected(true);
                setShortVideoSelected(false);
                setCoinSelected(false);
                setMySelected(false);
                break;
            case TAB_SHORT_VIDEO:

                setHomeSelected(false);
                setShortVideoSelected(true);
                setCoinSelected(false);
                setMySelected(false);
                break;
            case TAB_COIN:
                setHomeSelected(false);
                setShortVideoSelected(false);
                setCoinSelected(true);
                setMySelected(false);
                break;

            case TAB_MY:
                setHomeSelected(false);
                setShortVideoSelected(false);
                setCoinSelected(false);
                setMySelected(true);
                break;
        }
    }

    public void setMyRedDot(boolean hasRedDot) {

        if (hasRedDot) {
            tabMyReddot.show();
        } else {
            tabMyReddot.hide(true);
        }
    }

    public void showUnreadMsgCount(UnreadMsgCnt cnt) {
        // Made visible on every call; hideUnreadMsgCount is the only call here that removes it.
        tvUnreadMsgNum.setVisibility(VISIBLE);
        tvUnreadMsgNum.setText(cnt.getCount());
    }

    public void hideUnreadMsgCount() {
        tvUnreadMsgNum.setVisibility(GONE);
    }

    public void setShortVideoRedDot(boolean hasRedDot) {
        if (hasRedDot) {
            tabShortVideoReddot.setText("\u65b0");
            tabShortVideoReddot.setVisibility(VISIBLE);
        } else {
            tabShortVideoReddot.setVisibility(GONE);
            // The flag is stored on every call with false, not only the first.
            PreferenceUtils.put("is_first_short_video_reddot_tab", true);
        }
    }

    private void setHomeSelected(boolean isSelected) {
        ivTabHome.setSelected(isSelected);
        tvTabHome.setSelected(isSelected);
        // The selected home tab shows the refresh label in place of the home label.
        tvTabHome.setText(isSelected ? R.string.main_home_tab_refresh : R.string.main_home_tab_home);
    }

    private void setCoinSelected(boolean isSelected) {
        ivTabCoin.setSelected(isSelected);
        tvTabCoin.setSelected(isSelected);
    }

    private void setMySelected(boolean isSelected) {
        ivTabMy.setSelected(isSelected);
        tvTabMy.setSelected(isSelected);
    }

    private void setShortVideoSelected(boolean isSelected) {
        ivTabShortVideo.setSelected(isSelected);
        tvTabShortVideo.setSelected(isSelected);
    }

    @OnClick({R.id.ll_coin, R.id.ll_home, R.id.rl_my, R.id.ll_short_video})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.ll_coin:
                if (currentPosition == TAB_COIN) {
                    if (listener != null) {
                        listener.onTabReselected(TAB_COIN);
                    }
                    // Only a reselect spins the icon; a plain selection never does.
                    rotateView(ivTabCoin);
                } else {
                    if (listener != null) {
                        listener.onTabSelected(TAB_COIN);
                    }
                }

                break;
            case R.id.ll_home:

                if (currentPosition == TAB_HOME) {
                    if (listener != null) {
                        listener.onTabReselected(TAB_HOME);
                    }
                    rotateView(ivTabHome);
                } else {
                    if (listener != null) {
                        listener.onTabSelected(TAB_HOME);
                    }
                }

                break;
            // There is no current-tab check here, so tapping my while already on my still sends
            // onTabSelected.
            case R.id.rl_my:
                if (listener != null) {
                    listener.onTabSelected(TAB_MY);
                }

                break;
            case R.id.ll_short_video:
                if (listener != null) {
                    listener.onTabSelected(TAB_SHORT_VIDEO);
                }
                break;
        }
    }

    /**
     * 旋转方法
     */
    public void rotateView(View view) {
        // Rotation runs 0 to 180 to 360 degrees over 500ms, so the icon ends in its starting
        // orientation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f, 360f);
        animator.setDuration(500);
        animator.start();
    }


    public void setPosition(int position) {
        // The only public way to change the highlighted tab and currentPosition.
        selectTab(position);
    }

    public void hideCoin() {
        if (llCoin != null) {
            // GONE takes the coin tab out of layout as well as out of view.
            llCoin.setVisibility(GONE);
        }
    }
}
