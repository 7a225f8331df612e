package com.briterex.video.home.ui.videoItem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.presenter.ComponentManager.PlaybackComponent;

/**
 * The view a PlaybackComponent shows before its video plays (the cover card).
 */
public abstract class IBeforeView extends FrameLayout {

    public IBeforeView(Context context) {
        super(context);
    }

    public IBeforeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IBeforeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void bind(PlaybackComponent component, NiceVideo video);

    /**
     * Asks the component to play, after the network checks.
     */
    public abstract void requestPlay();

    /**
     * Hides what is shown only while waiting (the mobile-data warning).
     */
    public abstract void hideNoWifiWarning();

    /**
     * Fills in the author part of the card.
     */
    public abstract void showAuthor();
}
