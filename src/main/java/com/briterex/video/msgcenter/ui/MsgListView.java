/*
 * Contract for a message-list view: it supplies the page number and last id used for paging, and
 * receives list pages, commenters and single messages to display.
 */
package com.briterex.video.msgcenter.ui;

import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.msgcenter.entity.Msg;
import com.briterex.video.video.entity.Commenter;

import java.util.List;

public interface MsgListView {
  int getPage();

  long getLastId();

  void showList(List<InKeHolderModel> list, boolean hasMore, boolean isRefresh);

  void showCommenters(List<Commenter> list);

  void showMsg(Msg msg);
}
