/*
 * Wraps one OkGo POST request: the subclass's getUrl picks the address when the object is
 * constructed, callers add headers, params and a tag, and execute attaches the device headers
 * before sending.
 */
package com.briterex.video.common.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;
import com.briterex.video.appinfo.DeviceInfo;

import java.util.Map;

public abstract class OkGoRequest {
    PostRequest request ;

    public OkGoRequest() {
        // getUrl runs from this constructor, before any subclass field initializer, so an override
        // must not depend on subclass instance fields.
        this.request = OkGo.post(getUrl());
    }

    public void addHeader(String key , String value) {
        this.request.headers(key, value);
    }
    public void addParam(String key , String value) {
        this.request.params(key ,value) ;
    }

    public void setTag(String tag) {
        this.request.tag(tag);
    }

    public void execute(AbsCallback callback) {
        Map<String , String> deviceParams = DeviceInfo.getInstance().getDeviceParams() ;
        // A header that throws is logged and skipped, so the rest and the request still go out.
        if (deviceParams != null) {
            for (Map.Entry<String, String> entry : deviceParams.entrySet()) {
                try {
                    request.headers(entry.getKey(), entry.getValue());
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }

        this.request.execute(callback);
    }

    public abstract String getUrl() ;

}
