/*
 * Bottom-tab host that switches four child screens in the activity's fragment manager: home (index
 * 0), tiny video (1), follow (2, on TAB_COIN) and my page (3), each added to fl_container with its
 * index as tag. Home is created in initView and shown by initData; the others are created on first
 * selection, and showFragment hides the current screen and adds or shows the next. Each switch
 * tells the activity pager whether it may swipe. Back presses route through handleBack into a
 * two-press exit that FragmentHandler resets after two seconds.
 */
package com.briterex.video.home.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briterex.video.R;
import com.briterex.video.base.TtkBaseFragment;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.prefs.PreferenceUtils;
import com.briterex.video.common.event.EventBusHelper;
import com.briterex.video.follow.ui.FollowMainFragment;
import com.briterex.video.home.action.ViewHolderPlaybackController;
import com.briterex.video.home.entity.PopupDetailEntity;
import com.briterex.video.home.model.BannerModel;
import com.briterex.video.home.model.ItemPosition;
import com.briterex.video.home.presenter.PopupManager;
import com.briterex.video.home.ui.fragment.HomeFragment;
import com.briterex.video.home.view.TabView;
import com.briterex.video.login.event.LoginEvent;
import com.briterex.video.login.event.LogoutEvent;
import com.briterex.video.my.event.UnreadCountHolder;
import com.briterex.video.my.presenter.MyPresenter;
import com.briterex.video.my.entity.MyAsset;
import com.briterex.video.my.entity.TaskStatus;
import com.briterex.video.my.entity.UnreadMsgCnt;
import com.briterex.video.my.ui.MyCenterView;
import com.briterex.video.my.ui.MyFragment;
import com.briterex.video.share.ShareReporter;
import com.briterex.video.tinyvideo.ui.TinyVideoFragmentV2;
import com.briterex.video.user.User;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页主fragment
 */
public class MainHomeFragment extends TtkBaseFragment implements TabView.TabActionListener, MyCenterView {

	private static final String logTag = MainHomeFragment.class.getSimpleName();
	/**
	 * The host activity's support fragment manager, not a child manager, so the tags "0" to "3"
	 * share the activity's tag space.
	 */
	private FragmentManager fragmentManager;
	@BindView(R.id.fl_container)
	FrameLayout flContainer;
	@BindView(R.id.tabView)
	TabView tabView;
	@BindView(R.id.shadow)
	View shadow;
	private HomeFragment homeFragment;
	private TinyVideoFragmentV2 tinyVideoFragment;
	private FollowMainFragment followFragment;
	private MyFragment myFragment;
	/**
	 * The screen shown now; showFragment pauses and hides it before switching, and handleExit
	 * checks it for the home screen.
	 */
	private TtkBaseFragment currentFragment;

	private FragmentHandler handler;

	private MyPresenter myPresenter;
	/**
	 * Whether the tiny-video tab's first-visit red dot has been cleared; loaded from preferences
	 * in initData.
	 */
	private boolean isFirstTinyVideoTab = false;

	/**
	 * True for two seconds after the first exit press; a second press within that window finishes
	 * the activity.
	 */
	private boolean isExitPending = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_main_home, container, false);
		ButterKnife.bind(this, convertView);
		// Registered here and unregistered in onDestroyView, so bus events reach this fragment
		// only while its view exists.
		EventBusHelper.register(this);
		handler = new FragmentHandler(this);
		return convertView;
	}

	@Override
	protected void initView() {
		fragmentManager = ((FragmentActivity) mActivity).getSupportFragmentManager();
		homeFragment = HomeFragment.newInstance();
		// The My tab's red dot shows while the user is logged out.
		tabView.setMyRedDot(!isLoggedIn());
		tabView.setTabActionListener(this);
	}

	@Override
	protected void initData() {
		myPresenter = new MyPresenter(this);
		// If the stored flag is false, the tiny-video tab shows its red dot until it is selected.
		isFirstTinyVideoTab = PreferenceUtils.getBoolean("is_first_short_video_reddot_tab");
		if (!isFirstTinyVideoTab) {
			tabView.setShortVideoRedDot(true);
		}
		showFragment(homeFragment, 0);
	}


	public void handleVolumeKey(int keyCode, KeyEvent event) {
		// Uses the event's key code, not the keyCode argument; volume keys reach the tiny-video
		// screen only while it is visible.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
				&& tinyVideoFragment != null && tinyVideoFragment.isVisible()) {
			tinyVideoFragment.onVolumeKey();
		}
	}

	public void handleBack() {
		// From follow, tiny video or my page, back returns to home and counts as the first exit
		// press. From home it counts only when list playback is stopped. Example: on my page with
		// no popups, back shows home and toasts; a second back within two seconds, with playback
		// stopped, finishes the activity.
		if (followFragment != null && followFragment.isVisible()) {
			// 从快乐赚钱切换到主页
			showFragment(homeFragment, 0);
			handleExit();
		} else if (tinyVideoFragment != null && tinyVideoFragment.isVisible()) {
			// The tiny-video screen gets first claim on back; only when it does not consume it is
			// its player released and home shown.
			if (!tinyVideoFragment.handleBackPressed()) {
				// 释放资源然后切屏
				tinyVideoFragment.stopPlay();
				tinyVideoFragment.releasePlayer();
				showFragment(homeFragment, 0);
				handleExit();
			}
		} else if (myFragment != null && myFragment.isVisible()) {
			showFragment(homeFragment, 0);
			handleExit();
		} else if (ViewHolderPlaybackController.getInstance().isStopped()) {
			// 如果当前没有播放，则主动退出app
			handleExit();
		}
	}

	private void handleExit() {
		if (!isExitPending) {
			// A first press on home with popups queued clears them and shows the exit-scene popup
			// instead of arming exit.
			if (currentFragment instanceof HomeFragment) {
				HomeFragment mainHome = ((HomeFragment) currentFragment);
				if (PopupManager.getInstance().hasPopup()) {
					// 第一次退出，如果有弹窗，则先清空弹窗，再展示一次
					PopupManager.getInstance().clear();
					PopupManager.getInstance().show(getActivity(), PopupDetailEntity.EXIT_APP_SCENE);
					return;
				}
				mainHome.notifyVisibilityChanged(false);
			}

			isExitPending = true;
			ToastUtils.show(ResourceUtils.getString(R.string.exit_press_again));
			// Replaces any earlier reset, so the window is always two seconds from the latest
			// arming.
			handler.removeMessages(FragmentHandler.MSG_RESET_EXIT);
			handler.sendEmptyMessageDelayed(FragmentHandler.MSG_RESET_EXIT, TimeUnit.SECONDS.toMillis(2));
		} else if (isActivityAlive()){
			mActivity.finish();
		}
	}

	public void resetExitPending() {
		isExitPending = false;
	}

	@Override
	public void onTabSelected(int index) {
		switch (index) {
			case TabView.TAB_HOME:
				selectHome();
				break;
			case TabView.TAB_SHORT_VIDEO:
				selectTinyVideo();
				break;
			case TabView.TAB_COIN:
				selectFollow();
				break;
			case TabView.TAB_MY:
				selectMy();
				break;
			default:
				break;
		}
	}

	/**
	 * MainHomeActivity handles this by enabling or disabling pager swiping.
	 */
	private void postCanChange(boolean changeble) {
		EventBus.getDefault().post(new CanChangeEvent(changeble));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(LoginEvent event) {
		tabView.setMyRedDot(!isLoggedIn());
		myPresenter.loadUnreadCount();
	}

	@Override
	public void onTabReselected(int index) {
		switch (index) {
			case TabView.TAB_HOME:
				if (homeFragment != null) {
					homeFragment.notifyVisibilityChanged(true);
				}
				break;
			case TabView.TAB_COIN:
				if (followFragment != null) {
					followFragment.onReselect(true);
				}
				break;
			default:
				break;
		}
	}

	private void showFragment(TtkBaseFragment fragment, int index) {
		// Pager swiping and the shadow are turned off only for index 1, the tiny-video screen.
		postCanChange(index != 1);
		shadow.setVisibility(index == 1 ? View.GONE : View.VISIBLE);
		// 在切换fragment的时候，刷新 个人中心小红点
		if (isLoggedIn()) {
			myPresenter.loadUnreadCount();
		}
		// Selecting the screen already shown only re-runs its onResume; the tab position and
		// transactions stay unchanged.
		if (currentFragment == fragment) {
			fragment.onResume();
		} else {
			if (!fragment.isAdded()) {
				// Any fragment already holding this index's tag is removed first, so the tag maps
				// to one fragment before the new one is added.
				Fragment oldFragment = fragmentManager.findFragmentByTag(String.valueOf(index));
				if (oldFragment != null) {
					// 移除原先资源
					fragmentManager.beginTransaction()
							.remove(oldFragment)
							.commitAllowingStateLoss();
				}
				if (currentFragment != null) {
					currentFragment.onPause();
					fragmentManager.beginTransaction()
							.hide(currentFragment)
							.add(R.id.fl_container, fragment, String.valueOf(index))
							.commitAllowingStateLoss();
				} else {
					fragmentManager.beginTransaction()
							.add(R.id.fl_container, fragment, String.valueOf(index))
							.commitAllowingStateLoss();
				}
			} else {
				if (currentFragment != null) {
					currentFragment.onPause();
					fragment.onResume();
					fragmentManager.beginTransaction()
							.hide(currentFragment)
							.show(fragment)
							.commitAllowingStateLoss();
				}
			}
			tabView.setPosition(index);
			currentFragment = fragment;
		}

	}

	/**
	 * 根据index移除fragment
	 * @param index
	 */
	private void removeTaggedFragment(int index) {
		if (fragmentManager != null) {
			Fragment oldFragment = fragmentManager.findFragmentByTag(String.valueOf(index));
			if (oldFragment != null) {
				fragmentManager.beginTransaction()
						.remove(oldFragment)
						.commitAllowingStateLoss();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(ItemPosition position) {
		// Positions of 4 or more are dropped before reaching the tab switch.
		if (position != null && position.position < 4) { // 兼容数组越界问题
			onTabSelected(position.position);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(LogoutEvent event) {
		tabView.hideUnreadMsgCount();

		tabView.setMyRedDot(!isLoggedIn());

		// Goes home first, then removes the my-page (tag 3) and follow (tag 2) fragments from the
		// manager. The fields keep their instances, so selecting those tabs again re-adds them
		// through the not-added path of showFragment.
		if (homeFragment != null) {
			selectHome();
		}

		// 针对快乐赚钱和个人中心的特殊处理 logout后清除fragment缓存
		if (myFragment != null) {
			removeTaggedFragment(3);
		}
		if (followFragment != null) {
			removeTaggedFragment(2);
		}
	}

	public void selectHome() {
		if (followFragment != null) {
			followFragment.pauseContent();
		}
		if (tinyVideoFragment != null) {
			tinyVideoFragment.onTabHidden();
			tinyVideoFragment.stopPlay();
			tinyVideoFragment.releasePlayer();
			tinyVideoFragment.setCurrentTab(false);
		}
		// beforeShow runs before the switch and afterShow after the report.
		homeFragment.beforeShow();
		showFragment(homeFragment, 0);
		ShareReporter.report(getContext(), "home");
		homeFragment.afterShow();
	}

	public void selectTinyVideo() {
		// The first selection clears the red dot for the rest of this fragment's life.
		if (!isFirstTinyVideoTab) {
			tabView.setShortVideoRedDot(false);
			isFirstTinyVideoTab = true;
		}
		if (homeFragment != null) {
			homeFragment.onTabLeave();
		}
		if (followFragment != null) {
			followFragment.pauseContent();
		}
		// Created once, lazily, and marked as the current tab; onTabShown and then startPlay run
		// only after the switch.
		if (tinyVideoFragment == null) {
			tinyVideoFragment = TinyVideoFragmentV2.newInstance(null, "底部tab");
			tinyVideoFragment.setCurrentTab(true);
		}
		showFragment(tinyVideoFragment, 1);
		ShareReporter.report(getContext(), "tiny_video");
		tinyVideoFragment.onTabShown();
		tinyVideoFragment.startPlay();
	}

	public void selectFollow() {
		// True only when this call creates the follow fragment; an existing one is refreshed after
		// being shown.
		boolean firstTab = false;
		if (tinyVideoFragment != null) {
			tinyVideoFragment.onTabHidden();
			tinyVideoFragment.stopPlay();
			tinyVideoFragment.releasePlayer();
			tinyVideoFragment.setCurrentTab(false);
		}
		if (homeFragment != null) {
			homeFragment.onTabLeave();
		}
		if (followFragment == null) {
			firstTab = true;
			followFragment = FollowMainFragment.newInstance();

		}
		showFragment(followFragment, 2);
		if (!firstTab) {
			followFragment.refreshContent();
		}
		ShareReporter.report(getContext(), "task_center");
	}

	public void selectMy() {
		if (tinyVideoFragment != null) {
			tinyVideoFragment.onTabHidden();
			tinyVideoFragment.stopPlay();
			tinyVideoFragment.releasePlayer();
			tinyVideoFragment.setCurrentTab(false);
		}
		if (homeFragment != null) {
			homeFragment.onTabLeave();
		}
		if (followFragment != null) {
			followFragment.pauseContent();
		}
		if (myFragment == null) {
			myFragment = MyFragment.newInstance();
		}
		showFragment(myFragment, 3);
		if (isLoggedIn()) {
			// Posted after the pending commit, so a newly added My tab loads its asset too.
			handler.post(new Runnable() {
				@Override
				public void run() {
					EventBus.getDefault().post(new BannerModel());
				}
			});
		}
		ShareReporter.report(getContext(), "my_page");
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBusHelper.unregister(this);
	}

	@Override
	public void showUser(User user) {
		// ignore
	}

	@Override
	public void showAsset(MyAsset myAsset) {
		// ignore
	}

	@Override
	public void showUnreadMsgCount(UnreadMsgCnt result) {
		// Shows the badge when there are unread messages and hides it otherwise; UnreadCountHolder
		// events below follow the same rule.
		if (result.haveUnreadMsgCnt()) {
			tabView.showUnreadMsgCount(result);
		} else {
			tabView.hideUnreadMsgCount();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(UnreadCountHolder unreadCountHolder) {
		if (tabView != null) {
			UnreadMsgCnt result = unreadCountHolder.getUnreadMsgCnt();
			if (result.haveUnreadMsgCnt()) {
				tabView.showUnreadMsgCount(result);
			} else {
				tabView.hideUnreadMsgCount();
			}
		}
	}

	@Override
	public void showTaskStatus(TaskStatus taskStatus) {
	}

	/**
	 * Clears the exit flag two seconds after the first press and holds the fragment weakly, so a
	 * pending reset does not keep it alive; MSG_RESERVED has no case and is ignored.
	 */
	static class FragmentHandler extends Handler {

		public static final int MSG_RESET_EXIT = 0X01;
		public static final int MSG_RESERVED = 0X02;

		private WeakReference<MainHomeFragment> fragmentRef;

		public FragmentHandler(MainHomeFragment fragment) {
			this.fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			if (fragmentRef != null && fragmentRef.get() != null) {
				switch (msg.what) {
					case MSG_RESET_EXIT:
						fragmentRef.get().resetExitPending();
						break;
					default:
						break;
				}
			}
		}
	}

}
