/*
 * A plain holder with public fields and a no-argument constructor, which lets a JSON library fill
 * it. T is the payload type of each request.
 */
package com.briterex.video.base;

import java.io.Serializable;

/**
 * The server's reply envelope: {"status":..., "message":..., "data":...}. jsonData and requestUrl
 * are filled on the client with the raw body and the address it came from.
 */
public class BaseEntityData<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    public int status;
    public String message;
    public T data;
    public String jsonData;
    public String requestUrl;

    public BaseEntityData() {
    }
}
