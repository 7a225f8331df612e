/*
 * Passes each playback update on to every registered PlayingCallback, in the order they were
 * registered. A controller that talks only to this object can drive several views at once, such as
 * a small player and its controls. There is no way to remove a listener, so each one stays for
 * this object's lifetime.
 */
package com.briterex.video.video.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans each playback update out to the views a VideoController was given, in the order they were
 * added.
 */
public class VideoUi implements PlayingCallback {
    /**
     * Listeners are called in the order they were added. An exception thrown by one stops the
     * loop, so the ones after it miss that update.
     */
    private final List<PlayingCallback> listeners = new ArrayList<>();

    public void addListener(PlayingCallback listener) {
        // A null listener is ignored, and so is one already in the list (equal by equals), so each
        // view gets an update once. This must not be called from inside a callback, because every
        // loop below iterates this same list.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void updateProgress(long position) {
        // Each method below forwards its arguments unchanged to every listener.
        for (PlayingCallback listener : listeners) {
            listener.updateProgress(position);
        }
    }

    @Override
    public void setProgress(int total, int current) {
        for (PlayingCallback listener : listeners) {
            listener.setProgress(total, current);
        }
    }

    @Override
    public void showDuration(long duration) {
        for (PlayingCallback listener : listeners) {
            listener.showDuration(duration);
        }
    }

    @Override
    public void setDuration(long duration) {
        for (PlayingCallback listener : listeners) {
            listener.setDuration(duration);
        }
    }

    @Override
    public void setSeekBarsecondaryProgressRate(int buffered) {
        for (PlayingCallback listener : listeners) {
            listener.setSeekBarsecondaryProgressRate(buffered);
        }
    }

    @Override
    public void showNetworkError() {
        for (PlayingCallback listener : listeners) {
            listener.showNetworkError();
        }
    }

    @Override
    public void showEmptyVideoError() {
        for (PlayingCallback listener : listeners) {
            listener.showEmptyVideoError();
        }
    }

    @Override
    public void showPaused() {
        for (PlayingCallback listener : listeners) {
            listener.showPaused();
        }
    }

    @Override
    public void showLoading() {
        for (PlayingCallback listener : listeners) {
            listener.showLoading();
        }
    }

    @Override
    public void showCompletion() {
        for (PlayingCallback listener : listeners) {
            listener.showCompletion();
        }
    }

    @Override
    public void showBuffering() {
        for (PlayingCallback listener : listeners) {
            listener.showBuffering();
        }
    }

    @Override
    public void hideBuffering() {
        for (PlayingCallback listener : listeners) {
            listener.hideBuffering();
        }
    }

    @Override
    public void showError(int what, int extra) {
        for (PlayingCallback listener : listeners) {
            listener.showError(what, extra);
        }
    }
}
