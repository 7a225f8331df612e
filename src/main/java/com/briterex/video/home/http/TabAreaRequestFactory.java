/*
 * Builds the local-area feed request: a new VideoPageRequest on every call that only swaps in the
 * endpoint and inherits its parsing; the caller adds the headers.
 */
package com.briterex.video.home.http;

import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.RxApiRequest;

/**
 * The local-area feed: one page of the videos of the "area" header from the "offset" header on.
 */
public class TabAreaRequestFactory {

    public static RxApiRequest create() {
        return new VideoPageRequest() {
            @Override
            public String getUrl() {
                return ApiUrls.recommendLocalVideosUrl;
            }
        };
    }
}
