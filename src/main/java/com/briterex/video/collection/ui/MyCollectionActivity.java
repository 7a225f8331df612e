/*
 * Fills in the four hooks MyVideoListActivity asks for, so its shared video-list screen shows
 * favourites: the title and empty-list strings, and the URLs that load the list and remove a row.
 */
package com.briterex.video.collection.ui;

import android.content.Context;
import android.content.Intent;

import com.briterex.video.R;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.my.ui.MyVideoListActivity;

/**
 * The user's favourite videos (myFavoritesUrl); a row can be removed (deleteFavoriteUrl).
 */
public class MyCollectionActivity extends MyVideoListActivity {

    /**
     * Starts the screen with a plain explicit Intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCollectionActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.my_collection_2;
    }

    @Override
    protected int getEmptyRes() {
        return R.string.my_collection_empty;
    }

    @Override
    protected String getListUrl() {
        return ApiUrls.myFavoritesUrl;
    }

    @Override
    protected String getRemoveUrl() {
        return ApiUrls.deleteFavoriteUrl;
    }
}
