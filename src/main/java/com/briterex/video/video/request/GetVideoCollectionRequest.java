/*
 * A plain BaseRequest that posts to the comment-delete URL. create returns it typed as
 * RxApiRequest, and because parseData is not overridden, the base class handles the answer.
 */
package com.briterex.video.video.request;

import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.RxApiRequest;

/**
 * Deletes one of the user's comments (headers vid, cid).
 */
public class GetVideoCollectionRequest extends BaseRequest {

    public static RxApiRequest create() {
        return new GetVideoCollectionRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.deleteCommentUrl;
    }
}
