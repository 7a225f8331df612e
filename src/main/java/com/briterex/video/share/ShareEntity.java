/*
 * Plain mutable holder: ShareUtils.shareEntity reads title, description, pic and sharelink to
 * build the share, and ShareReporter.reportShare logs platformName, state and position.
 */
package com.briterex.video.share;

/**
 * What to share (title, description, picture, link) and, for the share report, where it went and
 * how it ended.
 */
public class ShareEntity {
    public String title;
    public String description;
    public String pic;
    public String sharelink;
    /** SHARE_MEDIA name of the platform. */
    public String platformName;
    /** "success", "fail" or "cancel". */
    public String state;
    /** Local image shared instead of a link, if any. */
    public String shareFilePath;
    /** Where in the app the share started. */
    public String position;
}
