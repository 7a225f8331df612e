/*
 * Holds one feed item: server fields with getters, counts kept as decimal text, and flags set on
 * the client for the list that shows the item. The like and comment counters are changed in place
 * by the add and sub methods, which read the text through toCount; getWstr formats such counts for
 * display. equals and hashCode rest on vid, so the same video from two responses matches in sets
 * and lists, while an ad item without a vid matches only itself. channel and adView are transient
 * and are lost when the object is serialized.
 */
package com.briterex.video.home.entity;

import android.text.TextUtils;

import com.briterex.video.video.entity.Commenter;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.io.Serializable;

/**
 * A video as the server sends it, plus the flags the client sets on it for the list it is shown
 * in (its tab, looping, and whether it came from an author page or a related-video list). A feed
 * ad travels as a NiceVideo of type 4 holding its ad view.
 */
public class NiceVideo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Type of a feed item that holds an express ad instead of a video. */
    public static final int TYPE_AD = 4;

    String vid;
    String title;
    String pic;
    String url;
    String length;
    String playcnt;
    String width;
    String height;
    String size;
    String crtuid;
    String nick;
    String portrait;
    String likecnt;
    String commentcnt;
    String pubtime;
    boolean thumbup;
    String plfrom;
    String tabid;
    int type;
    /** 0 means the video file may be saved to the device. */
    public int vtype;
    /** The author as seen by the current user ("followed" is "1" or "0"). */
    public Commenter commenter;

    // Client-side state, set by the lists and pages that show the video.
    transient TabInfo.TabInfoItem channel;
    /**
     * A view cannot be serialized, so a deserialized copy of an ad item has a null adView.
     */
    transient NativeExpressADView adView;
    boolean looping;
    boolean fromAuthorPage;
    public boolean isRelativedVideo;
    String relativedVid;
    String fromPage;
    /**
     * Starts at 1, the cover-first state described on getMediaStatus.
     */
    int mediaStatus = 1;
    boolean fristItem;
    int lastPosition;
    public int showPosition = -1;
    public String deledanmucid = "";

    public NiceVideo() {
    }

    /**
     * A feed item holding an ad view; it has no vid.
     */
    public NiceVideo(int type, NativeExpressADView adView) {
        this.type = type;
        this.adView = adView;
    }

    public String getVid() {
        return vid;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /** Seconds, as decimal text. */
    public String getLength() {
        return length;
    }

    public String getPlaycnt() {
        return playcnt;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    /** Bytes, as decimal text. */
    public String getSize() {
        return size;
    }

    public String getCrtuid() {
        return crtuid;
    }

    public String getAuthorNick() {
        return nick;
    }

    public String getAuthorPortrait() {
        return portrait;
    }

    public String getPubtime() {
        return pubtime;
    }

    public String getPlfrom() {
        return plfrom;
    }

    public int getType() {
        return type;
    }

    public NativeExpressADView getAdView() {
        return adView;
    }

    public boolean getThumbup() {
        return thumbup;
    }

    public void setThumbup(boolean thumbup) {
        this.thumbup = thumbup;
    }

    public String getLikecnt() {
        return likecnt;
    }

    public void setLikecnt(String likecnt) {
        this.likecnt = likecnt;
    }

    /** Adds one to the stored like count. */
    public void addLikecnt() {
        // Example: "9" becomes "10"; null, empty or non-numeric text counts as 0, so it becomes
        // "1".
        likecnt = String.valueOf(toCount(likecnt) + 1);
    }

    /** Takes one from the stored like count, never below 0. */
    public void subLikecnt() {
        // Example: "1" becomes "0", and "0" stays "0".
        likecnt = String.valueOf(Math.max(0, toCount(likecnt) - 1));
    }

    public String getCommentcnt() {
        return commentcnt;
    }

    public void setCommentcnt(String commentcnt) {
        this.commentcnt = commentcnt;
    }

    public void addOneCommentcnt() {
        // Same parsing as the like counter: "abc" counts as 0 and becomes "1".
        commentcnt = String.valueOf(toCount(commentcnt) + 1);
    }

    public void subtractOneCommentcnt() {
        // Clamped at zero, so "0" or unparsable text becomes "0".
        commentcnt = String.valueOf(Math.max(0, toCount(commentcnt) - 1));
    }

    /** A count as text: "0" for none, or tens of thousands with one decimal and "w" ("1.2w"). */
    public static String getWstr(String count) {
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        long value;
        try {
            // Surrounding spaces are trimmed before parsing.
            value = Long.parseLong(count.trim());
        } catch (NumberFormatException e) {
            // Non-numeric text is shown unchanged.
            return count;
        }
        // Values under ten thousand show whole, so "9999" gives "9999"; negative values also take
        // this branch.
        if (value < 10000) {
            return String.valueOf(value);
        }
        // Truncates to thousands, then splits off one decimal: 12345 gives 12, shown as "1.2w",
        // and 100000 gives 100, shown as "10.0w".
        long tenths = value / 1000;
        return (tenths / 10) + "." + (tenths % 10) + "w";
    }

    private static long toCount(String count) {
        // Null, empty and unparsable text all count as 0, so the counters never throw.
        if (TextUtils.isEmpty(count)) {
            return 0;
        }
        try {
            return Long.parseLong(count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setChannel(TabInfo.TabInfoItem channel) {
        this.channel = channel;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isFromAuthorPage() {
        return fromAuthorPage;
    }

    public void setFromAuthorPage(boolean fromAuthorPage) {
        this.fromAuthorPage = fromAuthorPage;
    }

    public boolean isRelativedVideo() {
        return isRelativedVideo;
    }

    public void setRelativedVideo(boolean relativedVideo) {
        this.isRelativedVideo = relativedVideo;
    }

    public String getRelativedVid() {
        return relativedVid;
    }

    public void setRelativedVid(String relativedVid) {
        this.relativedVid = relativedVid;
    }

    /** Simple name of the screen that last played the video. */
    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    /** Player state the detail page opens the video in (0 plays at once, 1 shows the cover). */
    public int getMediaStatus() {
        return mediaStatus;
    }

    public void setMediaStatus(int mediaStatus) {
        this.mediaStatus = mediaStatus;
    }

    public boolean isFristItem() {
        return fristItem;
    }

    public void setFristItem(boolean fristItem) {
        this.fristItem = fristItem;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    /**
     * Videos are equal by vid; items without a vid (ads) only equal themselves.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NiceVideo)) return false;
        NiceVideo other = (NiceVideo) o;
        // Two distinct objects without a vid are never equal, and an item with a vid never equals
        // one without.
        return vid != null && vid.equals(other.vid);
    }

    @Override
    public int hashCode() {
        // Matches equals: items without a vid hash by identity, since they only equal themselves.
        return vid != null ? vid.hashCode() : System.identityHashCode(this);
    }
}
