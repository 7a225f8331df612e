/*
 * Shows one express ad in a related-video list row. bind takes the ad view passed as the row's
 * data, does nothing when that same view is already in the container, and otherwise moves it out
 * of any earlier parent into this row's container and renders it. For ads of pattern type 2 it
 * first sets a media listener that logs pauses, with playerInfo, and page opens. playerInfo and
 * adInfo are static helpers that turn player and ad data into one line of log text.
 */
package com.briterex.video.video.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.briterex.video.R;
import com.briterex.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.base.utils.log.Logger;

import java.util.List;

public class VideoDetailRelatedVideoAd extends BaseRecycleViewHolder {
    private static final String TAG = VideoDetailRelatedVideoAd.class.getSimpleName();
    /**
     * Filled by ButterKnife.bind in the constructor, which bind depends on.
     */
    @BindView(R.id.express_ad_container)
    FrameLayout expressAdContainer;

    /**
     * Last ad view passed to bind; each call with valid data replaces it.
     */
    NativeExpressADView adView;

    public VideoDetailRelatedVideoAd(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Object obj, int position) {
        // Any other data, null included, leaves the row as it was.
        if (obj == null || !(obj instanceof NativeExpressADView)) {
            return;
        }
        adView = (NativeExpressADView) obj;
        // A recycled holder bound again to the ad it already shows returns here, so the view is
        // not removed, re-added and rendered once more.
        if (expressAdContainer.getChildCount() > 0 && expressAdContainer.getChildAt(0) == adView) {
            return;
        }
        if (adView.getBoundData() != null && adView.getBoundData().getAdPatternType() == 2) {

            adView.setMediaListener(new NativeExpressMediaListener() {

                @Override
                public void onVideoInit(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
                }

                @Override
                public void onVideoStart(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onVideoPause(NativeExpressADView nativeExpressADView) {
                    // If no player comes back, playerInfo returns null and the log shows the word
                    // null.
                    Logger.info(TAG, "onVideoPause: " + playerInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
                }

                @Override
                public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                }

                @Override
                public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                    Logger.info(TAG, "onVideoPageOpen");
                }

                @Override
                public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                }
            });

        }
        if (expressAdContainer.getChildCount() > 0) {
            expressAdContainer.removeAllViews();// 避免重复添加
        }
        // An Android view can have only one parent and addView throws for a view that still has
        // one, so the ad is first detached from whatever row held it.
        if (adView.getParent() != null)
            ((ViewGroup) adView.getParent()).removeView(adView);
        expressAdContainer.addView(adView);
        adView.render();
    }

    public static String playerInfo(AdData.VideoPlayer player) {
        if (player == null)
            return null;
        // Gives one line of the form state:…,duration:…,position:…, or null for a null player.
        StringBuilder builder = new StringBuilder();
        builder.append("state:").append(player.getVideoState()).append(",")
                .append("duration:").append(player.getDuration()).append(",")
                .append("position:").append(player.getCurrentPosition());
        return builder.toString();
    }

    /**
     * Null for a null view or one without bound data; otherwise title, description and pattern
     * type, plus player details for pattern type 2.
     */
    public static String adInfo(NativeExpressADView adView) {
        if (adView == null)
            return null;
        String info = null;
        AdData adData = adView.getBoundData();
        if (adData != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("title:").append(adData.getTitle()).append(",")
                    .append("desc:").append(adData.getDesc()).append(",")
                    .append("patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == 2) {
                builder.append(", video info: ").append(playerInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            info = builder.toString();
        }
        return info;
    }

    public static String describeAds(List<NativeExpressADView> adViews) {
        if (!ListUtils.isEmpty(adViews)) {
            for (NativeExpressADView adView : adViews) {
            }
        }
        return "";
    }
}
