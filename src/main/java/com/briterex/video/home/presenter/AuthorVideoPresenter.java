/*
 * Pages an author's videos into a list it shares with the fragment: refresh restarts from the
 * first page, load continues from the stored cursor, and both go through request. Only one request
 * runs at a time. The loading flag is cleared in both callbacks, and a call made in the meantime
 * is dropped, not queued. After each reply the view gets either the no-result or the content
 * layout, then the whole list with a has-more flag.
 */
package com.briterex.video.home.presenter;

import com.briterex.video.R;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.home.ui.videoItem.VideoListView;

import java.util.ArrayList;

/**
 * Pages through one author's videos on the given URL, with the author in the "ouid" header and
 * the paging cursor in "offset". Each page is appended to the fragment's own list, which the view
 * then shows.
 */
public class AuthorVideoPresenter {
    public static final String OUID_KEY = "ouid";
    public static final String OFFSET_KEY = "offset";
    public static final String TINY_VID_KEY = "tinyvid";

    private final VideoListView view;
    private final ArrayList<InKeHolderModel> dataList;
    private final String url;
    /**
     * The cursor the server gave with the last page; empty asks for the first page.
     */
    private String offset = "";
    /**
     * Guards request against overlapping calls; it is true from sending until either callback
     * runs.
     */
    private boolean loading = false;

    public AuthorVideoPresenter(VideoListView view, ArrayList<InKeHolderModel> dataList, String url) {
        this.view = view;
        this.dataList = dataList;
        this.url = url;
    }

    /**
     * The cursor of the next page; "-1" once the last page is in.
     */
    public String getOffset() {
        return offset;
    }

    /**
     * One page of an author's videos, each marked as coming from the author page.
     */
    class AuthorVideoRequest extends BaseRequest {
        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public Object parseData(String data) {
            NiceVideoList list = Json.fromJson(data, NiceVideoList.class);
            return list.transform(list, true);
        }
    }

    /**
     * Starts again from the first page.
     */
    public void refresh(String ouid, String tinyVid) {
        offset = "";
        request(ouid, tinyVid, true);
    }

    /**
     * Loads the next page, or the first one when nothing has been loaded yet.
     */
    public void load(String ouid, String tinyVid) {
        request(ouid, tinyVid, false);
    }

    private void request(String ouid, String tinyVid, final boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        // A refresh, or a load on an empty list, asks for the first page. For example, load with
        // an empty dataList sends an empty offset even when a cursor is stored.
        final boolean firstPage = refresh || dataList.isEmpty();
        RxApiRequest request = new AuthorVideoRequest();
        request.addHeader(OUID_KEY, ouid);
        request.addHeader(OFFSET_KEY, firstPage ? "" : offset);
        request.addHeader(TINY_VID_KEY, tinyVid);
        request.request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                loading = false;
                if (!(response instanceof NiceVideoList)) {
                    // A reply that did not parse to a NiceVideoList is handled as a failure, so
                    // the view shows the fail layout or a message, as for a network error.
                    onFailure(-1, ResourceUtils.getString(R.string.request_url_fail));
                    return;
                }
                NiceVideoList list = (NiceVideoList) response;
                ArrayList<InKeHolderModel> items = list.getNewList();
                offset = list.getOffset();
                // An empty or "-1" cursor, or an empty page, means the list has ended.
                boolean hasMore = !NiceVideoList.isLastOffset(offset) && !items.isEmpty();
                if (firstPage) {
                    // The old items are cleared only once the new page has arrived, so a failed
                    // refresh leaves the list as it was.
                    dataList.clear();
                }
                dataList.addAll(items);
                if (dataList.isEmpty()) {
                    // showProgress shows the no-result layout.
                    view.showProgress();
                } else {
                    view.onRetry();
                }
                // Only a refresh resets the title; the same dataList, now holding all pages, is
                // passed each time.
                if (refresh) {
                    view.setItemsWithTitle(dataList, hasMore, null);
                } else {
                    view.setItems(dataList, hasMore);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                loading = false;
                // Only a first page swaps the layout; a failed next page keeps the items and shows
                // the message.
                if (firstPage) {
                    // hideProgress shows the request-failed layout, which retries on a tap.
                    view.hideProgress();
                } else {
                    view.onMessage(message);
                }
            }
        });
    }
}
