package com.briterex.video.video.player;

import com.briterex.video.common.http.EntityCallback;
import com.briterex.video.video.request.ReportPlayRequest;
import com.briterex.video.video.request.ReportVideoRequest;

public class VideoReportApi {
    public void fetchPlayUrl(String vid, String plfrom, String pltgt, EntityCallback cb) {
        ReportVideoRequest request = ReportVideoRequest.create();
        request.addParam( "vid", vid);
        request.addParam( "plfrom", plfrom);
        request.addParam( "pltgt", pltgt);
        // Only this report is also tagged with the vid, so that resetting the player cancels it.
        request.setTag(vid);

        request.request(cb);
    }

    /**
     * 获取视频播放信息
     * @param vid
     * @param plfrom
     */
    public void fetchPlayInfo(String vid, String plfrom, EntityCallback cb) {
        // Same params as fetchPlayUrl, without pltgt and without the tag.
        ReportPlayRequest request = ReportPlayRequest.create();
        request.addParam( "vid", vid);
        request.addParam( "plfrom", plfrom);

        request.request(cb);
    }
}
