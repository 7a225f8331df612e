/*
 * A PhoneBindDialog whose tip comes from the app config and which, after a bind, also posts
 * LoginStatusEvent, besides what the base dialog does.
 */
package com.briterex.video.login.ui.dialog;

import android.app.Activity;

import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.common.event.EventBusHelper;
import com.briterex.video.login.event.LoginStatusEvent;

/**
 * The phone-bind dialog a video page opens before a comment when the config asks for a bound
 * phone. Its tip is the config's text; a bind posts LoginStatusEvent so the page reloads its bind
 * status.
 */
public class CommentBindPhoneDialog extends PhoneBindDialog {

    public CommentBindPhoneDialog(Activity activity) {
        super(activity);
        setTip(AppConfigHelper.getInstance().getCommentBindPhoneText());
    }

    @Override
    public void onBindSuccess() {
        // super runs first, so the toast, the listener call and the dismiss all happen before the
        // event is posted.
        super.onBindSuccess();
        EventBusHelper.post(new LoginStatusEvent());
    }
}
