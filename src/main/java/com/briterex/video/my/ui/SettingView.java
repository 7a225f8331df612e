/*
 * Declares no methods; SettingActivity implements it as its view type for the settings screen.
 */
package com.briterex.video.my.ui;

public interface SettingView {
}
