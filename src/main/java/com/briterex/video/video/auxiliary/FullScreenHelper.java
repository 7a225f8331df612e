/*
 * Both public entry points lead to enterFullScreen and exitFullScreen, which keep their state in
 * the container's R.id.full_screen_state tag: the overlay layer for a list, or the saved height
 * for a page. A set tag means full screen, so a repeated enter or exit is ignored. switchLandscape
 * requests an orientation before the view change. switchPortrait leaves the orientation alone and
 * toggles only by the state passed in.
 */
package com.briterex.video.video.auxiliary;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.briterex.video.R;

/**
 * Switches a video between its place on the page and the whole window. A landscape video also
 * turns the screen; a portrait video keeps it upright. In a list the video's views (cover,
 * texture and playback component) move into a layer over the window, since a list row cannot
 * grow; on a detail page the video's container grows to fill the page, whose other parts the
 * page hides itself.
 */
public class FullScreenHelper {

    /**
     * @param toFullScreen true turns the screen to landscape and fills the window, false turns it
     *                     back
     */
    public static void switchLandscape(Activity activity, ViewGroup surfaceContainer,
                                       ViewGroup videoComponent, TextureView textureView,
                                       View textureBg, boolean toFullScreen, boolean fromList) {
        // Going back always requests portrait, not whatever orientation the activity had before.
        activity.setRequestedOrientation(toFullScreen
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (toFullScreen) {
            enterFullScreen(activity, surfaceContainer, fromList);
        } else {
            exitFullScreen(activity, surfaceContainer);
        }
    }

    /**
     * @param isFullScreen the state before the switch: false fills the window, true goes back
     */
    public static void switchPortrait(Activity activity, ViewGroup surfaceContainer,
                                      ViewGroup videoComponent, TextureView textureView,
                                      View textureBg, boolean isFullScreen, boolean fromList) {
        if (isFullScreen) {
            exitFullScreen(activity, surfaceContainer);
        } else {
            enterFullScreen(activity, surfaceContainer, fromList);
        }
    }

    private static void enterFullScreen(Activity activity, ViewGroup surfaceContainer, boolean fromList) {
        // Entering twice would move the views into a second layer and lose the first, so a set tag
        // stops it.
        if (surfaceContainer.getTag(R.id.full_screen_state) != null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (fromList) {
            FrameLayout layer = new FrameLayout(activity);
            layer.setBackgroundColor(Color.BLACK);
            // The layer takes the touches, so the list below does not scroll meanwhile.
            layer.setClickable(true);
            moveChildren(surfaceContainer, layer);
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The layer is added last to android.R.id.content, so it draws above the rest of the
            // activity's layout.
            content.addView(layer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The stored layer tells exit to move the views back and remove the layer.
            surfaceContainer.setTag(R.id.full_screen_state, layer);
        } else {
            ViewGroup.LayoutParams lp = surfaceContainer.getLayoutParams();
            // The old height is saved, for example 600, so exit can restore it after MATCH_PARENT.
            surfaceContainer.setTag(R.id.full_screen_state, lp.height);
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceContainer.setLayoutParams(lp);
        }
    }

    private static void exitFullScreen(Activity activity, ViewGroup surfaceContainer) {
        Object state = surfaceContainer.getTag(R.id.full_screen_state);
        if (state == null) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The tag's type tells which way full screen was entered: a ViewGroup for the list layer,
        // an Integer for a saved height.
        if (state instanceof ViewGroup) {
            ViewGroup layer = (ViewGroup) state;
            // The views move back first, so the layer is empty when it is detached.
            moveChildren(layer, surfaceContainer);
            ((ViewGroup) layer.getParent()).removeView(layer);
        } else {
            ViewGroup.LayoutParams lp = surfaceContainer.getLayoutParams();
            lp.height = (Integer) state;
            surfaceContainer.setLayoutParams(lp);
        }
        // Clearing the tag allows the next enter.
        surfaceContainer.setTag(R.id.full_screen_state, null);
    }

    /**
     * Moves every child of from, in order and with its layout params, to the end of to.
     */
    private static void moveChildren(ViewGroup from, ViewGroup to) {
        while (from.getChildCount() > 0) {
            // Index 0 is always taken because each removal shifts the rest down. This keeps the
            // original order and stops once from is empty.
            View child = from.getChildAt(0);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            from.removeViewAt(0);
            to.addView(child, lp);
        }
    }
}
