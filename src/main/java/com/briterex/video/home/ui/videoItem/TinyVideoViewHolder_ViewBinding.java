package com.briterex.video.home.ui.videoItem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.briterex.video.R;

/**
 * Fills the holder's three view fields from the item view. findRequiredViewAsType throws if an id
 * is missing or the view has another type.
 */
public class TinyVideoViewHolder_ViewBinding implements Unbinder {
    private TinyVideoViewHolder target;

    @UiThread
    public TinyVideoViewHolder_ViewBinding(TinyVideoViewHolder target, View source) {
        this.target = target;

        target.sdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'sdvCover'", SimpleDraweeView.class);
        target.imgIconLike = Utils.findRequiredViewAsType(source, R.id.img_icon_like, "field 'imgIconLike'", ImageView.class);
        target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TinyVideoViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the fields makes any second unbind fail at the check
        // above instead of running twice.
        this.target = null;

        target.sdvCover = null;
        target.imgIconLike = null;
        target.tvLikeNum = null;
    }
}
