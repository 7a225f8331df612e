/*
 * Fixes the start-up order: after Application.onCreate, onInitApp runs and then onInitMain, both
 * in every process. Subclasses can call isMainProcess to limit work to the main process.
 */
package com.briterex.video.base;

import android.app.Application;
import android.text.TextUtils;

import com.briterex.video.base.utils.android.Processes;

/**
 * Splits start-up in two steps: onInitApp (what the rest of the start-up needs, such as the
 * application context and HTTP) runs before onInitMain.
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        onInitApp();
        onInitMain();
    }

    protected abstract void onInitApp();

    protected abstract void onInitMain();

    /**
     * The main process runs under the application's process name; push and other service
     * processes run under names of their own.
     */
    protected boolean isMainProcess() {
        String mainProcess = getApplicationInfo().processName;
        if (TextUtils.isEmpty(mainProcess)) {
            // An unset process name falls back to the package name, which is the default main
            // process name. A process named pkg:push then does not match pkg.
            mainProcess = getPackageName();
        }
        return mainProcess.equals(Processes.getProcessName());
    }
}
