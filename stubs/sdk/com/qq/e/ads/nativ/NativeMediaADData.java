// Stand-in for the GDT ad SDK (com.qq.e): one loaded native (self-rendered) ad. No ad is ever
// loaded here (no ad app id is configured), so nothing implements it.
package com.qq.e.ads.nativ;

import android.view.View;

import java.util.List;

public interface NativeMediaADData {

    String getTitle();

    String getDesc();

    String getImgUrl();

    String getIconUrl();

    List<String> getImgList();

    /** 2 is a video ad. */
    int getAdPatternType();

    boolean isVideoLoaded();

    boolean isAPP();

    /** 0 not installed, 1 installed, 2 update, 4 downloading, 8 downloaded, 16 failed. */
    int getAPPStatus();

    int getProgress();

    void onExposured(View view);

    void onClicked(View view);

    void bindView(MediaView mediaView, boolean useDefaultController);

    void play();

    void setVolumeOn(boolean volumeOn);

    void setMediaListener(MediaListener listener);
}
