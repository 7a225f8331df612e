/*
 * Holds two strings that getVid/setVid and getCount/setCount read and write as a video id and a
 * comment count, and carries them through a Parcel.
 */
package com.briterex.video.video.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentSum implements Parcelable {

    String firstValue;

    String secondValue;

    public String getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    /**
     * The feed and the detail page name the two values vid and count.
     */
    public String getVid() {
        return firstValue;
    }

    public void setVid(String vid) {
        this.firstValue = vid;
    }

    public String getCount() {
        return secondValue;
    }

    public void setCount(String count) {
        this.secondValue = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes firstValue and then secondValue. The Parcel constructor reads them back in the
        // same order, so both sides must change together.
        dest.writeString(this.firstValue);
        dest.writeString(this.secondValue);
    }

    public CommentSum() {
    }

    protected CommentSum(Parcel in) {
        this.firstValue = in.readString();
        this.secondValue = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild the object from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<CommentSum> CREATOR = new Parcelable.Creator<CommentSum>() {
        @Override
        public CommentSum createFromParcel(Parcel source) {
            return new CommentSum(source);
        }

        @Override
        public CommentSum[] newArray(int size) {
            return new CommentSum[size];
        }
    };
}
