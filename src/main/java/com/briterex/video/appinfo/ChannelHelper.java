/*
 * Resolves the app's distribution channel name and code once per process and serves them to other
 * classes. The first call to any getter runs the memoized supplier, which starts from a built-in
 * default and overrides it with channel info the Walle reader finds in the installed APK. Later
 * calls reuse the same ChannelInfo. The two predicates compare the resolved code with fixed codes;
 * AppConfigHelper uses the special check when no config is stored. channelExtra keeps the
 * default's empty string.
 */
package com.briterex.video.appinfo;

import com.meituan.android.walle.WalleChannelReader;
import com.briterex.video.base.utils.AppGlobals;
import com.briterex.video.base.utils.guava.Supplier;
import com.briterex.video.base.utils.guava.Suppliers;

import java.util.Map;

public class ChannelHelper {
    private static final String TAG = ChannelHelper.class.getSimpleName();
    private static final String CHANNEL_CODE_SPECIAL = "10002";
    private static final String CHANNEL_CODE_PARTNER = "10003";
    private static final ChannelInfo DEFAULT_CHANNEL = new ChannelInfo("10000","guangwang","");
    private static final Supplier<ChannelInfo> channelInfoSupplier =
            Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<ChannelInfo>() {
        @Override
        public ChannelInfo get() {
            // 默认官网渠道，APK 中写入了渠道信息时以其为准
            ChannelInfo channelInfo = DEFAULT_CHANNEL;
            // The supplier returns the DEFAULT_CHANNEL object itself, so these lines reset its
            // name and code before any override from the APK.
            channelInfo.channelName = "guangwang";
            channelInfo.channelCode = String.valueOf(10000);

            // When the reader returns null, the default name and code are kept.
            com.meituan.android.walle.ChannelInfo walleChannel = WalleChannelReader.getChannelInfo(AppGlobals.getContext());
            if (walleChannel != null) {
                // The name is replaced as soon as channel info exists, even when the code stays at
                // the default.
                channelInfo.channelName = walleChannel.getChannel();
                Map<String, String> extras = walleChannel.getExtraInfo();
                if (extras != null && extras.containsKey("channelcode")) {
                    // The code comes from the "channelcode" extra, not from the channel name.
                    // Without one the default code stays.
                    channelInfo.channelCode = extras.get("channelcode");
                }
            }

            return channelInfo;
        }
    }));


    public static String getChannelName() {
        return channelInfoSupplier.get().channelName;
    }

    public static String getChannelCode() {
        return channelInfoSupplier.get().channelCode;
    }

    public static String getChannelExtra() {
        return channelInfoSupplier.get().channelExtra;
    }

    public static boolean isChannelCodeSpecial() {
        // Compares the resolved code exactly; with no APK channel the code is "10000", so both
        // checks give false.
        return getChannelCode().equals(CHANNEL_CODE_SPECIAL);
    }

    public static boolean isChannelCodePartner() {
        return getChannelCode().equals(CHANNEL_CODE_PARTNER);
    }

    /**
     * Mutable holder filled by the channel supplier; toString is for logging.
     */
    static final class ChannelInfo {
        String channelName;
        String channelCode;
        String channelExtra;

        public ChannelInfo(String channelName, String channelCode, String channelExtra) {
            this.channelName = channelName;
            this.channelCode = channelCode;
            this.channelExtra = channelExtra;
        }

        @Override
        public String toString() {
            return "TtkChannelInfo{" +
                    "channelName='" + channelName + '\'' +
                    ", channelCode='" + channelCode + '\'' +
                    ", channelExtra='" + channelExtra + '\'' +
                    '}';
        }
    }
}
