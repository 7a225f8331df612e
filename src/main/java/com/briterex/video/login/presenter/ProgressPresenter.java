/*
 * Requests a user's progress value from ProgressModel and shows it on a ProgressView2. A result
 * that is not a Double is dropped, and a non-empty failure message is shown as a toast.
 */
package com.briterex.video.login.presenter;

import android.text.TextUtils;

import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.login.model.ProgressModel;
import com.briterex.video.login.ui.ProgressView2;

public class ProgressPresenter {

    private ProgressModel model = new ProgressModel();

    private ProgressView2 view;

    public ProgressPresenter(ProgressView2 view) {
        this.view = view;

    }

    public void observeProgress(String userId) {
        model.requestProgress(userId, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The instanceof test is also false for null. The cast to double below relies on
                // it, since it unboxes the Double.
                if (result == null || !(result instanceof Double)) {
                    return;
                }
                if (view != null) {
                    view.showProgress((double)result);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }
        });
    }
}
