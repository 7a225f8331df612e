/*
 * Adds a single entry point, request, that hands the callback to the inherited executeWithAuth.
 * Subclasses only supply getUrl and inherit this send path.
 */
package com.briterex.video.video.request;

import com.briterex.video.common.http.AuthenticatedRequest;
import com.briterex.video.common.http.EntityCallback;

/**
 * A request of the video and comment API whose inputs go as form params, sent with the user's
 * uid and sid when logged in; the EntityCallback it is sent with parses the answer's data.
 */
public abstract class EntityRequest extends AuthenticatedRequest {

    public void request(EntityCallback callback) {
        executeWithAuth(callback);
    }
}
