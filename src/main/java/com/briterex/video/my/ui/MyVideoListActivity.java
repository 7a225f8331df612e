/*
 * Pages through one kind of the user's videos on top of MyListActivity; the subclass gives the
 * list and remove addresses. loadPage keeps the cursor from each reply in offset and tells
 * showPage the rows and whether more remain. bindItem shows the cover, the title and an optional
 * delete button, whose request drops the row through removeItem on success. A tap hands a copy of
 * the loaded rows, the cursor and the tapped position to the player.
 */
package com.briterex.video.my.ui;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.briterex.video.R;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.video.entity.VideoFeedParam;
import com.briterex.video.video.ui.ShortVideoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of the user's videos (history, favourites, uploads). Pages come as a NiceVideoList
 * from getListUrl with the header offset ("" for the first page; a reply offset of "" or "-1"
 * ends the list). A row opens the video in the player with the list around it; its delete
 * button removes it through getRemoveUrl (header vid).
 */
public abstract class MyVideoListActivity extends MyListActivity<NiceVideo> {

    /**
     * The cursor from the latest reply. loadPage sends it for pages after the first, and
     * onItemClick passes it along with the rows.
     */
    private String offset = "";

    protected abstract String getListUrl();

    /**
     * The address that removes one video, or null when rows have no delete button.
     */
    protected abstract String getRemoveUrl();

    @Override
    protected int getItemLayout() {
        return R.layout.item_my_video;
    }

    @Override
    protected void loadPage(final boolean refresh) {
        RxApiRequest request = new BaseRequest() {
            @Override
            public String getUrl() {
                return getListUrl();
            }

            @Override
            public Object parseResponse(String data) {
                return Json.fromJson(data, NiceVideoList.class);
            }
        };
        // A refresh sends an empty offset even when one is stored, which restarts from the first
        // page.
        request.addHeader("offset", refresh ? "" : offset);
        request.request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                NiceVideoList videoList = (NiceVideoList) result;
                offset = videoList.getOffset();
                // For example, a page of 10 videos with offset "20" means more. An empty page, or
                // an offset of "" or "-1", means the end.
                boolean more = !ListUtils.isEmpty(videoList.getList()) && !NiceVideoList.isLastOffset(offset);
                showPage(videoList.getList(), more, refresh);
            }

            @Override
            public void onFailure(int code, String message) {
                showPageFailed(message);
            }
        });
    }

    @Override
    protected void bindItem(View itemView, final NiceVideo video, int position) {
        ((SimpleDraweeView) itemView.findViewById(R.id.my_video_cover)).setImageURI(video.getPic());
        ((TextView) itemView.findViewById(R.id.my_video_title)).setText(video.getTitle());
        View deleteView = itemView.findViewById(R.id.my_video_delete);
        // The listener is set either way, but a hidden button cannot be tapped.
        deleteView.setVisibility(getRemoveUrl() == null ? View.GONE : View.VISIBLE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeVideo(video);
            }
        });
    }

    private void removeVideo(final NiceVideo video) {
        RxApiRequest request = new BaseRequest() {
            @Override
            public String getUrl() {
                return getRemoveUrl();
            }
        };
        request.addHeader("vid", video.getVid());
        request.request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The row leaves the list only after the server confirms; on failure it stays and
                // a toast shows.
                removeItem(video);
            }

            @Override
            public void onFailure(int code, String message) {
                showPageFailed(message);
            }
        });
    }

    @Override
    protected void onItemClick(NiceVideo video, int position) {
        // A copy, so later changes to this screen's rows do not alter the list the player got.
        List<NiceVideo> videos = new ArrayList<>(getItems());
        NiceVideoList videoList = new NiceVideoList();
        videoList.setList(videos);
        videoList.setOffset(offset);
        VideoFeedParam param = new VideoFeedParam();
        param.niceVideoList = videoList;
        param.curposition = position;
        ShortVideoActivity.startFromFeed(this, param);
    }
}
