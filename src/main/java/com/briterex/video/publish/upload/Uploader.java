/*
 * Contract for the upload steps: fetch a token and start, store the file, then publish it, with
 * results and progress reported through UploadCallback.
 */
package com.briterex.video.publish.upload;

import com.briterex.video.common.upload.UpTokenInfo;
import com.briterex.video.shoot.entity.LocalVideoInfo;

public interface Uploader {

    void upload(UpTokenInfo tokenInfo, LocalVideoInfo info, UploadCallback callback);

    void uploadVideo(LocalVideoInfo info, UploadCallback callback);

    void publishVideo(String avInfo, LocalVideoInfo info, UploadCallback callback);

    interface UploadCallback {
        void onStart();

        void onProgress(double progress);

        void onSuccess(String hash);

        void onError(String errorMsg);
    }
}
