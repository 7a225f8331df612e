package com.briterex.video.video.event;

/**
 * Posted by VideoController when a video starts to render. Detail pages subscribe with a high
 * priority and cancel it, so the home list shows its detail guide only while no detail page is
 * open.
 */
public class VideoDetailEvent {
}
