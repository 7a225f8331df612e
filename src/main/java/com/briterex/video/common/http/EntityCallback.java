/*
 * Turns an OkGo HTTP response into a BaseEntityData envelope and routes the failures.
 * convertResponse parses the body twice: once into the envelope to read status and message, then
 * as a JSONObject to pull out the raw data text, which parseData maps onto the subclass's type
 * argument. A non-200 status becomes a TtkNetException with code 10002 that carries the envelope;
 * onError unpacks it, posting LoginRequiredEvent for status 202 and handing any other status to
 * the subclass's handleError.
 */
package com.briterex.video.common.http;

import com.briterex.video.base.BaseEntityData;
import com.briterex.video.base.utils.json.Json;
import com.briterex.video.base.utils.time.DurationFormatter;
import com.briterex.video.login.event.LoginRequiredEvent;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public abstract class EntityCallback<T> extends TypedCallback<BaseEntityData<T>> {
    public EntityCallback() {
    }
    @Override
    public BaseEntityData<T> convertResponse(Response response) throws Throwable {
        // An OkHttp body can be read only once, so the string is kept and reused for both parses.
        String responseString = response.body().string();
        BaseEntityData<T> baseEntityData = Json.fromJson(responseString, BaseEntityData.class) ;
        if (baseEntityData == null) {
            throw new TtkNetException(10001 , "json parse is fail");
        }
        int status = baseEntityData.status ;

        if (status != StatusCodes.statusOk) {
            String timestamp = DurationFormatter.format(System.currentTimeMillis(), "yyyy-MM-dd-HH:mm:ss") ;
            throw new TtkNetException(10002, "status != 200 : " + status + " | " + baseEntityData.message +
                    " | " + timestamp
                    , baseEntityData);
        }
        JSONObject jsonObject = new JSONObject(responseString) ;
        if (jsonObject.has("data")) {
            String dataJson = jsonObject.getString("data") ;
            baseEntityData.data = parseData(dataJson);
        }


        return baseEntityData ;
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<BaseEntityData<T>> response) {
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<BaseEntityData<T>> response) {
        super.onError(response);
        Throwable exception = response.getException() ;

        // Only code 10002 is handled here; a body that fails to parse (10001) and transport errors
        // stop after the superclass's onError, so handleError is not called for them.
        if (exception instanceof TtkNetException) {
            TtkNetException ne = (TtkNetException)exception ;
            switch (ne.getErrorCode()) {
                case 10002 : { //服务器返回码err
                    handleNetException(ne , response);
                } break ;
            }
        }
    }

    private void handleNetException(TtkNetException ne , com.lzy.okgo.model.Response<BaseEntityData<T>> response) {
        BaseEntityData entityData = ne.getEntityData() ;
        // Status 202 goes to the event bus instead of handleError, so subclasses never see that
        // case.
        switch (entityData.status) {
            case StatusCodes.statusLoginRequired : {
                EventBus.getDefault().post(new LoginRequiredEvent());
            } break ;
            default:
                handleError(response);
        }
    }

    public abstract void handleError(com.lzy.okgo.model.Response<BaseEntityData<T>> response) ;

    public T parseData(String responseData) {
        // The raw string is the fallback: if the direct superclass is not parameterized or Json
        // throws, the unparsed text is returned through an unchecked cast to T. The lookup works
        // for a direct subclass such as new EntityCallback<User>(){}, where aType is User.
        T result = (T)responseData ;
        Type type = getClass().getGenericSuperclass();

        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Type aType = pt.getActualTypeArguments()[0];

            try {
                result = Json.fromJson(responseData, aType);
            } catch (Exception ex){

            }
        }
        return result ;
    }

    
}
