/*
 * Runs a request through RxJava: the body is fetched on an io thread via HttpRequestHelper, turned
 * into a BaseEntityData envelope whose data the subclass's parseData converts, and delivered on
 * the main thread to a ResultCallback. Params and headers gathered by addParam and addHeader are
 * read when the request runs, so they must be added before request is called. Failures at each
 * stage are sent to the crash reporter.
 */
package com.briterex.video.common.http;

import com.tencent.bugly.crashreport.CrashReport;
import com.briterex.video.R;
import com.briterex.video.base.BaseEntityData;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.json.Json;
import com.briterex.video.login.event.LoginRequiredEvent;
import com.briterex.video.share.ShareReporter;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class RxApiRequest<T> {
    private static final String TAG = RxApiRequest.class.getSimpleName();

    protected HashMap<String , String> params = new HashMap<>();
    protected HashMap<String , String> headers = new HashMap<>();
    /**
     * getUrl runs here during construction, before subclass field initializers, so an override
     * should not rely on them.
     */
    String url = getUrl();

    public void addHeader(String key , String value) {
        headers.put(key , value);
    }
    public void addParam(String key , String value) {
        params.put(key , value);
    }

    /**
     * Receives the raw text of the response's data member, only when status is 200; its result
     * becomes BaseEntityData.data.
     */
    public abstract T parseData(String data) ;

    public abstract String getUrl() ;

    public void request(final ResultCallback callback) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> sub) {
                // On a thrown request the exception message is emitted in place of a body, so the
                // failure reaches the map step as text rather than as an Rx error; this source
                // never signals completion.
                String response = "";
                try {
                    response = doRequest(getUrl(), params , headers);
                    sub.onNext(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    sub.onNext(e.getMessage());
                    CrashReport.postCatchedException(e);
                    // response is still empty here unless the failure came after doRequest
                    // returned, so the report usually carries only the URL and message.
                    ShareReporter.reportRequestError(ResourceUtils.getContext(), getUrl(), e.getMessage(), response);
                }
            }
        }).subscribeOn(Schedulers.io()).map(new Func1<String, BaseEntityData>() {
            @Override
            public BaseEntityData call(String jsonData) {
                // Every path through this function returns an envelope with jsonData and
                // requestUrl set; a null parse becomes status -1 with the generic request-failed
                // string.
                BaseEntityData baseEntityData = new BaseEntityData();
                try {
                    baseEntityData = Json.fromJson(jsonData, BaseEntityData.class);
                    if(baseEntityData!=null) {
                        baseEntityData.jsonData = jsonData;
                        baseEntityData.requestUrl = getUrl();
                        // data is parsed only for status 200; for other statuses the callback gets
                        // the status and message instead.
                        if(baseEntityData.status == StatusCodes.statusOk) {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            if(jsonObject.has("data")) {
                                // optString turns a nested object or array into its JSON text for
                                // parseData.
                                String dataJson = jsonObject.optString("data");
                                baseEntityData.data = parseData(dataJson);
                            }
                        }
                    } else {
                        baseEntityData = new BaseEntityData();
                        baseEntityData.jsonData = jsonData;
                        baseEntityData.requestUrl = getUrl();
                        baseEntityData.status = -1;
                        baseEntityData.message = ResourceUtils.getString(R.string.request_url_fail);
                    }
                } catch (Exception e) {
                    // Any exception, including one thrown by parseData, forces status to -1, so
                    // bad data is reported as a failed request.
                    if(baseEntityData == null) {
                        baseEntityData = new BaseEntityData();
                    }
                    baseEntityData.jsonData = jsonData;
                    baseEntityData.requestUrl = getUrl();
                    baseEntityData.status = -1;
                    baseEntityData.message = ResourceUtils.getString(R.string.request_url_fail);
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
                return baseEntityData;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
                ShareReporter.reportRequestError(ResourceUtils.getContext(), getUrl(), e.getMessage(), "onError");
            }

            @Override
            public void onNext(Object t) {
                handleResponse((BaseEntityData)t);
            }

            public void handleResponse(BaseEntityData response) {
                if(response==null) {
                    callback.onFailure(-1, ResourceUtils.getString(R.string.request_url_fail));
                } else {
                    if(response.status == StatusCodes.statusOk) {
                        try {
                            if(response.data == null) {
                                // A 200 with no data still counts as success: the callback
                                // receives the Integer 0, so onSuccess must accept a value that is
                                // not of the parsed type.
                                callback.onSuccess(0);
                            } else {
                                callback.onSuccess(response.data);
                            }
                        } catch (Exception e) {
                            callback.onFailure(-1, ResourceUtils.getString(R.string.request_url_fail));
                            e.printStackTrace();
                            CrashReport.postCatchedException(e);
                        }
                    } else {
                        callback.onFailure(response.status, response.message);
                    }
                    // Status 202 also posts LoginRequiredEvent, after the callback has already
                    // received onFailure with that status.
                    if(response.status == StatusCodes.statusLoginRequired) {
                        EventBus.getDefault().post(new LoginRequiredEvent());
                    }
                }
            }
        });
    }

    /**
     * Runs on the io scheduler and must return the body text or throw; subclasses may override it.
     */
    public String doRequest(String url ,HashMap<String , String> params , HashMap<String , String> headers) throws Exception {
        return HttpRequestHelper.getInstance().request(url, params, headers);
    }

}
