/*
 * Callback that receives the NiceVideo a user clicked.
 */
package com.briterex.video.author.ui;

import com.briterex.video.home.entity.NiceVideo;

public interface VideoClickListener {
    void onVideoClick(NiceVideo video);
}
