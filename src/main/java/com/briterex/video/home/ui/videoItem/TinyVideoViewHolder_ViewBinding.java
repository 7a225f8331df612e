/*
 * ButterKnife binding for TinyVideoViewHolder, created with the holder and its item view and torn
 * down by a single unbind call.
 */
package com.briterex.video.home.ui.videoItem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.briterex.video.R;

/**
 * Fills the holder's three view fields from the item view, and sends the like icon's taps to
 * onLikeClicked. findRequiredViewAsType throws if an id is missing or the view has another type.
 */
public class TinyVideoViewHolder_ViewBinding implements Unbinder {
    private TinyVideoViewHolder target;

    /**
     * Kept only so that unbind can detach the click listener from the like icon.
     */
    private View imgIconLikeView;

    @UiThread
    public TinyVideoViewHolder_ViewBinding(final TinyVideoViewHolder target, View source) {
        this.target = target;

        View view;
        target.sdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'sdvCover'", SimpleDraweeView.class);
        // The like icon is looked up once as a plain View, so the same object serves as the typed
        // field and as the click source.
        view = Utils.findRequiredView(source, R.id.img_icon_like, "field 'imgIconLike' and method 'onLikeClicked'");
        target.imgIconLike = Utils.castView(view, R.id.img_icon_like, "field 'imgIconLike'", ImageView.class);
        imgIconLikeView = view;
        // DebouncingOnClickListener drops a tap that arrives before the previous one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLikeClicked();
            }
        });
        target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TinyVideoViewHolder target = this.target;
        // Unbinding twice throws; target is cleared first, so a repeat call hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sdvCover = null;
        target.imgIconLike = null;
        target.tvLikeNum = null;

        imgIconLikeView.setOnClickListener(null);
        imgIconLikeView = null;
    }
}
