/*
 * A Parcelable record of the signed-in user's profile, session and VIP state. Most string getters
 * turn null into "" so views can bind them directly, while getGenderForShow and the two group
 * checks derive display values from raw fields. The Parcel constructor and writeToParcel move the
 * same twenty fields in the same order, so a new field must be written and read at the same
 * position in both, or every later field is read from the wrong slot.
 */
package com.briterex.video.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class User implements Parcelable {

    /**
     * Values of vipstatus; the field starts at 0, so a user never filled from data reads as
     * VIP_UNKNOWN.
     */
    public static final int VIP_UNKNOWN = 0;
    public static final int VIP_ING = 1;
    public static final int VIP_BE_OVERDUE = 2; // VIP过期
    /**
     * Compared with isfirstlogin in isFirstLogin; any other value, including the default 0, means
     * not a first login.
     */
    public static final int FIRST_LOGIN = 1;  // 是否首次登录

    /**
     * Most strings start as "", but tagpic, tagtxt, vippic and vipgroup start as null and their
     * getters return them raw, so callers of those getters can get null.
     */
    String nick = ""; // 用户昵称
    String gender = ""; // 性别
    String age = ""; // 年龄
    String phone = ""; // 手机号
    String portrait = ""; // 头像地址
    String uid = ""; // 用户ID
    String sid = "";
    String intro = "";
    String time = "";
    String status = "";
    String suggestOffset = "";
    String tagpic;
    String tagtxt;
    String vippic;
    String vipgroup;
    double nredpf = 0;
    double wxnredpf = 0.00;
    int isfirstlogin; // 是否首次登录
    int vipstatus;//0-未知 1-正式会员 2-VIP已过期
    String coinmulty="";
    
    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
    
    public String getNick() {
        return nick == null ? "" : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
    
    public String getVippic() {
        return vippic;
    }

    public void setVippic(String vippic) {
        this.vippic = vippic;
    }

    /**
     * Maps "1" to 男 and "0" to 女 for display; null gives "" and any other code is returned as is,
     * e.g. "2" returns "2".
     */
    public String getGenderForShow() {
        if (gender == null) {
            return "";
        } else if (gender.equals("1")) {
            return "男";
        } else if (gender.equals("0")) {
            return "女";
        }
        return gender;
    }

    public String getGender() {
        return gender == null ? "" : gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age == null ? "" : age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPortrait() {
        return portrait == null ? "" : portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getSuggestOffset() {
        return suggestOffset;
    }

    public void setSuggestOffset(String suggestOffset) {
        this.suggestOffset = suggestOffset;
    }

    /**
     * True only when isfirstlogin equals 1; 0 or 2 give false.
     */
    public boolean isFirstLogin() {
        return isfirstlogin == FIRST_LOGIN;
    }

    public int getFirstLogin() {
        return isfirstlogin;
    }
    
    public void setFirstLogin(int firstLogin) {
        this.isfirstlogin = firstLogin;
    }
    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getNredpf() {
        return nredpf;
    }

    public void setNredpf(int nredpf) {
        this.nredpf = nredpf;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getWxnredpf() {
        return wxnredpf;
    }

    public void setWxnredpf(double wxnredpf) {
        this.wxnredpf = wxnredpf;
    }

    public String getTagpic() {
        return tagpic;
    }

    public void setTagpic(String tagpic) {
        this.tagpic = tagpic;
    }

    public void setTagtxt(String tagtxt) {
        this.tagtxt = tagtxt;
    }

    public String getTagtxt() {
        return tagtxt;
    }

    public int getVipstatus() {
        return vipstatus;
    }

    public void setVipstatus(int vipstatus) {
        this.vipstatus = vipstatus;
    }

    public String getVipgroup() {
        return vipgroup;
    }

    public void setVipgroup(String vipgroup) {
        this.vipgroup = vipgroup;
    }


    /**
     * 是否属于vipcard用户组
     */
    public boolean isShowVipCard() {
        // Matches the exact, case-sensitive group name; null or "" gives false.
        return !TextUtils.isEmpty(vipgroup) && TextUtils.equals(vipgroup, "vipcard");
    }

    /**
     * 是否属于pgc用户组
     */
    public boolean isPgcUserGroup() {
        return !TextUtils.isEmpty(vipgroup) && TextUtils.equals(vipgroup, "pgc");
    }

    public String getCoinmulty() {
        return coinmulty;
    }

    public void setCoinmulty(String coinmulty) {
        this.coinmulty = coinmulty;
    }

    /**
     * 以下是Parcelable的实现。
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the fields back in the order
            // writeToParcel wrote them.
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings, doubles and ints, no file descriptors.
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes: fourteen strings, then the two doubles, the
     * two ints, and finally vipgroup and coinmulty. A null written by writeString comes back as
     * null here, which the null-checking getters absorb.
     */
    protected User(Parcel source) {
        nick = source.readString();
        gender = source.readString();
        age = source.readString();
        phone = source.readString();
        portrait = source.readString();
        uid = source.readString();
        sid = source.readString();
        intro = source.readString();
        time = source.readString();
        status = source.readString();
        suggestOffset = source.readString();
        vippic = source.readString();
        tagpic = source.readString();
        tagtxt = source.readString();
        nredpf = source.readDouble();
        wxnredpf = source.readDouble();
        isfirstlogin = source.readInt();
        vipstatus = source.readInt();
        vipgroup = source.readString();
        coinmulty=source.readString();
    }

    /**
     * This order must match the Parcel constructor; reordering either side alone shifts every
     * later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nick);
        dest.writeString(gender);
        dest.writeString(age);
        dest.writeString(phone);
        dest.writeString(portrait);
        dest.writeString(uid);
        dest.writeString(sid);
        dest.writeString(intro);
        dest.writeString(time);
        dest.writeString(status);
        dest.writeString(suggestOffset);
        dest.writeString(vippic);
        dest.writeString(tagpic);
        dest.writeString(tagtxt);
        dest.writeDouble(nredpf);
        dest.writeDouble(wxnredpf);
        dest.writeInt(isfirstlogin);
        dest.writeInt(vipstatus);
        dest.writeString(vipgroup);
        dest.writeString(coinmulty);
    }

    /**
     * Leaves every field at its initializer: "" for most strings, null for the tag and VIP
     * strings, zero for the numbers.
     */
    public User() {

    }
}
