/*
 * Turns BaseFragment's two start-up calls into hooks with a fixed order for subclasses to fill. It
 * also adds helpers most pages share: sizing a fake status bar, login checks and page-state tests.
 */
package com.briterex.video.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.briterex.video.R;
import com.briterex.video.base.ui.base.BaseFragment;
import com.briterex.video.common.util.ScreenUtils;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.user.UserManager;

/**
 * Base of the app's pages. BaseFragment runs initViews then initData once the activity is created;
 * here they run the hooks setupTitleBar, initView, initContent and initPresenter, then loadData.
 */
public abstract class TtkBaseFragment extends BaseFragment {

    /**
     * The host activity, set on attach and cleared on detach.
     */
    protected FragmentActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so subclasses need not call getActivity. It is null outside the attach-to-detach
        // span, so code running after onDetach must check it.
        activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    protected void initViews() {
        // Title bar first and presenter last, so initPresenter can rely on the views and content
        // already being set up.
        setupTitleBar();
        initView();
        initContent();
        initPresenter();
    }

    @Override
    protected void initData() {
        // Runs after initViews, so loadData finds the presenter in place.
        loadData();
    }

    /**
     * 标题栏
     */
    protected void setupTitleBar() {
    }

    /**
     * 初始化控件，视图已绑定
     */
    protected void initView() {
    }

    /**
     * 填充页面内容，在initView之后、initPresenter之前
     */
    protected void initContent() {
    }

    /**
     * 创建presenter
     */
    protected void initPresenter() {
    }

    /**
     * 加载数据
     */
    protected void loadData() {
    }

    /**
     * Sizes the layout's fake_status_bar view to the status bar height, so the title sits below
     * the status bar.
     */
    protected void initTitleBar() {
        View root = getView();
        // Does nothing before the view exists, or in layouts without fake_status_bar.
        View fakeStatusBar = root == null ? null : root.findViewById(R.id.fake_status_bar);
        if (fakeStatusBar != null) {
            ViewGroup.LayoutParams params = fakeStatusBar.getLayoutParams();
            // Writing the params back makes the view lay out again at the new height.
            params.height = ScreenUtils.getStatusBarHeight(getContext());
            fakeStatusBar.setLayoutParams(params);
        }
    }

    public boolean isLoggedIn() {
        return UserManager.getInstance().hasLogin();
    }

    /**
     * True when a user is logged in; otherwise opens the login page and returns false.
     */
    protected boolean checkLogin() {
        if (isLoggedIn()) {
            return true;
        }
        // Sends the user to log in and returns false so the caller stops. It does not wait for the
        // login result.
        MainLoginActivity.start(getActivity());
        return false;
    }

    /**
     * Called when the page changes while no user is logged in. Pages that need a user override
     * it; the default keeps the page as it is.
     */
    protected void handleNotLoggedIn(Activity host) {
    }

    /**
     * Added, with a live host activity and a view.
     */
    public boolean isFragmentActive() {
        // All three must hold before a subclass touches views, for example when a network reply
        // comes back after the page was closed.
        return isAdded() && isActivityAlive() && getView() != null;
    }

    /**
     * Shown to the user: added, visible and, inside a pager, the current page.
     */
    public boolean isFragmentVisible() {
        // getUserVisibleHint stays true outside a pager, so there isVisible alone decides.
        return isVisible() && getUserVisibleHint();
    }

    /**
     * The page's name in reports; subclasses name themselves.
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    public String getPageSubtitle() {
        return "";
    }
}
