/*
 * Every public overload ends in the private show. That method drops empty text, then shows the
 * toast on the main thread, either directly or through a posted Runnable.
 */
package com.briterex.video.base.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.briterex.video.base.utils.ResourceUtils;

/**
 * Shows a text as a toast. Callable from any thread: off the main thread the toast is posted to it.
 */
public final class ToastUtils {

    /** Durations above this many milliseconds show as a long toast. */
    private static final int SHORT_TOAST_MS = 2000;

    private ToastUtils() {
    }

    public static void show(String text) {
        show(ResourceUtils.getContext(), text);
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(String text, int durationMs) {
        // Milliseconds become one of the two toast lengths: 3500 gives LENGTH_LONG, while 2000 or
        // less gives LENGTH_SHORT.
        show(ResourceUtils.getContext(), text, durationMs > SHORT_TOAST_MS ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showMessage(String text) {
        show(text);
    }

    private static void show(Context context, final String text, final int length) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The application context is used so that a toast shown now or posted for later holds no
        // activity.
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, length).show();
        } else {
            // A Handler on the main looper runs the Runnable there. text and length are final so
            // the Runnable can use them.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, text, length).show();
                }
            });
        }
    }
}
