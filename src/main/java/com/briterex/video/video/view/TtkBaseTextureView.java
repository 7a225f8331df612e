/*
 * Measures a TextureView to keep the video's aspect ratio. setVideoSize stores the video's size
 * and requests a layout when it changes. onMeasure then shrinks one side of the space it is given
 * so the ratio is kept. Until a size is set, it measures like a plain View.
 */
package com.briterex.video.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView that keeps the video's aspect ratio: once the video size is known it measures to
 * the largest size of that ratio that fits the space it is given.
 */
public class TtkBaseTextureView extends TextureView {
    /**
     * Both stay 0 until setVideoSize runs, and while either is 0 onMeasure keeps the default size.
     */
    private int videoWidth;
    private int videoHeight;

    public TtkBaseTextureView(Context context) {
        super(context);
    }

    public TtkBaseTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TtkBaseTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoSize(int width, int height) {
        // A new layout is requested only when the size actually changes.
        if (width != videoWidth || height != videoHeight) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the size the parent allows, falling back to the video's own size
        // when the spec is unspecified.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            // Fit inside: the side that would overflow is cut down to keep the ratio.
            if ((long) videoWidth * height > (long) width * videoHeight) {
                // The products are computed in long so large sizes cannot overflow int. Example: a
                // 1920 by 1080 video in a 1080 by 1920 space gives 1920 * 1920 > 1080 * 1080, so
                // height = 1080 * 1080 / 1920 = 607, rounded down.
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        setMeasuredDimension(width, height);
    }
}
