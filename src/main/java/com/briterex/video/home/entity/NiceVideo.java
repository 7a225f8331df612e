package com.briterex.video.home.entity;

import java.io.Serializable;

/**
 * A video as the server sends it, plus the flags the client sets on it for the list it is shown
 * in (its tab, looping, and whether it came from an author page or a related-video list).
 */
public class NiceVideo implements Serializable {
    private static final long serialVersionUID = 1L;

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
    boolean thumbup;
    String plfrom;
    String tabid;

    transient TabInfo.TabInfoItem channel;
    boolean looping;
    boolean fromAuthorPage;
    boolean relativedVideo;
    String relativedVid;

    public String getVid() {
        return vid;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public void setChannel(TabInfo.TabInfoItem channel) {
        this.channel = channel;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setFromAuthorPage(boolean fromAuthorPage) {
        this.fromAuthorPage = fromAuthorPage;
    }

    public void setRelativedVideo(boolean relativedVideo) {
        this.relativedVideo = relativedVideo;
    }

    public void setRelativedVid(String relativedVid) {
        this.relativedVid = relativedVid;
    }
}
