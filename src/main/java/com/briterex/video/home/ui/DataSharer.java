package com.briterex.video.home.ui;

import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;

import java.util.List;

/**
 * Something that shares its list of videos with the detail page (the home feed does).
 */
public interface DataSharer {
    /**
     * Loads the next page when vid is near the end of the list.
     */
    void checkLoadMore(String vid);

    /**
     * The videos from vid to the end of the list, or null when vid is not in it.
     */
    List<InKeHolderModel> getVideosFrom(String vid);

    /**
     * Scrolls the list to vid and makes it the playing card.
     */
    void scrollToVideo(String vid);
}
