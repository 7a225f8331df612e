/*
 * Profile data for an author as seen by other users, built on a shared entity base; beyond plain
 * accessors it turns the follow flag and tag fields into booleans and defaults empty counts to
 * zero.
 */
package com.briterex.video.user;

import android.text.TextUtils;

import com.briterex.video.base.BaseEntityData;

public class Author extends BaseEntityData {

    public static final String hasAttention = "1";
    public static final String hasNotAttention = "0";

    private String nick;
    private String gender;
    private String intro;
    private String portrait;
    private String followed;
    public String tagpic;
    public String tagtxt;
    public String vippic;//用户vip标签
    private String followcnt;//该作者的关注数
    private String followedcnt;//该作者的粉丝数

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
    
    public String getFollowed() {
		return followed;
	}
    
    public void setFollowed(String followed) {
		this.followed = followed;
	}

	/**
	 * hasFollowed treats "0", null and "" as not followed and any other string as followed, so "1"
	 * and "2" both give true.
	 */
	public boolean hasFollowed(){
        return !TextUtils.isEmpty(followed) && !followed.equals(hasNotAttention);
    }

    public String getTagpic() {
        return tagpic;
    }

    public String getTagtxt() {
        return tagtxt;
    }
    /**
     * True only when both the tag picture and the tag text are non-empty.
     */
    public boolean hasTag() {
        return !TextUtils.isEmpty(tagpic) && !TextUtils.isEmpty(tagtxt);
    }

    /**
     * A null or empty count reads as "0" for display; the stored field itself is left unchanged.
     */
    public String getFollowcnt() {
        return TextUtils.isEmpty(followcnt)?"0":followcnt;
    }

    public void setFollowcnt(String followcnt) {
        this.followcnt = followcnt;
    }

    public String getFollowedcnt() {
        return TextUtils.isEmpty(followedcnt)?"0":followedcnt;
    }

    public void setFollowedcnt(String followedcnt) {
        this.followedcnt = followedcnt;
    }
}
