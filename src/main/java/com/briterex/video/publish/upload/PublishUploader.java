/*
 * Uploads a local video file to Qiniu storage and then registers it with the app's server.
 * uploadVideo first fetches an upload token, calls onStart and passes the token to upload. upload
 * stores the file under the token's key, reports progress, and on success hands Qiniu's JSON
 * response to publishVideo. publishVideo posts the title, thumbnail, that JSON as avinfo and the
 * current area to getUrl() through the inherited request machinery, then calls onSuccess with an
 * empty string. A failure at any step goes to onError.
 */
package com.briterex.video.publish.upload;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.briterex.video.R;
import com.briterex.video.annotation.CacheDirs;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.file.FileUtils;
import com.briterex.video.common.area.AreaManager;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.upload.TokenFetcher;
import com.briterex.video.common.upload.UpTokenInfo;
import com.briterex.video.shoot.entity.LocalVideoInfo;

import org.json.JSONObject;

public class PublishUploader extends QiniuUploaderBase {
    private static final String TAG = PublishUploader.class.getSimpleName();


    @Override
    public String getUrl() {
        // Endpoint that the publish request from publishVideo is posted to.
        return ApiUrls.uploadUserVideoUrl;
    }


    @Override
    public Object parseResponse(String data) {
        // The response text is returned unparsed.
        return data;
    }


    @Override
    public void uploadVideo(final LocalVideoInfo info, final UploadCallback callback) {
        TokenFetcher fetcher = new TokenFetcher();
        fetcher.fetch(new ResultCallback<UpTokenInfo>() {
            @Override
            public void onSuccess(UpTokenInfo tokenInfo) {
                // With no callback nobody would hear the result, so the upload is not started at
                // all.
                if (callback == null) return;
                callback.onStart();
                upload(tokenInfo, info, callback);
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null)
                    callback.onError(message);
            }
        });
    }

    @Override
    public void upload(UpTokenInfo tokenInfo, final LocalVideoInfo info, final UploadCallback callback) {
        // Each upload uses a new manager whose file recorder lives in the video cache directory,
        // which lets Qiniu resume a chunked upload.
        UploadManager uploadManager = new UploadManager(buildConfig(CacheDirs.getUpVideoPath()));
        FileUtils.checkFile(info.path);
        uploadManager.put(info.path, tokenInfo.key, tokenInfo.uptoken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo resp, JSONObject response) {
                        if (callback == null) return;
                        if (resp == null) {
                            // A null response info is reported with the generic publish error
                            // text.
                            callback.onError(ResourceUtils.getString(R.string.publish_video_error));
                        } else if (resp.isOK()) {
                            // The whole JSON body returned by Qiniu becomes the avinfo parameter
                            // of the publish request.
                            publishVideo(response.toString(), info, callback);
                        } else {
                            callback.onError(resp.error);
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {
                                // Qiniu's percent is passed on unscaled; the presenter multiplies
                                // it by 100 for the bar.
                                if (callback != null)
                                    callback.onProgress(percent);
                            }
                        }, null));

    }

    @Override
    public void publishVideo(final String avInfo, final LocalVideoInfo info, final UploadCallback callback) {
        if (callback == null) return;
        if (info == null) {
            callback.onError(ResourceUtils.getString(R.string.publish_video_error));
            return;
        }
        // Parameters collected by addParam go out with the request() call below; digest, tags and
        // both cleve fields are sent empty.
        addParam("title", info.title);
        addParam("digest", "");
        addParam("pic", info.thumbPath);
        addParam("tags", "");
        addParam("avinfo", avInfo);
        addParam("title", info.title);
        addParam("area", AreaManager.getInstance().area);
        addParam("cleve1", "");
        addParam("cleve2", "");
        request(new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (callback == null) return;
                // A null response counts as failure; any other response ends in onSuccess with an
                // empty string, not with the server's reply.
                if (response == null)
                    callback.onError(ResourceUtils.getString(R.string.publish_video_error));
                else
                    callback.onSuccess("");
            }

            @Override
            public void onFailure(int i, String message) {
                if (callback != null)
                    callback.onError(message);
            }
        });
    }
}
