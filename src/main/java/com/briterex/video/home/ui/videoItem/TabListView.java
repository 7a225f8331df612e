/*
 * Declares the single callback through which an implementing view receives tab items to show.
 */
package com.briterex.video.home.ui.videoItem;

import com.briterex.video.home.entity.TabInfo;

import java.util.List;

public interface TabListView {

  void showTabs(List<TabInfo.TabInfoItem> tabs);
}
