/*
 * Wraps an UnreadMsgCnt so it can be posted on the EventBus. The count is given at construction
 * and can be replaced later.
 */
package com.briterex.video.my.event;

import com.briterex.video.my.entity.UnreadMsgCnt;

public class UnreadCountHolder {

    UnreadMsgCnt unreadMsgCnt;

    public UnreadCountHolder(UnreadMsgCnt unreadMsgCnt) {
        this.unreadMsgCnt = unreadMsgCnt;
    }

    public UnreadMsgCnt getUnreadMsgCnt() {
        return unreadMsgCnt;
    }

    public void setUnreadMsgCnt(UnreadMsgCnt unreadMsgCnt) {
        this.unreadMsgCnt = unreadMsgCnt;
    }
}
