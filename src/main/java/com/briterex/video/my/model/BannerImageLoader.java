/*
 * Supplies the banner widget with Fresco views and loads each image path into them.
 */
package com.briterex.video.my.model;

import android.content.Context;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the My tab's banner images with Fresco.
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public ImageView createImageView(Context context) {
        return new SimpleDraweeView(context);
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // createImageView always makes a SimpleDraweeView, so this check only skips other views
        // and null paths. The path is turned into text first.
        if (imageView instanceof SimpleDraweeView && path != null) {
            ((SimpleDraweeView) imageView).setImageURI(String.valueOf(path));
        }
    }
}
