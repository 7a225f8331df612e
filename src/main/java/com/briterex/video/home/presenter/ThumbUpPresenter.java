/*
 * Sends a like or an unlike as a header-only request and does nothing when it succeeds. thumbUp
 * and cancelThumbUp differ only in the request type and in the like flag that send carries into
 * the failure path. On failure a ListItemState keyed by vid is posted, with its selected flag
 * opposite to the attempted action, so subscribers holding that video restore its earlier state.
 */
package com.briterex.video.home.presenter;

import android.text.TextUtils;

import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.common.http.StatusCodes;
import com.briterex.video.home.model.ListItemState;
import com.briterex.video.home.ui.videoItem.PlayableItem;
import com.briterex.video.video.request.GetVideoDetailRequest;
import com.briterex.video.video.request.GetVideoInfoRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * Likes and unlikes a video (GetVideoInfoRequest: likeVideoUrl / GetVideoDetailRequest:
 * deleteVideoLikeUrl, headers vid and plfrom). The card shows the new state at once; when the
 * server refuses, its message is shown and the lists are told (ListItemState) to put the like
 * back as it was.
 */
public class ThumbUpPresenter {

    /**
     * view is the card the likes come from (null for other callers); it changes its own state.
     */
    public ThumbUpPresenter(PlayableItem view) {
    }

    public void thumbUp(String vid, String plfrom) {
        send(GetVideoInfoRequest.create(), vid, plfrom, true);
    }

    public void cancelThumbUp(String vid, String plfrom) {
        send(GetVideoDetailRequest.create(), vid, plfrom, false);
    }

    /**
     * like is captured by the callback so the rollback can be derived from it: a failed thumbUp
     * (like true) posts selected false, and a failed cancel posts selected true.
     */
    private void send(RxApiRequest request, final String vid, String plfrom, final boolean like) {
        request.addHeader("vid", vid);
        request.addHeader("plfrom", plfrom);
        request.request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // A 202 is told to the app as a LoginRequiredEvent, with no message here.
                if (errorCode != StatusCodes.statusLoginRequired && !TextUtils.isEmpty(message)) {
                    ToastUtils.show(message);
                }
                // The rollback is posted for every failure, including the login-required one that
                // shows no toast.
                ListItemState state = new ListItemState();
                state.setText(vid);
                state.setSelected(!like);
                EventBus.getDefault().post(state);
            }
        });
    }
}
