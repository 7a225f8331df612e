/*
 * Contract for a liked-user list view: it supplies the paging cursor and receives each page of
 * users.
 */
package com.briterex.video.msgcenter.ui;

import com.briterex.video.msgcenter.entity.LikedUser;

import java.util.List;

public interface LikedUserView {
  long getLastId();

  void showUsers(List<LikedUser> list, boolean hasMore);
}
