/*
 * Callbacks a video list screen implements: it takes whole or appended item lists with a hasMore
 * flag, an optional title or channel, single inserts, range-change notices, progress, messages,
 * errors and retries, and it reports how many items it has loaded.
 */
package com.briterex.video.home.ui.videoItem;

import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;

import java.util.ArrayList;

/**
 * 视频列表界面功能
 */

public interface VideoListView {
  void setItems(ArrayList<InKeHolderModel> items, boolean hasMore);

  void showProgress();

  void hideProgress();

  void setItemsWithTitle(ArrayList<InKeHolderModel> items, boolean hasMore, String title);

  void appendItems(boolean hasMore, ArrayList<InKeHolderModel> items, String channel);

  void addItem(InKeHolderModel inKeHolderModel);

  void notifyItemRangeChanged(int index, int count);

  void onMessage(String message);

  void onError(String message);

  void onRetry();

  int getLoadedCount();
}
