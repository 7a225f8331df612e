package com.briterex.video.video.event;

/**
 * Posted when the detail pager has settled on another video.
 */
public class PageChangedEvent {
}
