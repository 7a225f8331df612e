/*
 * One callback: the progress value, as a double, for display.
 */
package com.briterex.video.login.ui;

/**
 * Shows the progress ProgressPresenter reads for a user.
 */
public interface ProgressView2 {
    void showProgress(double progress);
}
