/*
 * Holds one reply to a comment: the replier's nick, portrait and badge picture, plus the same
 * fields for the user being answered in the _reply fields, with replyuid and replycid pointing at
 * that target. Comment matches these replies to each other by cid.
 */
package com.briterex.video.video.entity;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;

public class CommentReply implements UserProfile, Serializable, Comparable<CommentReply> {

    String likecnt;

    String content;

    long time;

    String nick;

    String nick_reply;

    String cid;

    String uid;

    String replyuid;

    String replycid;

    //头像地址
    String portrait;

    /**
     * Portrait of the user being answered; portrait is the replier's own.
     */
    String portrait_reply;

    String vippic;

    String vippic_reply;

    String replytier;

    boolean isPraise = false;

    public void setPraise(boolean flag) {
        this.isPraise = flag;
    }

    public String getReplyuid() {
        return replyuid;
    }

    public void setNick_reply(String nick_reply) {
        this.nick_reply = nick_reply;
    }

    @Override
    public String getVippic() {
        return vippic;
    }

    public String getVippic_reply() {
        return vippic_reply;
    }

    public String getNick_reply() {
        return nick_reply;
    }

    @Override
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

    public void setVippic(String vippic) {
        this.vippic = vippic;
    }

    public void setVippic_reply(String vippic_reply) {
        this.vippic_reply = vippic_reply;
    }

    public String getReplycid() {
        return replycid;
    }

    public void setReplycid(String replycid) {
        this.replycid = replycid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLikecnt() {
        // A null or empty likecnt reads as "0".
        return TextUtils.isEmpty(likecnt) ? "0" : likecnt;
    }

    /**
     * Returns the count plus one as text without storing it; to keep the value, pass it to
     * setLikecnt. An empty count gives "1" and "7" gives "8". A non-numeric likecnt makes
     * Integer.valueOf throw NumberFormatException.
     */
    public String addLikecnt() {
        int newCntInt = 0;
        if(TextUtils.isEmpty(likecnt)){
            newCntInt = 1;
        }else{
            Integer oldCount = Integer.valueOf(likecnt);
            newCntInt = oldCount + 1;
        }
        return Integer.valueOf(newCntInt).toString();
    }

    public void setLikecnt(String likecnt) {
        this.likecnt = likecnt;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCid() {
        return cid;
    }

    @Override
    public int compareTo(@NonNull CommentReply o) {
        return 0;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
