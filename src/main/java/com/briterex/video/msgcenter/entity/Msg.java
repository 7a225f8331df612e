/*
 * Message data with getters. Only read, nick and portrait change afterwards: read through setRead,
 * the sender's details through setNick and setPortrait.
 */
package com.briterex.video.msgcenter.entity;

import com.briterex.video.home.entity.NiceVideo;

/**
 * One message of the message centre (getMyMsgUrl): who did what on which video. The sender's
 * nick and portrait are filled in from usersInfoUrl.
 */
public class Msg {

    /**
     * Values of type; MsgCenterActivity branches only on TYPE_LIKE.
     */
    public static final int TYPE_SYSTEM = 0;
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_REPLY = 2;
    public static final int TYPE_LIKE = 3;

    long id;
    int type;
    String uid;
    String content;
    String time;
    /**
     * 1 once the message has been read (readMsgUrl).
     */
    int read;
    /**
     * The comment the message is about, if any.
     */
    String cid;
    NiceVideo video;

    /**
     * Not part of the message answer: empty until showCommenters copies them from the fetched
     * users.
     */
    String nick;
    String portrait;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public boolean isRead() {
        // Any value other than 1 counts as unread, e.g. 0 or 2.
        return read == 1;
    }

    public void setRead(boolean read) {
        // Stored back as 1 or 0, the only values isRead tells apart.
        this.read = read ? 1 : 0;
    }

    public String getCid() {
        return cid;
    }

    public NiceVideo getVideo() {
        return video;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
