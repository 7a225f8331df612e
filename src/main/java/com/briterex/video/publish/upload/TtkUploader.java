/*
 * Variant of PublishUploader that reuses its token fetch in uploadVideo. It keeps its recorder in
 * the image cache directory and posts the publish step to ApiUrls.updateReceiptQrUrl. publishVideo
 * builds an UploadRequest from the URL alone and passes the server's reply text to onSuccess.
 * Progress and errors reach the callback as they do in PublishUploader.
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
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.upload.UpTokenInfo;
import com.briterex.video.login.request.BasePostRequest;
import com.briterex.video.shoot.entity.LocalVideoInfo;

import org.json.JSONObject;

public class TtkUploader extends PublishUploader {
    private static final String TAG = PublishUploader.class.getSimpleName();


    @Override
    public String getUrl() {
        // This URL, not the parent's, is the one publishVideo posts to.
        return ApiUrls.updateReceiptQrUrl;
    }

    @Override
    public Object parseResponse(String data) {
        return super.parseResponse(data);
    }

    @Override
    public void upload(UpTokenInfo tokenInfo, final LocalVideoInfo info, final UploadCallback callback) {
        // Same upload flow as the parent, except that the recorder files go to the image cache
        // directory.
        UploadManager uploadManager = new UploadManager(buildConfig(CacheDirs.getUpImagePath()));
        FileUtils.checkFile(info.path);
        uploadManager.put(info.path, tokenInfo.key, tokenInfo.uptoken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo resp, JSONObject response) {
                        if (callback == null) return;
                        if (resp == null) {
                            callback.onError(ResourceUtils.getString(R.string.publish_video_error));
                        } else if (resp.isOK()) {
                            // Qiniu's JSON response is passed on as avInfo.
                            publishVideo(response.toString(), info, callback);
                        } else {
                            callback.onError(resp.error);
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {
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
        // The request is built from the URL alone; avInfo and the fields of info are not added to
        // it.
        UploadRequest request = new UploadRequest(getUrl());
        request.execute(new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (callback == null) return;
                // Unlike the parent, this hands the server's reply text itself to onSuccess.
                if (response == null)
                    callback.onError(ResourceUtils.getString(R.string.publish_video_error));
                else
                    callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, String message) {
                if (callback != null)
                    callback.onError(message);
            }
        });
    }

    /**
     * Post request whose target URL is supplied by the caller and whose response text is returned
     * unparsed through parseData.
     */
    class UploadRequest extends BasePostRequest {
        private String url;

        @Override
        public Object parseResponse(String data) {
            return parseData(data);
        }

        public UploadRequest(String url) {
            this.url = url;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String parseData(String data) {
            return data;
        }
    }
}
