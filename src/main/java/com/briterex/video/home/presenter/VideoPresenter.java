/*
 * Sends one share report per call through a single SpreadShareApi owned by the presenter. The
 * callback's only visible effect is a toast, and a failure is dropped without any message.
 */
package com.briterex.video.home.presenter;

import com.briterex.video.R;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.home.api.SpreadShareApi;
import com.briterex.video.home.entity.SpreadShareInfo;

/**
 * Reports a video shared to WeChat (shareWeixinUrl, header vid); the server answers with the
 * coins the share earned.
 */
public class VideoPresenter {
    private final SpreadShareApi shareApi = new SpreadShareApi();

    /**
     * confirmed: the share SDK confirmed the share, so the reward it earned is shown; an image
     * share reported before it is sent earns silently.
     */
    public void reportShare(String vid, final boolean confirmed) {
        shareApi.fetchVideoShare(vid, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // A toast needs all three conditions: a confirmed share, a SpreadShareInfo
                // response and a coin count above zero. For example, coin 0 or an unconfirmed
                // share shows nothing.
                if (confirmed && response instanceof SpreadShareInfo && ((SpreadShareInfo) response).coin > 0) {
                    ToastUtils.show(ResourceUtils.getString(R.string.share_reward_coin, ((SpreadShareInfo) response).coin));
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        });
    }
}
