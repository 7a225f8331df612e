/*
 * Overrides RxApiRequest's parseData to forward to parseResponse, whose default returns the string
 * unchanged. Subclasses type the result by overriding either method.
 */
package com.briterex.video.common.http;

/**
 * A request whose data is parsed by parseResponse. Subclasses override either parseData or
 * parseResponse; without either, the data is handed on as its JSON text.
 */
public abstract class BaseRequest extends RxApiRequest<Object> {

    @Override
    public Object parseData(String data) {
        return parseResponse(data);
    }

    public Object parseResponse(String data) {
        return data;
    }
}
