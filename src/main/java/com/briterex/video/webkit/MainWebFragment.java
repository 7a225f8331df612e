/*
 * Shows the URL from its arguments in a WebView with JavaScript and DOM storage on. Titles of
 * loaded pages go to a MainWebActivity host, and each LoginEvent on the event bus loads the URL
 * again. The web view and the bus registration share one lifetime, from onCreateView to
 * onDestroyView, and loadData and goBack both act on that web view.
 */
package com.briterex.video.webkit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briterex.video.R;
import com.briterex.video.base.TtkBaseFragment;
import com.briterex.video.login.event.LoginEvent;
import com.briterex.video.user.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A web page in a WebView: loads the URL of its arguments, keeps the links it follows inside, and
 * reloads after a login.
 */
public class MainWebFragment extends TtkBaseFragment {

    private static final String ARG_URL = "url";

    /**
     * Null before onCreateView and again after onDestroyView; goBack checks for that.
     */
    protected WebView mainWebview;

    public static MainWebFragment newInstance(String url) {
        MainWebFragment fragment = new MainWebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_web, container, false);
        mainWebview = (WebView) view.findViewById(R.id.main_webview);
        mainWebview.getSettings().setJavaScriptEnabled(true);
        mainWebview.getSettings().setDomStorageEnabled(true);
        // Without a WebViewClient, followed links would be handed to another app instead of
        // loading in this view.
        mainWebview.setWebViewClient(new WebViewClient());
        mainWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title is dropped when the host is any other activity or the fragment is
                // detached, since a null getActivity() fails the instanceof.
                if (getActivity() instanceof MainWebActivity) {
                    ((MainWebActivity) getActivity()).setPageTitle(title);
                }
            }
        });
        // On the bus while the web view is there: a login reloads the page.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void loadData() {
        // Missing arguments or a missing url leave the web view blank rather than loading null.
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        if (url != null) {
            mainWebview.loadUrl(url);
        }
    }

    /**
     * Whether the task page may be given the user's money (only for a logged-in user).
     */
    protected boolean shouldShowMoney() {
        return UserManager.getInstance().hasLogin();
    }

    /**
     * Goes one page back in the web history; false when there is none.
     */
    public boolean goBack() {
        if (mainWebview != null && mainWebview.canGoBack()) {
            mainWebview.goBack();
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(LoginEvent event) {
        // Delivered on the main thread, so the web view may be touched here; it loads the same
        // argument URL again.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered here, matching the registration in onCreateView, so a login after the view
        // is gone never reaches loadData with a null web view.
        EventBus.getDefault().unregister(this);
        mainWebview.destroy();
        mainWebview = null;
    }
}
