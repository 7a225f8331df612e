/*
 * Turns the string from Network.getNetworkType into NetworkType. Network.NONE and Network.WIFI map
 * to their own values, and any other string, including an unexpected one, becomes MOBILE.
 */
package com.briterex.video.base.utils.android;

import com.briterex.video.base.ui.recycleview.helper.Network;
import com.briterex.video.base.utils.ResourceUtils;

/**
 * The kind of network the app is on now.
 */
public final class Networks {

    public enum NetworkType {
        NONE, WIFI, MOBILE
    }

    private Networks() {
    }

    public static NetworkType getNetworkType() {
        String type = Network.getNetworkType(ResourceUtils.getContext());
        if (Network.NONE.equals(type)) {
            return NetworkType.NONE;
        }
        return Network.WIFI.equals(type) ? NetworkType.WIFI : NetworkType.MOBILE;
    }
}
