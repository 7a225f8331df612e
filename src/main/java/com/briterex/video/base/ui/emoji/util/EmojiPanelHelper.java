/*
 * attach hooks a global layout listener onto the decor view. On each layout pass it combines
 * isKeyboardShown with the panel's visibility, and it tells the listener only when that combined
 * state flips.
 */
package com.briterex.video.base.ui.emoji.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches whether the soft keyboard covers the window (it works with a full-screen window too,
 * where the layout is not resized) and reports the input panel as shown while the keyboard or the
 * panel is up.
 */
public final class EmojiPanelHelper {

    /**
     * Told when the input panel (keyboard or panel view) opens or closes.
     */
    public interface PanelVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    private EmojiPanelHelper() {
    }

    /**
     * Starts watching the activity's window for the keyboard; returns the layout listener, which
     * lives as long as the window.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(Activity activity, final View panel,
                                                                 final PanelVisibilityListener listener) {
        final View root = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so nothing is reported until the keyboard or the panel first shows.
            private boolean lastVisible;

            @Override
            public void onGlobalLayout() {
                // With a null panel, only the keyboard test counts.
                boolean visible = isKeyboardShown(root) || (panel != null && panel.getVisibility() == View.VISIBLE);
                if (visible != lastVisible) {
                    lastVisible = visible;
                    if (listener != null) {
                        listener.onVisibilityChanged(visible);
                    }
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Callers need the returned listener to remove it from the view tree observer, since this
        // class never removes it.
        return layoutListener;
    }

    /**
     * The keyboard is taken as shown when it hides more than a quarter of the window.
     */
    static boolean isKeyboardShown(View root) {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getRootView().getHeight();
        // For example, a height of 2000 with a visible bottom of 1200 hides 800, which is more
        // than 500, so the keyboard counts as shown. A height of 0 before layout gives false.
        return height > 0 && height - visible.bottom > height / 4;
    }
}
