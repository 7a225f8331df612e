/*
 * Provides a fragment base that captures its host activity in onCreate and clears it in onDetach.
 * Once the host activity is created, it runs the subclass hooks initViews and then initData. It
 * can also keep the device awake: keepScreenOn builds a wake lock and flags the host window only
 * while the host is alive, and the lock is acquired in onResume and released in onStop. Every
 * lifecycle callback logs itself, because isLifeCycleLog is true here. The soft keyboard helpers
 * behave like the activity base's.
 */
package com.briterex.video.base.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.briterex.video.base.utils.log.Logger;

public abstract class BaseFragment extends Fragment {
    private static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * True here, so every lifecycle callback below writes an info line through Logger.
     */
    private boolean isLifeCycleLog = true;

    private PowerManager.WakeLock mWakeLock;

    /**
     * 页面来源参数的键
     */
    protected final static String SOURCE_FROM = "source_from";

    /**
     * Non-null only from onCreate until onDetach; check isActivityAlive before use.
     */
    public Activity mActivity;// 直接使用，不用getActivity()

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (isLifeCycleLog) {
            Logger.info(TAG, "-_- onAttach -_-" + this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here rather than in onAttach, so code running in onAttach cannot rely on
        // mActivity yet.
        mActivity = getActivity();
        if (isLifeCycleLog) {
            Logger.info(TAG, "-_- onCreate -_-" + this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (isLifeCycleLog) {
            Logger.info(TAG, "-_- onCreateView -_-" + this);
        }
        // Delegates to the Fragment default; subclasses supply their own view by overriding this.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isLifeCycleLog) {
            Logger.info(TAG, "-_- onViewCreated -_-" + this);
        }
    }

    /**
     * 组件初始化完毕
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isLifeCycleLog) {
            Logger.info(TAG, "-_- onActivityCreated -_-" + this);
        }

        // 初始化控件
        initViews();
        // 初始化数据
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isLifeCycleLog) {
            Logger.info(TAG, "-_- onStart -_-" + this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLifeCycleLog) {
            Logger.info(TAG, "-_- onResume -_-" + this);
        }
        if (mWakeLock != null) {
            // The lock is acquired only if keepScreenOn ran earlier. With reference counting off,
            // repeated acquires are undone by the single release in onStop.
            mWakeLock.acquire();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isLifeCycleLog) {
            Logger.info(TAG, "-_- onPause -_-" + this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isLifeCycleLog) {
            Logger.info(TAG, "-_- onStop -_-" + this);
        }
        // Released in onStop rather than onPause, so the lock stays held while the fragment is
        // paused but still started; throwables from release are swallowed.
        try {
            if (mWakeLock != null) {
                mWakeLock.release();
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isLifeCycleLog) {
            Logger.info(TAG, "-_- onDestroyView -_-" + this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isLifeCycleLog) {
            Logger.info(TAG, "-_- onDestroy -_-" + this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (isLifeCycleLog) {
            Logger.info(TAG, "-_- onDetach -_-" + this);
        }
        // Cleared so isActivityAlive reports false after detach and the field no longer references
        // the old host.
        mActivity = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isLifeCycleLog) {
            Logger.info(TAG, "-_- onSaveInstanceState -_-" + this);
        }
    }

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * Activity状态是否等于活着
     */
    protected boolean isActivityAlive() {
        // False before onCreate, after onDetach, and once the host has started finishing.
        return (mActivity != null && !mActivity.isFinishing());
    }

    /**
     * 屏幕保持亮屏
     */
    protected void keepScreenOn() {
        // When the host is gone or finishing, the call does nothing and mWakeLock keeps its
        // previous value. Call it before onResume for the lock to be acquired in that same resume.
        if (isActivityAlive()) {
            PowerManager pm = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Tag");
            mWakeLock.setReferenceCounted(false);
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 显示输入法
     */
    public boolean showSoftInput(Context context, EditText editText) {
        // Returns the manager's answer: false when the request is refused or when any exception is
        // thrown, such as for a null editText.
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
        // A silent no-op for a null activity or when nothing in it has focus; exceptions are
        // printed and swallowed.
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

}
