/*
 * Joins the vids of a page into one comma-separated header and keeps every vid it has queued in a
 * set shared across calls. One instance therefore holds the memory of one page. A vid enters the
 * set when it is queued and leaves it only when that batch's request fails.
 */
package com.briterex.video.home.presenter;

import android.text.TextUtils;

import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.video.request.GetVideoBatchRequest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reports the videos a feed page has shown (GetVideoBatchRequest: videoDisplayUrl, headers "vids"
 * comma-separated and "tabid"); each video is reported once per page, until a report of it fails.
 */
class VisibleVideoReporter {

    /**
     * No method here clears it; it grows by one entry for each new vid reported.
     */
    private final Set<String> reported = new HashSet<>();

    void report(List<NiceVideo> videos, String tabId) {
        StringBuilder vids = new StringBuilder();
        if (videos != null) {
            for (NiceVideo video : videos) {
                // reported.add returns false for a vid already in the set, which skips both
                // repeats within one list and vids sent by an earlier call. For example, [a, b, a]
                // with a already reported sends just b.
                if (video != null && video.getType() != NiceVideo.TYPE_AD && !TextUtils.isEmpty(video.getVid())
                        && reported.add(video.getVid())) {
                    if (vids.length() > 0) {
                        vids.append(',');
                    }
                    vids.append(video.getVid());
                }
            }
        }
        // With nothing new, no request is sent, so an empty vids header never goes out.
        if (vids.length() == 0) {
            return;
        }
        final String sent = vids.toString();
        GetVideoBatchRequest request = new GetVideoBatchRequest();
        request.addHeader("vids", sent);
        request.addHeader("tabid", tabId);
        request.request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Not counted: the next report of these videos sends them again.
                for (String vid : sent.split(",")) {
                    reported.remove(vid);
                }
            }
        });
    }
}
