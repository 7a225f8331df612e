/*
 * Receives update-check results on a screen. Only showUpdateDialog must be implemented; the two
 * defaults let a screen ignore the messages of checks the user asked for and of failures.
 */
package com.briterex.video.update.ui;

import com.briterex.video.update.entity.UpdateInfo;

/**
 * A screen that checks for updates and shows the update dialog.
 */
public interface UpdateView {

    void showUpdateDialog(UpdateInfo updateInfo);

    /**
     * A message for a check the user asked for (already the newest, or why it failed).
     */
    default void showToast(String message) {
    }

    /**
     * The check failed; code is the server status, or -1 for a local failure.
     */
    default void onUpdateError(String code) {
    }
}
