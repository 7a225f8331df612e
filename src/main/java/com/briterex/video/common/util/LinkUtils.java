/*
 * Routes a link by its URI scheme. http and https, in any letter case, open in MainWebActivity,
 * and every other scheme, or a link with none, becomes an ACTION_VIEW intent for whichever app
 * handles it.
 */
package com.briterex.video.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.briterex.video.webkit.MainWebActivity;

/**
 * Opens the links the server hands out: web pages in the app's web page, any other scheme with
 * the app that handles it.
 */
public final class LinkUtils {

    private LinkUtils() {
    }

    public static void openLink(Context context, String url) {
        // A null context or a null or empty URL is ignored.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            MainWebActivity.start(context, url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no app takes the link, the tap does nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
