/*
 * Carries the chosen SHARE_MEDIA in a public field set by the constructor.
 */
package com.briterex.video.events;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The platform picked in a share sheet; the screen showing the video shares it there.
 */
public class ShareResultEvent {
    public SHARE_MEDIA media;

    public ShareResultEvent(SHARE_MEDIA media) {
        this.media = media;
    }
}
