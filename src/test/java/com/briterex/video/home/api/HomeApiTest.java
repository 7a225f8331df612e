/*
 * Calls HomeApiImpl directly against the stub server that AppTest provides, and reads each answer
 * through a RecordingCallback once its done flag is set. The first test checks how a tab's header
 * video is wrapped and that the request carries the given offset. The second chains two page
 * loads, feeding the offset returned by the first page into the second, to check that paging stops
 * with the OFFSET_OVER marker.
 */
package com.briterex.video.home.api;

import com.briterex.video.AppTest;
import com.briterex.video.TestHost;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.common.http.RecordingCallback;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.home.entity.TabInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The home feed loaders: a tab's header video and the pages of a tab's videos.
 */
public class HomeApiTest extends AppTest {
    @Test
    public void headerVideoComesWrappedAsTypeTwo() {
        RecordingCallback result = new RecordingCallback();
        new HomeApiImpl().loadTab("3_7_0", "0", result);
        // The loader answers asynchronously, so the test does not read data until the callback has
        // set done.
        TestHost.waitFor(() -> result.done);

        // A header video comes back inside an InKeHolderModel, not as a bare NiceVideo; its type 2
        // is what marks it as the header card.
        InKeHolderModel<NiceVideo> model = (InKeHolderModel<NiceVideo>) result.data;
        assertEquals(2, model.getType());
        // The expected vid comes from the server's seeded proclaim entry for the same tab id, so
        // the test follows the seed rather than a fixed value.
        assertEquals(server.state().proclaim("3_7_0").get("vid").getAsString(), model.getData().getVid());
        assertEquals("0", server.lastCall().header("offset"));
    }

    @Test
    public void tabVideosArePagedAndWrapped() {
        TabInfo.TabInfoItem tab = new TabInfo.TabInfoItem();
        tab.id = "1_0_0";
        tab.name = "推荐";
        RecordingCallback first = new RecordingCallback();
        new HomeApiImpl().loadTabVideos(tab, 1, "0", first);
        TestHost.waitFor(() -> first.done);

        // The first page holds four videos. getNewList wraps each entry of getList in the same
        // order, and the returned offset "4" is where the next page starts.
        NiceVideoList page = (NiceVideoList) first.data;
        assertEquals(4, page.getNewList().size());
        assertEquals(page.getList().get(0), page.getNewList().get(0).getData());
        assertEquals("4", page.getOffset());

        RecordingCallback second = new RecordingCallback();
        // The offset returned by the first page is sent back unchanged. This second page holds the
        // rest of the seed, for example 2 videos when the server has 6, and its offset OFFSET_OVER
        // tells the caller that no page follows.
        new HomeApiImpl().loadTabVideos(tab, 1, page.getOffset(), second);
        TestHost.waitFor(() -> second.done);
        NiceVideoList last = (NiceVideoList) second.data;
        assertEquals(server.state().videos().size() - 4, last.getNewList().size());
        assertEquals(NiceVideoList.OFFSET_OVER, last.getOffset());
    }
}
