/*
 * Runs the app the way a launch would, inside a test. The application comes from the manifest, the
 * LAUNCHER activity is found through the package manager and built with Robolectric, and after a
 * fixed wait for network answers the visible texts are printed and the window is drawn to a PNG.
 * Native graphics mode lets that drawing produce real pixels. Nothing is asserted; the output is
 * meant to be read by a person.
 */
package com.briterex.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterex.video.home.view.ClipPagerTitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start (README): the stand-in API server on a free loopback port, TtkApplication
 * created from the manifest, then the manifest's LAUNCHER activity. It prints the texts the window
 * shows on screen and writes a screenshot to target/launcher.png. The default test run leaves it
 * out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in API server at " + server.baseUrl());
        // Touching the application makes Robolectric create it, so TtkApplication's start-up has
        // run before the launch intent is resolved.
        RuntimeEnvironment.getApplication();
        System.out.println("application started: " + RuntimeEnvironment.getApplication().getClass().getName());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // An empty result ends the test without a failure.
        if (found.isEmpty()) {
            System.out.println("the manifest declares no LAUNCHER activity yet");
            return;
        }
        // When several activities match, the first one in the result is taken.
        Class<? extends Activity> activityClass =
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
        // Lets the requests the screen made be answered and shown.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(50);
        }

        View root = activity.getWindow().getDecorView().getRootView();
        System.out.println("== " + activityClass.getSimpleName() + " shows:");
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
        File png = screenshot(root);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** The texts of the views inside the window's visible area, in the order of the view tree. */
    private static void collectTexts(View view, List<String> texts) {
        // A hidden view, or one wholly outside the window, is skipped together with all its
        // children, since getGlobalVisibleRect returns false when none of it shows.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        CharSequence text = textOf(view);
        // Null and empty texts are left out of the list.
        if (text != null && text.length() > 0) {
            texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** A TextView's text, or a channel title's (ClipPagerTitleView draws its own text). */
    private static CharSequence textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        if (view instanceof ClipPagerTitleView) {
            return ((ClipPagerTitleView) view).getText();
        }
        return null;
    }

    private static File screenshot(View root) throws IOException {
        // Bitmap.createBitmap rejects a zero width or height, so a window not yet laid out still
        // gives a 1×1 image instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target folder does not exist,
        // FileOutputStream throws.
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
