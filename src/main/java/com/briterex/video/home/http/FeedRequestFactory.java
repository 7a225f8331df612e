/*
 * Builds recommended-feed requests as anonymous VideoPageRequest subclasses that only supply
 * recommendTaggedVideosUrl. All other request behaviour is inherited.
 */
package com.briterex.video.home.http;

import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.RxApiRequest;

/**
 * The recommended feed: one page of videos from the "offset" header on.
 */
public class FeedRequestFactory {

    /**
     * A new request on every call, so one caller's headers never reach another.
     */
    public static RxApiRequest create() {
        return new VideoPageRequest() {
            @Override
            public String getUrl() {
                return ApiUrls.recommendTaggedVideosUrl;
            }
        };
    }
}
