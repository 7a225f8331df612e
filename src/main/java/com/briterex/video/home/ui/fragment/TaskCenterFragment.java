/*
 * Web fragment that shows a task page whose URL comes from the user's asset data. loadData creates
 * the MyPresenter lazily and asks it for the asset, and the presenter answers through showAsset.
 * showAsset builds the URL, sometimes appending the money amount, and loads it into the inherited
 * web view. A login event runs loadData again, and resume and pause are forwarded to the web view.
 */
package com.briterex.video.home.ui.fragment;

import android.text.TextUtils;

import com.briterex.video.R;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.my.presenter.MyPresenter;
import com.briterex.video.my.entity.MyAsset;
import com.briterex.video.my.entity.TaskStatus;
import com.briterex.video.my.entity.UnreadMsgCnt;
import com.briterex.video.my.ui.MyCenterView;
import com.briterex.video.login.event.LoginEvent;
import com.briterex.video.user.User;
import com.briterex.video.webkit.MainWebFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskCenterFragment extends MainWebFragment implements MyCenterView {

    MyPresenter                presenter;
    private MyAsset   asset;

    @Override
    protected void loadData() {
        // The presenter is created on the first load and reused by later reloads, such as those
        // after a login.
        if (presenter == null) {
            presenter = new MyPresenter(this);
        }
        presenter.loadAsset();
    }

    public void loadUrl(String url) {

        // An empty or null URL shows a toast instead of loading anything.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(ResourceUtils.getString(R.string.h5_url_empty));
        } else {
            mainWebview.loadUrl(url);
        }
    }

    public static TaskCenterFragment newInstance() {
        return new TaskCenterFragment();
    }

    @Override
    public void showUser(User user) {
    }

    @Override
    public void showAsset(MyAsset data) {
        // Null data leaves the previous asset and the page as they are.
        if (data != null) {
            asset = data;
            if (shouldShowMoney()) {
                if (data.getMoney() != null) {
                    // For example, task URL u with money 12 loads u?totoalmoney=12; without money,
                    // or when shouldShowMoney() is false, the plain task URL loads.
                    loadUrl(data.getTask_url() + "?totoalmoney=" + data.getMoney());
                } else {
                    loadUrl(data.getTask_url());
                }
            } else {
                loadUrl(data.getTask_url());
            }
        }
    }

    @Override
    public void showUnreadMsgCount(UnreadMsgCnt data) {
    }

    @Override
    public void showTaskStatus(TaskStatus data) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(LoginEvent event) {
        loadData();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (mainWebview != null){
            mainWebview.onResume();
            // Coming back to this fragment steps the web view back one page when it has history.
            if (mainWebview.canGoBack()) {
                mainWebview.goBack();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mainWebview != null){
            mainWebview.onPause();
        }
    }
}
