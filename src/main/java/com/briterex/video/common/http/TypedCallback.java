/*
 * OkGo callback whose convertResponse hands the body to JsonConverter, taking the target type from
 * an explicit Type, an explicit Class, or else the subclass's generic argument.
 */
package com.briterex.video.common.http;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class TypedCallback<T> extends AbsCallback<T> {
    private Type type;
    private Class<T> clazz;

    public TypedCallback() {

    }

    public TypedCallback(Type type) {
        this.type = type;
    }

    public TypedCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public T convertResponse(Response response) throws Throwable {

        if (type == null) {
            if (clazz == null) {
                // This works only when the direct superclass is parameterized, as with new
                // TypedCallback<Foo>(){}; a raw subclass makes the cast throw ClassCastException.
                // The type found is stored in the field, so later calls skip the reflection.
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                return new JsonConverter<T>(clazz).convertResponse(response)  ;
            }
        }
        return new JsonConverter<T>(type).convertResponse(response) ;
    }
}
