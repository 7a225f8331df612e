package com.briterex.video.home.ui.videoItem;

import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;

import java.util.ArrayList;

/**
 * 视频列表界面功能
 */

public interface VideoListView {
  /**
   * Every list arrives as an ArrayList of InKeHolderModel, the model type the recycler adapter
   * keeps. Flags and tip text travel with it.
   */
  void setItems(ArrayList<InKeHolderModel> arrayList, boolean success);

  void showProgress();

  void hideProgress();

  void setItemsWithTitle(ArrayList<InKeHolderModel>arrayList, boolean flag, String tip);

  void setItemsForFlag(boolean flag, ArrayList<InKeHolderModel> arrayList, String tip);

  void addItem(InKeHolderModel inKeHolderModel);

  void notifyItemRangeChanged(int index, int count);

  void onMessage(String message);

  void onError(String message);

  void onRetry();

  int getLoadedCount();
}
