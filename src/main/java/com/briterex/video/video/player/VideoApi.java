/*
 * Wraps the video and message server calls. Each method creates one request object, fills it from
 * its arguments and sends it, and the result comes back only through the callback passed in. Calls
 * built on RxApiRequest put their values in headers and report to a ResultCallback; the others put
 * them in params and report to an EntityCallback. The class holds no fields, so calls share no
 * state and may run in any order. fetchComments tags its request with the vid, which lets the
 * player's reset cancel it through that tag.
 */
package com.briterex.video.video.player;

import android.text.TextUtils;

import com.briterex.video.common.http.EntityCallback;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.msgcenter.request.GetMessagesRequest;
import com.briterex.video.video.request.CollectVideoRequest;
import com.briterex.video.video.request.DislikeCommentRequest;
import com.briterex.video.video.request.GetCommentListRequest;
import com.briterex.video.video.request.GetRecommendVideosRequest;
import com.briterex.video.video.request.GetReplyListRequest;
import com.briterex.video.video.request.GetUsersInfoRequest;
import com.briterex.video.video.request.GetVideoBatchRequest;
import com.briterex.video.video.request.GetVideoCollectionRequest;
import com.briterex.video.video.request.GetVideoDetailRequest;
import com.briterex.video.video.request.GetVideoInfoRequest;
import com.briterex.video.video.request.GetVideoListRequest;
import com.briterex.video.video.request.GetVideosByIdsRequest;
import com.briterex.video.video.request.LikeCommentRequest;
import com.briterex.video.video.request.PostCommentRequest;
import com.briterex.video.video.request.PostReplyRequest;
import com.briterex.video.video.request.PostVideoCommentRequest;
import com.briterex.video.video.request.ReportPlayProgressRequest;
import com.briterex.video.video.request.ReportVideoPlayRequest;

/**
 * Keeps no fields, so one instance can be shared; every call builds a new request.
 */
public class VideoApi {


    /**
     * 提交评论
     * @param vid
     * @param content
     * @param replycid
     * @param cb
     */
    public void postComment(String vid, String content, String replycid, ResultCallback cb) {
        // Built from PostCommentRequest; all values travel as headers and the outcome is delivered
        // to cb.
        RxApiRequest apiRequest = PostCommentRequest.create();
        apiRequest.addHeader("vid", vid);
        apiRequest.addHeader("content",content);
        // replycid is sent only when it is neither null nor empty, so a plain comment carries just
        // vid and content, while a reply also names the comment it answers.
        if(!TextUtils.isEmpty(replycid)) apiRequest.addHeader("replycid", replycid);
        apiRequest.request(cb);
    }


    /**
     * 提交视频评论
     * @param vid
     * @param content
     */
    public void postVideoComment(String vid, String content, EntityCallback cb) {
        PostVideoCommentRequest request = PostVideoCommentRequest.create();
        // Unlike postComment, the values go as params, cb is an EntityCallback and no reply id can
        // be given.
        request.addParam( "vid", vid);
        request.addParam( "content", content);

        request.request(cb);
    }

    /**
     * 提交回复
     * @param vid
     * @param content
     * @param cid
     * @param replycid
     * @param cb
     */
    public void postReply(String vid, String content, String cid, String replycid, EntityCallback cb) {
        PostReplyRequest request = PostReplyRequest.create();
        // All four params are added unconditionally, including replycid, so a null or empty id is
        // passed on as given rather than omitted as in postComment.
        request.addParam( "vid", vid);
        request.addParam( "cid", cid);
        request.addParam( "replycid", replycid);
        request.addParam( "content", content);

        request.request(cb);
    }


    /**
     * 拉取评论列表
     * @param vid
     * @param offset
     * @param cb
     */
    public void fetchComments(String vid, String offset, String mcid, EntityCallback cb) {
        // Built from GetVideoListRequest; offset and mcid are passed through as given, with no
        // check for null.
        GetVideoListRequest request = GetVideoListRequest.create();
        // vid must be non-null. A "nottag" prefix is stripped and no tag is set, so "nottag123"
        // is sent as "123". Other vids are sent unchanged and also tag the request, so that
        // OkGo.cancelTag(vid) can cancel it.
        if(vid.startsWith("nottag")) {
            vid = vid.substring(6, vid.length());
        }else {
            request.setTag(vid);
        }
        request.addParam( "vid", vid);
        request.addParam( "offset", offset);
        request.addParam( "mcid", mcid);

        request.request(cb);
    }

    /**
     * 视频点赞
     * @param vid
     * @param cb
     */
    public void likeVideo(String vid, String plfrom, ResultCallback cb) {
        // Built from GetVideoInfoRequest with vid and plfrom as headers; unlikeVideo below sends
        // the same two headers through GetVideoDetailRequest.
        RxApiRequest apiRequest = GetVideoInfoRequest.create();
        apiRequest.addHeader("vid", vid);
        apiRequest.addHeader("plfrom", plfrom);
        apiRequest.request(cb);
    }


    /**
     * 取消视频点赞
     * @param vid
     * @param cb
     */
    public void unlikeVideo(String vid, String plfrom, ResultCallback cb) {
        RxApiRequest apiRequest = GetVideoDetailRequest.create();
        apiRequest.addHeader("vid", vid);
        apiRequest.addHeader("plfrom", plfrom);
        apiRequest.request(cb);
    }

    /**
     * 上报视频播放 开始
     * @param vid
     * @param cb
     */
    public void reportPlayProgress(String vid, String plfrom, int seq, ResultCallback cb) {
        // The start of playback is sent as a progress report with a watch time of 0, so both go
        // through the same request and header set.
        reportPlayProgress(vid, plfrom, 0, seq, cb);
    }

    /**
     * 上报播放进度
     * @param vid
     * @param plytime
     * @param seq
     * @param cb
     */
    public void reportPlayProgress(String vid, String plfrom, long plytime, int seq, ResultCallback cb) {
        RxApiRequest apiRequest = ReportPlayProgressRequest.create();
        apiRequest.addHeader("vid", vid);
        // Boxing then toString gives plain decimal text, e.g. plytime 15000 becomes the header
        // "15000" and seq 3 becomes "3".
        apiRequest.addHeader("watchtime", ((Long)plytime).toString());
        apiRequest.addHeader("seq", ((Integer)seq).toString());
        apiRequest.addHeader("plfrom", plfrom);
        apiRequest.request(cb);
    }

    /**
     * 上报视频播放
     * @param vid
     */
    public void reportVideoPlay(String vid, String plfrom, EntityCallback cb) {
        // Sent as params with plfrom, reporting to an EntityCallback rather than the
        // ResultCallback the progress reports use.
        ReportVideoPlayRequest request = ReportVideoPlayRequest.create();
        request.addParam( "vid", vid);
        request.addParam( "plfrom", plfrom);

        request.request(cb);
    }


    /**
     * 获取用户信息
     * @param ouids
     * @param cb
     */
    public void fetchUsersInfo(String ouids, ResultCallback cb) {
        RxApiRequest apiRequest = GetUsersInfoRequest.create();
        // ouids is sent unchanged as a single header value, so any list of ids must already be
        // joined into it.
        apiRequest.addHeader("ouids", ouids);
        apiRequest.request(cb);
    }



    /**
     * 删除评论
     * @param vid
     * @param cb
     */
    public void deleteComment(String vid, String cid, ResultCallback cb) {
        // Built from GetVideoCollectionRequest, sending vid and cid as headers.
        RxApiRequest apiRequest = GetVideoCollectionRequest.create();
        apiRequest.addHeader("vid", vid);
        apiRequest.addHeader("cid", cid);
        apiRequest.request(cb);
    }

    /**
     * 获取视频的评论数：
     * @param vids
     * @param cb
     */
    public void fetchCommentCounts(String vids, ResultCallback cb) {
        RxApiRequest apiRequest = GetVideosByIdsRequest.create();
        // vids is one header value, as ouids is in fetchUsersInfo, so all listed videos are asked
        // about in a single call.
        apiRequest.addHeader("vids", vids);
        apiRequest.request(cb);
    }


    /**
     * 评论点赞
     * @param vid
     * @param cid
     */
    public void likeComment(String vid, String cid, EntityCallback cb) {
        // Built from CollectVideoRequest; vid and cid are params.
        CollectVideoRequest request = CollectVideoRequest.create();
        request.addParam( "vid", vid);
        request.addParam( "cid", cid);

        request.request(cb);
    }


    /**
     * 获取消息列表
     * @param offset
     *
     */
    public void fetchMessages(String offset, EntityCallback cb) {
        GetMessagesRequest request = GetMessagesRequest.create();

        // offset is the only param; no video id is involved.
        request.addParam("offset", offset);

        request.request(cb);
    }

    public void reportDisplayedVideos(String vids, ResultCallback cb) {
        // Constructed with new instead of create(); vids is sent under the header name "videos".
        GetVideoBatchRequest request = new GetVideoBatchRequest();
        request.addHeader("videos", vids);
        request.request(cb);
    }

    /**
     * 获取推荐的视频
     * @param vid
     * @param offset
     * @param cb
     */
    public void fetchRecommendVideos(String vid, String offset, EntityCallback cb) {
        GetRecommendVideosRequest request = new GetRecommendVideosRequest();
        request.addParam("vid", vid);
        request.addParam("offset", offset);
        // tactics is fixed at "1"; only vid and offset vary by call.
        request.addParam("tactics", "1");
        request.request(cb);
    }


    /**
     * 获取回复列表
     * @param vid
     * @param offset
     * @param cid
     * @param cb
     */
    public void fetchReplies(String vid, String cid, String offset, EntityCallback cb) {
        // Built from GetCommentListRequest; vid, cid and offset are params, sent as given.
        GetCommentListRequest request = GetCommentListRequest.create();
        request.addParam( "vid", vid);
        request.addParam( "cid", cid);
        request.addParam( "offset", offset);
        request.request(cb);
    }


    /**
     * 回复点赞
     * @param vid
     * @param cid
     * @param replyCid
     * @param cb
     */
    public void likeReply(String vid, String cid, String replyCid, EntityCallback cb) {
        // Same three params (vid, cid, replycid) as reportComment and deleteReply; only the
        // request class differs.
        GetReplyListRequest request = GetReplyListRequest.create();
        request.addParam( "vid", vid);
        request.addParam( "cid", cid);
        request.addParam( "replycid", replyCid);
        request.request(cb);
    }


    /**
     * 举报
     * @param vid
     * @param cid
     * @param replyCid
     * @param cb
     */
    public void reportComment(String vid, String cid, String replyCid, EntityCallback cb) {
        // Built from LikeCommentRequest with the same params as likeReply.
        LikeCommentRequest request = LikeCommentRequest.create();
        request.addParam( "vid", vid);
        request.addParam( "cid", cid);
        request.addParam( "replycid", replyCid);
        request.request(cb);
    }

    /**
     * 删除回复
     * @param vid
     * @param cid
     * @param replyCid
     * @param cb
     */
    public void deleteReply(String vid, String cid, String replyCid, EntityCallback cb) {
        // Built from DislikeCommentRequest with the same params as likeReply.
        DislikeCommentRequest request = DislikeCommentRequest.create();
        request.addParam( "vid", vid);
        request.addParam( "cid", cid);
        request.addParam( "replycid", replyCid);
        request.request(cb);
    }
}
