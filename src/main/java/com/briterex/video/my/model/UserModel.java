/*
 * Gathers the requests the My screen makes about the current user. Each fetch method builds a new
 * request and hands the caller's callback to it, so the calls are independent and may run in any
 * order. The unread count goes through the authenticated path; the others use the plain request.
 */
package com.briterex.video.my.model;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.AuthenticatedRequest;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.EntityCallback;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.my.entity.TaskStatus;
import com.briterex.video.my.request.MyAssetRequest;
import com.briterex.video.my.request.UserRequest;

/**
 * The logged-in user's data on the server: the profile (userInfoUrl), the asset panel, the task status and the unread message count.
 */
public class UserModel {

    /**
     * Sent through executeWithAuth rather than request, which is why fetchUnreadCount takes an
     * EntityCallback.
     */
    static class UnreadCountRequest extends AuthenticatedRequest {
        @Override
        public String getUrl() {
            return ApiUrls.getUnreadCountUrl;
        }
    }

    /**
     * parseResponse makes the callback's result a TaskStatus object rather than the raw data.
     */
    static class TaskStatusRequest extends BaseRequest {
        @Override
        public String getUrl() {
            return ApiUrls.taskStatusUrl;
        }

        @Override
        public Object parseResponse(String data) {
            return Json.fromJson(data, TaskStatus.class);
        }
    }

    /** The profile, as a User. */
    public void fetch(ResultCallback callback) {
        UserRequest.create().request(callback);
    }

    /** The My tab's asset panel, as a MyAsset. */
    public void fetchAsset(ResultCallback callback) {
        MyAssetRequest.create().request(callback);
    }

    /** The task status, as a TaskStatus. */
    public void fetchTaskStatus(ResultCallback callback) {
        new TaskStatusRequest().request(callback);
    }

    /** The callback's type argument (UnreadMsgCnt) is what the data is read as. */
    public void fetchUnreadCount(EntityCallback callback) {
        new UnreadCountRequest().executeWithAuth(callback);
    }
}
