/*
 * Ends the signed-in session in one static call. It signs off analytics, removes the uid's push
 * alias, clears the cached user and the auxiliary player, posts LogoutEvent, then clears
 * KeyValueCache's last entry.
 */
package com.briterex.video.login.presenter;

import com.igexin.sdk.PushManager;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.device.BuildFlags;
import com.briterex.video.home.action.KeyValueCache;
import com.briterex.video.login.event.LogoutEvent;
import com.briterex.video.user.UserManager;
import com.briterex.video.video.auxiliary.AuxiliaryPlayerHelper;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;

public class LogoutHelper {

    public static void logout() {
        MobclickAgent.onProfileSignOff();
        if (BuildFlags.useMiPush) {
            // The uid is read from UserManager here, so removing the alias has to happen before
            // clearUser below.
            MiPushClient.unsetAlias(ResourceUtils.getAppContext(), UserManager.getInstance().getUser().getUid(), null);
        } else {
            PushManager.getInstance().unBindAlias(ResourceUtils.getAppContext(), UserManager.getInstance().getUser().getUid(), false);
        }
        UserManager.getInstance().clearUser();
        AuxiliaryPlayerHelper.getInstance().clear();
        EventBus.getDefault().post(new LogoutEvent());
        KeyValueCache.getInstance().clearLast();
    }
}
