/*
 * Sends a VersionRequest, parses the response into UpdateInfo and decides whether to post an
 * UpdateEvent on the default EventBus. The auto flag chooses between the silent path and the path
 * the user asked for, where the view's showToast reports the result. onUpdateError is called on
 * every failure, automatic or not. The version-code comparison and the put-off version, which
 * UpdateDialog saves in preferences, decide what gets offered.
 */
package com.briterex.video.update.presenter;

import android.app.Activity;

import com.briterex.video.R;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.android.DeviceUtils;
import com.briterex.video.base.utils.json.Json;
import com.briterex.video.base.utils.prefs.PreferenceUtils;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.update.entity.UpdateInfo;
import com.briterex.video.update.event.UpdateEvent;
import com.briterex.video.update.ui.UpdateView;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the server for the newest version and posts an UpdateEvent when it is newer than this app.
 * An automatic check (at start) stays silent and skips a version the user put off; a check the
 * user asked for tells the view when the app is already the newest or the check failed.
 */
public class UpdateChecker {
    /** The version code the user last answered "later" to in the update dialog. */
    public static final String IGNORED_VERSION_KEY = "update_ignored_vercode";

    private final UpdateView view;

    public UpdateChecker(UpdateView view) {
        this.view = view;
    }

    class VersionRequest extends BaseRequest {

        @Override
        public String getUrl() {
            return ApiUrls.versionConfigUrl;
        }

        @Override
        public Object parseData(String data) {
            return Json.fromJson(data, UpdateInfo.class);
        }
    }

    public void checkUpdate(final Activity activity, final boolean auto) {
        new VersionRequest().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // A parse result of any other type is treated as no update rather than as a
                // failure.
                UpdateInfo info = response instanceof UpdateInfo ? (UpdateInfo) response : null;
                // Example: the app is at version 10 and the user put off a non-forced 12. A check
                // the user asked for posts the event anyway, while an automatic check fails this
                // test and stays silent.
                if (info != null && isNewVersion(info) && (!auto || shouldShow(info))) {
                    EventBus.getDefault().post(new UpdateEvent(info));
                } else if (!auto && !activity.isFinishing()) {
                    view.showToast(ResourceUtils.getString(R.string.update_already_latest));
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (!auto && !activity.isFinishing()) {
                    view.showToast(message);
                }
                // Unlike the toast, this runs for automatic checks too.
                view.onUpdateError(String.valueOf(errorCode));
            }
        });
    }

    /**
     * True when the offered version code is above this app's.
     */
    public boolean isNewVersion(UpdateInfo info) {
        return info.vercode > DeviceUtils.getVersionCode(ResourceUtils.getContext());
    }

    /**
     * A required update always shows; otherwise not for the version the user put off.
     */
    public boolean shouldShow(UpdateInfo info) {
        // The preference defaults to 0, so when nothing has been saved any real version code
        // differs and the dialog shows.
        return info.isForce() || PreferenceUtils.get(IGNORED_VERSION_KEY, 0) != info.vercode;
    }
}
