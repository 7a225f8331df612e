/*
 * Wraps the unread count and tells whether a badge is needed.
 */
package com.briterex.video.my.entity;

/**
 * Unread message count from getUnreadCountUrl.
 */
public class UnreadMsgCnt {

    int count;

    /**
     * A count of zero or below means nothing is unread.
     */
    public boolean haveUnreadMsgCnt() {
        return count > 0;
    }

    /**
     * The count as text, ready for a badge.
     */
    public String getCount() {
        return String.valueOf(count);
    }
}
