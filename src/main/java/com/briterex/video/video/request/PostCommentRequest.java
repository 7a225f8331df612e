/*
 * A plain BaseRequest to the comment-post URL. Unlike PostVideoCommentRequest and
 * PostReplyRequest, it carries its inputs as headers and does not go through EntityRequest.
 */
package com.briterex.video.video.request;

import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.RxApiRequest;

/**
 * Posts a comment or, with a replycid, a reply (headers vid, content, replycid).
 */
public class PostCommentRequest extends BaseRequest {

    public static RxApiRequest create() {
        return new PostCommentRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.postCommentUrl;
    }
}
