// Stand-in for the GDT ad SDK (com.qq.e): the data bound to a loaded template ad. No ad is ever
// loaded here (no ad app id is configured), so nothing implements it.
package com.qq.e.comm.pi;

public interface AdData {

    String getTitle();

    String getDesc();

    /** 2 is a video ad. */
    int getAdPatternType();

    <T> T getProperty(Class<T> type);

    /** The player of a video ad. */
    interface VideoPlayer {

        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }
}
