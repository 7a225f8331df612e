package com.briterex.video.home.ui;

/**
 * Something that shares its list of videos with the detail page (the home feed does).
 */
public interface DataSharer {
}
