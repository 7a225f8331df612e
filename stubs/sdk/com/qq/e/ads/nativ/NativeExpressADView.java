// Stand-in for the GDT ad SDK (com.qq.e): the view of one loaded template ad. No ad is ever loaded
// here (no ad app id is configured), so the SDK never hands one out.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    private AdData boundData;
    private NativeExpressMediaListener mediaListener;

    NativeExpressADView(Context context) {
        super(context);
    }

    public AdData getBoundData() {
        return boundData;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** Draws the ad into this view; there is no ad content here. */
    public void render() {
        requestLayout();
    }

    public void destroy() {
        mediaListener = null;
        boundData = null;
        removeAllViews();
    }
}
