/*
 * Runs two unrelated home-screen fetches through HomeApiImpl and UserGoldApi. loadTabs passes the
 * server tab list, or the built-in one, to the optional TabListView, and handleEvent turns the
 * watch-gold reply into a toast. Neither keeps state between runs, so each may be called again at
 * any time.
 */
package com.briterex.video.home.presenter;

import android.text.TextUtils;

import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.home.api.HomeApiImpl;
import com.briterex.video.home.api.UserGoldApi;
import com.briterex.video.home.entity.TabInfo;
import com.briterex.video.home.entity.WatchVideoGoldInfo;
import com.briterex.video.home.ui.videoItem.TabListView;
import com.briterex.video.user.UserManager;

import java.util.List;

/**
 * The home screen's server-driven parts: the channel tabs (videoTabsUrl; the built-in tab list
 * when they can't be had) and the play-task tip after a video has been watched through
 * (popupPlayTaskUrl).
 */
public class AdPresenter {
    private final TabListView view;
    private final HomeApiImpl homeApi = new HomeApiImpl();
    private final UserGoldApi goldApi = new UserGoldApi();

    /**
     * view may be null for pages that show no tabs.
     */
    public AdPresenter(TabListView view) {
        this.view = view;
    }

    public void loadTabs() {
        homeApi.fetchTabs(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // Any reply that is not a List becomes null, which ListUtils.isEmpty counts as
                // empty, so an odd reply falls back to the default tabs just as an empty list
                // does.
                List<TabInfo.TabInfoItem> tabs = response instanceof List ? (List<TabInfo.TabInfoItem>) response : null;
                showTabs(ListUtils.isEmpty(tabs) ? defaultTabs() : tabs);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // A failed fetch shows the built-in tabs too, so the view gets a list either way.
                showTabs(defaultTabs());
            }
        });
    }

    private void showTabs(List<TabInfo.TabInfoItem> tabs) {
        if (view != null) {
            view.showTabs(tabs);
        }
    }

    private static List<TabInfo.TabInfoItem> defaultTabs() {
        // Parsed from the bundled JSON on each call, so every fallback gets a new list.
        return Json.fromJsonList(TabInfo.TabInfoItem.DEFAULT_INFO_JSON, TabInfo.TabInfoItem.class);
    }

    /**
     * A video (vid, plfrom) was watched to its end: the play task's progress tip is shown to a
     * logged-in user.
     */
    public void handleEvent(String vid, String plfrom) {
        // A guest gets no tip, and no request is sent.
        if (!UserManager.getInstance().hasLogin()) {
            return;
        }
        goldApi.fetchWatchGold(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response instanceof WatchVideoGoldInfo) {
                    WatchVideoGoldInfo info = (WatchVideoGoldInfo) response;
                    if (!TextUtils.isEmpty(info.title)) {
                        ToastUtils.show(info.title);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        });
    }
}
