/*
 * Callbacks a feed screen implements so that other code can hand it feed rows with or without
 * animation, follow tags with a previous count, empty, error and loading states, refresh and
 * load-more events and follow-state changes, and can query its current page.
 */
package com.briterex.video.home.ui.videoItem;

import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.follow.model.FollowTag;

import java.util.List;

public interface VideoFeedView {


  void showItems(List<InKeHolderModel> datas, boolean isAnimation);

  void showFollowTags(List<FollowTag> data, int old_count);

  void showEmptyView();

  void appendItems(List<InKeHolderModel> datas, boolean isAnimation);

  void showError();

  void onLoadStart();

  void hideLoading();

  void onRefresh();

  void onRefreshComplete();

  void loadMore();

  /**
   * 点击关注成功，更新ui
   *
   * @param followed true:关注成功 false:取消关注成功
   * @param uid      用户id
   */
  void updateFollowState(boolean followed, String uid);


  /**
   * 访问当前页码
   */
  int getCurrentPage();
}
