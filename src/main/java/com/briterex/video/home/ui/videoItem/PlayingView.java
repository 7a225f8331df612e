package com.briterex.video.home.ui.videoItem;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.presenter.ComponentManager.PlaybackComponent;
import com.briterex.video.video.comment.VideoController;

import java.util.Locale;

/**
 * Controls over a playing video: the title, a spinner until the first frame and while
 * buffering, a play button while paused, the error text (tap to try again), and a bar with the
 * position, a seek bar, the duration and the full-screen switch.
 */
public class PlayingView extends IPlayingView {
    /**
     * The container tag of this view (the cover card has 0, the play-over view 2).
     */
    private static final int VIEW_TAG = 1;

    private PlaybackComponent component;
    private VideoController controller;

    private final TextView titleView;
    private final View backView;
    private final View loadingView;
    private final View playView;
    private final TextView errorView;
    private final TextView positionView;
    private final TextView durationView;
    private final TextView fullScreenView;
    private final SeekBar seekBar;
    private boolean seeking;

    public PlayingView(Context context) {
        super(context);
        inflate(context, R.layout.view_video_playing, this);
        setTag(VIEW_TAG);
        titleView = findViewById(R.id.playing_title);
        backView = findViewById(R.id.playing_back);
        loadingView = findViewById(R.id.playing_loading);
        playView = findViewById(R.id.playing_play);
        errorView = findViewById(R.id.playing_error);
        positionView = findViewById(R.id.playing_position);
        durationView = findViewById(R.id.playing_duration);
        fullScreenView = findViewById(R.id.playing_full_screen);
        seekBar = findViewById(R.id.playing_seek_bar);

        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.play();
            }
        });
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                controller.loadAndPlay();
            }
        });
        fullScreenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                component.notifyBack();
            }
        });
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                component.notifyForward();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    positionView.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seeking = false;
                controller.seekTo(bar.getProgress());
            }
        });
    }

    @Override
    public void bind(PlaybackComponent component, VideoController controller, NiceVideo video) {
        this.component = component;
        this.controller = controller;
        titleView.setText(video.getTitle());
        loadingView.setVisibility(VISIBLE);
        playView.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }

    @Override
    public void hideTitle() {
        titleView.setVisibility(GONE);
    }

    @Override
    public void showFullScreenControls() {
        backView.setVisibility(VISIBLE);
        fullScreenView.setText(R.string.playback_exit_full_screen);
    }

    @Override
    public void hideFullScreenControls() {
        backView.setVisibility(GONE);
        fullScreenView.setText(R.string.playback_full_screen);
    }

    @Override
    public void togglePlay() {
        controller.play();
    }

    @Override
    public void updateProgress(long position) {
        if (!seeking) {
            seekBar.setProgress((int) position);
            positionView.setText(formatTime(position));
        }
    }

    @Override
    public void setProgress(int total, int current) {
        seekBar.setMax(total);
        durationView.setText(formatTime(total));
        updateProgress(current);
    }

    @Override
    public void showDuration(long duration) {
        seekBar.setMax((int) duration);
        durationView.setText(formatTime(duration));
    }

    /**
     * Comes with the first frame, so the spinner goes.
     */
    @Override
    public void setDuration(long duration) {
        showDuration(duration);
        loadingView.setVisibility(GONE);
    }

    @Override
    public void setSeekBarsecondaryProgressRate(int buffered) {
        seekBar.setSecondaryProgress(buffered);
    }

    @Override
    public void showNetworkError() {
        showErrorText(R.string.playback_network_error);
    }

    @Override
    public void showEmptyVideoError() {
        showErrorText(R.string.playback_video_missing);
    }

    @Override
    public void showPaused() {
        loadingView.setVisibility(GONE);
        playView.setVisibility(VISIBLE);
    }

    /**
     * Playback is (about to be) running: no play button, no error.
     */
    @Override
    public void showLoading() {
        playView.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }

    @Override
    public void showCompletion() {
        loadingView.setVisibility(GONE);
        playView.setVisibility(GONE);
        seekBar.setProgress(seekBar.getMax());
        positionView.setText(durationView.getText());
    }

    @Override
    public void showBuffering() {
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public void hideBuffering() {
        loadingView.setVisibility(GONE);
    }

    @Override
    public void showError(int what, int extra) {
        showErrorText(R.string.playback_error);
    }

    private void showErrorText(int textRes) {
        loadingView.setVisibility(GONE);
        playView.setVisibility(GONE);
        errorView.setText(textRes);
        errorView.setVisibility(VISIBLE);
    }

    /**
     * Milliseconds as mm:ss, for example 75000 gives "01:15".
     */
    private static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
