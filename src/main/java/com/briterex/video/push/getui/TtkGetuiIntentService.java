package com.briterex.video.push.getui;

import com.igexin.sdk.GTIntentService;

/**
 * The service the push SDK hands its messages to; TtkApplication registers it with PushManager
 * when the device is not on MIUI.
 */
public class TtkGetuiIntentService extends GTIntentService {
}
