/*
 * Serves as a common activity base: it plays a slide-in transition on create and a slide-out on
 * finish, caps the font scale used by its resources, can keep the device awake while resumed, and
 * offers helpers to show or hide the soft keyboard. keepScreenOn only creates the wake lock and
 * sets the window flag. onResume acquires the lock and onPause releases it, so it is held only
 * between those two callbacks. Lifecycle callbacks log themselves only when isLifeCycleLog is set,
 * and here it is false.
 */
package com.briterex.video.base.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.briterex.video.base.ui.R;
import com.briterex.video.base.utils.log.Logger;

public class BaseActivity extends AppCompatActivity {
    protected final static String BASE_TAG = BaseActivity.class.getSimpleName();

    /**
     * Created only by keepScreenOn; while it is null, onResume and onPause skip it.
     */
    private PowerManager.WakeLock mWakeLock;
    private boolean isLifeCycleLog = false; // 为了调试，拿到activity及Fragment生命周期日志

    /**
     * 字体大小最大比率
     */
    protected float MAX_FONT_SIZE = 1.32f;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses override initWindowEnterAnim to change or drop the opening transition.
        initWindowEnterAnim();
        if (isLifeCycleLog) {
            Logger.info(BASE_TAG, "-_- onCreate -_-" + this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isLifeCycleLog) {
            Logger.info(BASE_TAG, "-_- onRestart -_-" + this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isLifeCycleLog) {
            Logger.info(BASE_TAG, "-_- onStart -_-" + this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLifeCycleLog) {
            Logger.info(BASE_TAG, "-_- onResume -_-" + this);
        }
        if (mWakeLock != null) {
            // Reference counting is turned off in keepScreenOn, so acquiring again on every resume
            // does not stack, and the single release in onPause frees the lock.
            mWakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isLifeCycleLog) {
            Logger.info(BASE_TAG, "-_- onPause -_-" + this);
        }
        // Any throwable from release is swallowed so that onPause always completes.
        try {
            if (mWakeLock != null) {
                mWakeLock.release();
            }
        } catch (Throwable th) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isLifeCycleLog) {
            Logger.info(BASE_TAG, "-_- onStop -_-" + this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isLifeCycleLog) {
            Logger.info(BASE_TAG, "-_- onDestroy -_-" + this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isLifeCycleLog) {
            Logger.info(BASE_TAG, "-_- onNewIntent -_-" + this);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isLifeCycleLog) {
            Logger.info(BASE_TAG, "-_- onPostCreate -_-" + this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isLifeCycleLog) {
            Logger.info(BASE_TAG, "-_- onSaveInstanceState -_-" + this);
        }
    }

    /**
     * 限制系统字体缩放比例不超过 MAX_FONT_SIZE
     */
    @Override
    public Resources getResources() {
        // The cap is checked on every call, not once, so a later change to the system font scale
        // is caught the next time resources are fetched.
        Resources resources = super.getResources();
        if (isLifeCycleLog) {
            Logger.info(BASE_TAG, "-_- getResources -_-fontScale1=" + resources.getConfiguration().fontScale);
        }

        if (isLifeCycleLog) {
            Logger.info(BASE_TAG, "-_- getResources -_-densityDpi=" + resources.getConfiguration().densityDpi);
        }
        // Example: a system font scale of 1.5 exceeds 1.32, so a new Configuration with fontScale
        // 1.32 is written into these resources; at 1.15 the resources are returned as fetched.
        if (resources.getConfiguration().fontScale > MAX_FONT_SIZE) {
            Configuration configuration = new Configuration();
            if (isLifeCycleLog) {
                Logger.info(BASE_TAG, "-_- getResources -_-fontScale2=" + configuration.fontScale);
            }
            configuration.fontScale = MAX_FONT_SIZE;
            if (isLifeCycleLog) {
                Logger.info(BASE_TAG, "-_- getResources -_-fontScale3=" + configuration.fontScale);
            }
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Call this before onResume for the lock to be acquired in that same resume, because
     * acquisition only happens there; the window flag takes effect at once. Calling it again
     * points mWakeLock at a new lock.
     */
    protected void keepScreenOn() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Tag");
        mWakeLock.setReferenceCounted(false);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 显示输入法
     */
    public boolean showSoftInput(Context context, EditText editText) {
        try {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            // 获取焦点
            editText.requestFocus();
            InputMethodManager manager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // 显示输入法
            if (manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 隐藏输入法
     */
    public void hideSoftInput(Activity activity) {
        try {
            if (activity != null) {
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager manager = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // super.finish runs first and the exit transition is set right after it, which is when the
        // platform reads a pending transition override.
        super.finish();
        initWindowExitAnim();
    }

    /**
     * 进入动画
     */
    protected void initWindowEnterAnim() {
        // Passes slide_right_in as the enter resource for this activity and empyt_anim as the exit
        // resource for the activity beneath it.
        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);

    }

    /**
     * 退出动画
     */
    protected void initWindowExitAnim() {
        // On finish, the activity being returned to gets empyt_anim and this one leaves with
        // slide_right_out.
        overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
    }
}
