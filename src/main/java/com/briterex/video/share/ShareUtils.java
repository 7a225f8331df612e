/*
 * Holds two link builders and three share paths over Umeng's ShareAction, plus a screenshot
 * helper. shareVideo fills a ShareEntity from a video and a getShareLink link and passes it to
 * shareEntity, which picks a web card or plain text. shareImage sends a file image straight to
 * WeChat moments, and captureScrollView renders a long view into a Bitmap for the caller.
 */
package com.briterex.video.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.common.http.H5Urls;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.user.UserManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * Shares through the Umeng share API (links, text, images) and builds the share links of videos.
 */
public class ShareUtils {

    /**
     * The share page of a video for a platform (or "copy"): one of the configured share pages
     * with vid, channel and, when logged in, the sharer's uid.
     */
    public static String getShareLink(NiceVideo video, String platform) {
        // The base URL is appended to directly, so it must already end in its query separator. A
        // base ending in "?" yields "…?vid=v1&channel=WEIXIN&uid=42" for a logged-in user.
        StringBuilder link = new StringBuilder(AppConfigHelper.getInstance().getRandomShareVideoUrl());
        link.append("vid=").append(video.getVid()).append("&channel=").append(platform);
        if (UserManager.getInstance().hasLogin()) {
            link.append("&uid=").append(UserManager.getInstance().getUser().getUid());
        }
        return link.toString();
    }

    /**
     * The plain page of a video, for share texts.
     */
    public static String getVideoUrl(NiceVideo video) {
        return H5Urls.shareUrl + "vid=" + video.getVid();
    }

    /**
     * Shares entity: a web link with its title, description and picture when it has a link,
     * otherwise its title as text.
     */
    public static void shareEntity(Activity activity, SHARE_MEDIA media, ShareEntity entity, UMShareListener listener) {
        ShareAction action = new ShareAction(activity).setPlatform(media).setCallback(listener);
        if (!TextUtils.isEmpty(entity.sharelink)) {
            UMWeb web = new UMWeb(entity.sharelink);
            web.setTitle(entity.title);
            // An empty description falls back to the title, so the card repeats the title rather
            // than showing no subtitle.
            web.setDescription(TextUtils.isEmpty(entity.description) ? entity.title : entity.description);
            if (!TextUtils.isEmpty(entity.pic)) {
                web.setThumb(new UMImage(activity, entity.pic));
            }
            action.withMedia(web);
        } else {
            // Without a link only the title is sent; pic and description are dropped.
            action.withText(entity.title);
        }
        action.share();
    }

    /**
     * Shares a video's share page, with its title and cover.
     */
    public static void shareVideo(Activity activity, SHARE_MEDIA media, NiceVideo video, UMShareListener listener) {
        ShareEntity entity = new ShareEntity();
        entity.title = video.getTitle();
        entity.description = video.getAuthorNick();
        entity.pic = video.getPic();
        // The channel parameter is the SHARE_MEDIA constant's toString, so each platform gets its
        // own link.
        entity.sharelink = getShareLink(video, media.toString());
        shareEntity(activity, media, entity, listener);
    }

    /**
     * Shares an image with a text to WeChat moments; context must be an Activity.
     */
    public static void shareImage(Context context, String text, File image) {
        // Throws ClassCastException if context is not an Activity.
        new ShareAction((Activity) context)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(text)
                .withMedia(new UMImage(context, image))
                .share();
    }

    /**
     * Draws the scroll view's content from offsetY down, as wide as the view; null before the
     * view is laid out.
     */
    public static Bitmap captureScrollView(ScrollView scrollView, int offsetY) {
        if (scrollView.getChildCount() == 0 || scrollView.getWidth() <= 0) {
            return null;
        }
        View content = scrollView.getChildAt(0);
        // A negative offsetY counts as 0, here and in the translate below; content 2000 px tall
        // with offsetY 300 gives a 1700 px tall bitmap.
        int height = content.getHeight() - Math.max(0, offsetY);
        if (height <= 0) {
            return null;
        }
        // RGB_565 has no alpha and uses 2 bytes per pixel, so 1080 by 1700 takes about 3.7 MB; the
        // white fill gives transparent parts of the content a white background.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Shifting the canvas up by offsetY draws content row offsetY at the bitmap's top row.
        canvas.translate(0, -Math.max(0, offsetY));
        content.draw(canvas);
        return bitmap;
    }
}
