/*
 * Callbacks through which a presenter hands the user's center screen its data: unread message
 * counts, the user, assets and task status.
 */
package com.briterex.video.my.ui;

import com.briterex.video.my.entity.MyAsset;
import com.briterex.video.my.entity.TaskStatus;
import com.briterex.video.my.entity.UnreadMsgCnt;
import com.briterex.video.user.User;

public interface MyCenterView {
    void showUnreadMsgCount(UnreadMsgCnt unreadMsgCnt);

    void showUser(User user);

    void showAsset(MyAsset myAsset);

    void showTaskStatus(TaskStatus taskStatus);
}
