// Stand-in for Walle (com.meituan.android.walle.WalleChannelReader): there is no signed APK here,
// so no channel is ever found.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    private WalleChannelReader() {
    }

    /** Always null: the app runs from classes, not from an APK carrying a channel block. */
    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }
}
