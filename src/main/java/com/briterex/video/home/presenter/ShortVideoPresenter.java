/*
 * Feeds the full-screen list through one PageCallback type. loadFeed and refresh ask for a first
 * page that replaces the list, and loadMore and loadAuthorVideos ask for pages that are added.
 * request picks the recommended feed or the tab feed, while author pages use
 * AuthorShortVideoRequest. The loading flag and requestPosition are shared by all of them.
 * startIndexOf places the list on videoId when a first page arrives.
 */
package com.briterex.video.home.presenter;

import android.text.TextUtils;

import com.briterex.video.R;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.home.api.HomeApiImpl;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.home.entity.TabInfo;

import java.util.List;

/**
 * Pages of the full-screen short-video list: a tab's videos (the recommended feed without a tab)
 * or one author's short videos. It counts the pages requested, which the two-column feed takes
 * back as its request position when the list is left.
 */
public class ShortVideoPresenter {
    private static final int DIRECTION_REFRESH = 1;
    private static final int DIRECTION_MORE = 0;

    private final ShortVideoView view;
    private final HomeApiImpl api = new HomeApiImpl();
    private TabInfo.TabInfoItem tab;
    /** The video the list should open on when the first page holds it. */
    private String videoId;
    /** Pages requested so far. */
    private int requestPosition;
    /**
     * Set while any page request runs; cleared in both PageCallback paths.
     */
    private boolean loading = false;

    /**
     * requestPosition starts from the count the two-column feed reached, so paging continues from
     * there.
     */
    public ShortVideoPresenter(ShortVideoView view, TabInfo.TabInfoItem tab, int requestPosition) {
        this.view = view;
        this.tab = tab;
        this.requestPosition = requestPosition;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getRequestPosition() {
        return requestPosition;
    }

    /**
     * The first page from offset; it replaces the list.
     */
    public void loadFeed(TabInfo.TabInfoItem tab, String offset) {
        this.tab = tab;
        requestPosition = 1;
        // A first page still goes with the next-page direction; only refresh sends the refresh
        // one.
        request(DIRECTION_MORE, offset, true);
    }

    /**
     * The first page again; the cursor is set back to the refresh value ("-1") it is asked with.
     */
    public void refresh(NiceVideoList cursor) {
        // The caller's cursor object is changed in place, then read back as the offset.
        cursor.setOffset(NiceVideoList.OFFSET_OVER);
        requestPosition = 1;
        request(DIRECTION_REFRESH, cursor.getOffset(), true);
    }

    /**
     * The page after offset; it is added to the list. An empty or "-1" offset means the list has
     * ended.
     */
    public void loadMore(TabInfo.TabInfoItem tab, String offset) {
        // loadFeed and refresh do not check loading; only next-page loads wait for a running one.
        if (loading || NiceVideoList.isLastOffset(offset)) {
            return;
        }
        this.tab = tab;
        // Counted before the reply, so a failed page still raises the count.
        requestPosition++;
        request(DIRECTION_MORE, offset, false);
    }

    /**
     * A page of the author's short videos: the first one (replacing the list) for an empty offset,
     * else the page after offset.
     */
    public void loadAuthorVideos(String ouid, final String offset) {
        // An empty offset means a first author page, which is allowed even though the last-offset
        // test would end a tab list on it.
        final boolean first = TextUtils.isEmpty(offset);
        if (loading || (!first && NiceVideoList.isLastOffset(offset))) {
            return;
        }
        loading = true;
        RxApiRequest request = new AuthorShortVideoRequest();
        request.addHeader(AuthorVideoPresenter.OUID_KEY, ouid);
        request.addHeader(AuthorVideoPresenter.OFFSET_KEY, first ? "" : offset);
        request.request(new PageCallback(first));
    }

    private void request(int direction, String offset, boolean replace) {
        // Set for every request, including the first pages that did not check it.
        loading = true;
        if (tab == null) {
            api.loadMore(new PageCallback(replace), offset);
        } else {
            api.loadTabVideos(tab, direction, offset, new PageCallback(replace));
        }
    }

    /**
     * The position of videoId in the page, or 0.
     */
    private int startIndexOf(List<NiceVideo> videos) {
        // For example, a videoId matching the third video gives 2; no match, an empty id or a null
        // list gives 0.
        if (!TextUtils.isEmpty(videoId) && videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i) != null && videoId.equals(videos.get(i).getVid())) {
                    return i;
                }
            }
        }
        return 0;
    }

    private class PageCallback implements ResultCallback {
        private final boolean replace;

        PageCallback(boolean replace) {
            this.replace = replace;
        }

        @Override
        public void onSuccess(Object response) {
            // Cleared before the type check, so a bad reply does not leave loading set.
            loading = false;
            if (!(response instanceof NiceVideoList)) {
                // A reply that is not a NiceVideoList goes to the failure path with a generic
                // message.
                onFailure(-1, ResourceUtils.getString(R.string.request_url_fail));
                return;
            }
            NiceVideoList page = (NiceVideoList) response;
            if (replace) {
                // Only a replacing page is placed on videoId; added pages keep the list where it
                // is.
                view.onVideosLoaded(page, startIndexOf(page.getList()));
            } else {
                view.onMoreVideosLoaded(page);
            }
        }

        @Override
        public void onFailure(int errorCode, String message) {
            loading = false;
            view.onVideosFailed(replace, message);
        }
    }

    /**
     * One page of an author's short videos, each marked as coming from the author page.
     */
    static class AuthorShortVideoRequest extends BaseRequest {
        @Override
        public String getUrl() {
            return ApiUrls.uploadOtherVideoUrl;
        }

        @Override
        public Object parseData(String data) {
            NiceVideoList list = Json.fromJson(data, NiceVideoList.class);
            // The true flag marks the videos as coming from the author page, as in
            // AuthorVideoPresenter.
            return list.transform(list, true);
        }
    }

    /**
     * What the list shows of the pages.
     */
    public interface ShortVideoView {
        /** A first page arrived; it replaces the list, which opens at startIndex. */
        void onVideosLoaded(NiceVideoList page, int startIndex);

        /** The next page arrived; it is added to the list. */
        void onMoreVideosLoaded(NiceVideoList page);

        /** A page failed; firstPage tells a first page (or refresh) from a next page. */
        void onVideosFailed(boolean firstPage, String message);
    }
}
