/*
 * Parcelable value passed to the publish screen. writeToParcel and the Parcel constructor must
 * handle the fields in the same order (path, title, thumbPath, duration, size) because a Parcel is
 * read back by position; a new field goes into both at the same place.
 */
package com.briterex.video.shoot.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video file on the device, handed to the publish screen: its path, length (ms) and size
 * (bytes), and the title the user gives it there.
 */
public class LocalVideoInfo implements Parcelable {

    public String path;
    public String title;
    public String thumbPath;
    public long duration;
    public long size;

    public LocalVideoInfo() {
    }

    protected LocalVideoInfo(Parcel in) {
        path = in.readString();
        title = in.readString();
        thumbPath = in.readString();
        duration = in.readLong();
        size = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(title);
        dest.writeString(thumbPath);
        dest.writeLong(duration);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's unparceling looks up this static CREATOR field by name, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<LocalVideoInfo> CREATOR = new Creator<LocalVideoInfo>() {
        @Override
        public LocalVideoInfo createFromParcel(Parcel in) {
            return new LocalVideoInfo(in);
        }

        @Override
        public LocalVideoInfo[] newArray(int size) {
            return new LocalVideoInfo[size];
        }
    };
}
