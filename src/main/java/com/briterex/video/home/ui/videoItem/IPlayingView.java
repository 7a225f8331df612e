package com.briterex.video.home.ui.videoItem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.presenter.ComponentManager.PlaybackComponent;
import com.briterex.video.video.comment.VideoController;
import com.briterex.video.video.ui.PlayingCallback;

/**
 * The view a PlaybackComponent shows while its video plays; its VideoController tells it the
 * progress and state.
 */
public abstract class IPlayingView extends FrameLayout implements PlayingCallback {

    public IPlayingView(Context context) {
        super(context);
    }

    public IPlayingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IPlayingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void bind(PlaybackComponent component, VideoController controller, NiceVideo video);

    /**
     * Sets the view up for a detail page, where the page shows the title itself.
     */
    public abstract void hideTitle();

    /**
     * Full-screen controls on.
     */
    public abstract void showFullScreenControls();

    /**
     * Full-screen controls off.
     */
    public abstract void hideFullScreenControls();

    /**
     * Pauses, or plays on when paused (a double tap).
     */
    public abstract void togglePlay();
}
