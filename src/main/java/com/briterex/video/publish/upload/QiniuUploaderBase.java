/*
 * Base class for the Qiniu uploaders. Its Uploader methods do nothing here; PublishUploader and
 * TtkUploader override them. buildConfig supplies the shared upload settings: 512 KB chunks above
 * a 1 MB threshold, HTTPS, fixed zone1 and a file recorder in the given directory. A non-empty
 * HttpInitializer.API_SERVER_PROPERTY system property replaces that zone with its own host.
 */
package com.briterex.video.publish.upload;

import android.net.Uri;
import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.upload.UpTokenInfo;
import com.briterex.video.shoot.entity.LocalVideoInfo;
import com.briterex.video.storage.http.HttpInitializer;

public class QiniuUploaderBase extends BaseRequest implements Uploader {

    @Override
    public String getUrl() {
        return "";
    }


    @Override
    public Object parseResponse(String data) {
        return data;
    }


    @Override
    public void upload(final UpTokenInfo tokenInfo, final LocalVideoInfo info, final UploadCallback callback) {
    }

    @Override
    public void uploadVideo(LocalVideoInfo info, UploadCallback callback) {
    }

    @Override
    public void publishVideo(final String avInfo, final LocalVideoInfo info, final UploadCallback callback) {
    }

    public Configuration buildConfig(String directory) {
        Configuration.Builder builder = new Configuration.Builder()
                .chunkSize(512 * 1024)  // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)  // 启用分片上传阀值
                .connectTimeout(10) // 链接超时
                .useHttps(true)  // 是否使用https上传域名
                .responseTimeout(60);  // 服务器响应超时
        // If createRecorder failed, null is passed here as the recorder.
        builder.recorder(createRecorder(directory), null);
        builder.zone(FixedZone.zone1);
        // The api.server setting sends the uploads to that server as well.
        String apiServer = System.getProperty(HttpInitializer.API_SERVER_PROPERTY);
        if (!TextUtils.isEmpty(apiServer)) {
            Uri server = Uri.parse(apiServer);
            // Only the encoded authority (host and any port) becomes the zone; for example, scheme
            // http with authority host:8080 gives zone host:8080 with HTTPS turned off.
            builder.zone(new FixedZone(new String[]{server.getEncodedAuthority()})).useHttps("https".equals(server.getScheme()));
        }
        return builder.build();
    }

    private Recorder createRecorder(String directory) {
        Recorder recorder = null;
        try {
            recorder = new FileRecorder(directory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recorder;
    }
}
