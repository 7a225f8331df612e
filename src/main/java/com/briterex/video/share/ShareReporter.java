/*
 * Every method builds one line from its arguments and writes it through Logger, tagged with the
 * class name. None keeps state, so calls may come in any order from any screen. Videos appear by
 * vid only, and a null video or share prints as the word null rather than failing.
 */
package com.briterex.video.share;

import android.app.Activity;
import android.content.Context;

import com.briterex.video.appinfo.ChannelHelper;
import com.briterex.video.base.utils.android.DeviceUtils;
import com.briterex.video.base.utils.log.Logger;
import com.briterex.video.home.entity.NiceVideo;

/**
 * Reports the app's analytics events. No analytics backend is configured here, so each event goes
 * to the log.
 */
public class ShareReporter {
    private static final String TAG = ShareReporter.class.getSimpleName();

    /**
     * A request that failed before or while its answer was read.
     */
    public static void reportRequestError(Context context, String url, String error, String extra) {
        // Goes through errorOrRecord with false instead of info, unlike every other report here.
        Logger.errorOrRecord(false, TAG + " request error: " + url + " | " + error + " | " + extra);
    }

    /**
     * The home screen opened: a new session.
     */
    public static void init(Activity activity) {
        // Version code and channel code are read fresh on each call.
        Logger.info(TAG, "session: version " + DeviceUtils.getVersionCode(activity)
                + ", channel " + ChannelHelper.getChannelCode());
    }

    /**
     * A page of the bottom tab bar was opened.
     */
    public static void report(Context context, String page) {
        Logger.info(TAG, "page: " + page);
    }

    /**
     * A feed tab was refreshed ("reset") or paged on ("loadmore").
     */
    public static void report(Context context, String tabId, String tabName, String action) {
        // A refresh of tab 3 named hot logs "feed reset: 3 hot".
        Logger.info(TAG, "feed " + action + ": " + tabId + " " + tabName);
    }

    public static void reportTabSelected(Context context, String tabId, String tabName) {
        Logger.info(TAG, "tab: " + tabId + " " + tabName);
    }

    public static void reportClick(String from, NiceVideo video, int position) {
        // position is logged as passed, with no check of its range.
        Logger.info(TAG, "click: " + from + " " + vid(video) + " at " + position);
    }

    public static void reportLoginSuccess(String type) {
        Logger.info(TAG, "login: " + type);
    }

    public static void reportLoginFail(String type, int code, String message) {
        Logger.info(TAG, "login failed: " + type + " " + code + " " + message);
    }

    /**
     * A video's detail page was shown.
     */
    public static void reportVideo(Context context, NiceVideo video) {
        Logger.info(TAG, "video: " + vid(video));
    }

    public static void reportComment(Context context, NiceVideo video, String content) {
        Logger.info(TAG, "comment: " + vid(video) + " " + content);
    }

    /**
     * The result of sharing a video to a platform.
     */
    public static void reportShare(Context context, NiceVideo video, ShareEntity share) {
        // The share's fields are joined only when share is non-null; for platform WEIXIN, state
        // success and position detail, the line ends "WEIXIN success at detail".
        Logger.info(TAG, "share: " + vid(video) + " " + (share == null ? null
                : share.platformName + " " + share.state + " at " + share.position));
    }

    /**
     * The video of a detail page was shared.
     */
    public static void reportShare(Context context, NiceVideo video) {
        // The reportShare overloads differ only by parameter types. (Context, NiceVideo) marks a
        // detail-page share, while (Context, String, NiceVideo) below marks the start of loading,
        // so the argument order picks the meaning.
        Logger.info(TAG, "share: " + vid(video));
    }

    /**
     * A video starts to load from source, the page that plays it.
     */
    public static void reportShare(Context context, String source, NiceVideo video) {
        Logger.info(TAG, "play from " + source + ": " + vid(video));
    }

    /**
     * A related video starts to load from source, with the video it is related to.
     */
    public static void reportRelativedShare(Context context, String source, NiceVideo video, String relativedVid) {
        Logger.info(TAG, "play from " + source + ": " + vid(video) + " related to " + relativedVid);
    }

    /**
     * A video began to play: how much of it was played before and how long loading took.
     */
    public static void reportPlay(Context context, String fromPage, NiceVideo video, String playedText, long loadMs) {
        // loadMs is printed as a raw count followed by ms; playedText goes in unchanged.
        Logger.info(TAG, "play: " + vid(video) + " from " + fromPage + ", played " + playedText + ", loaded in "
                + loadMs + " ms");
    }

    /**
     * A video could not play: kind "net" or "media", with the error's code.
     */
    public static void reportError(Context context, String source, String kind, String code, int ret, NiceVideo video) {
        Logger.info(TAG, "play error: " + vid(video) + " from " + source + ", " + kind + " " + code + " " + ret);
    }

    private static String vid(NiceVideo video) {
        // Null-safe lookup used by every video report, so a missing video does not throw in these
        // methods.
        return video == null ? null : video.getVid();
    }
}
