/*
 * Looks up each view of the detail layout by id in the constructor, stores it in the target's
 * fields, and attaches a debouncing click listener to six of them that forwards to
 * target.onViewClicked. The constructor must run after the layout is inflated, because every
 * lookup is required and throws when its view is missing. unbind is the only teardown: it nulls
 * the target's fields, then detaches the listeners through this object's own references, and it
 * may run only once.
 */
package com.briterex.video.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rey.material.widget.ProgressView;
import com.briterex.video.R;
import com.briterex.video.base.ui.emoji.widget.KPSwitchFSPanelRelativeLayout;
import com.briterex.video.video.view.MyRecyclerView;
import com.briterex.video.video.view.NiceTextureView;
import com.briterex.video.video.view.ZoomRootView;

/**
 * Binds the stand-alone detail screen's views (the layout it shares with VideoDetailFragment) and
 * routes the six clickable ones to onViewClicked. unbind() releases everything it set.
 */
public class AbstractVideoActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind. Once it is null, this binding is spent.
     */
    private AbstractVideoActivity target;

    /**
     * Views that got a click listener are held here so unbind() can detach the listeners after the
     * target's fields are nulled. The share view has no field on the target at all, so this is its
     * only reference.
     */
    private View textureBgView;
    /**
     * Each held reference is set together with its listener and cleared together with it in
     * unbind, so these six views are the only ones whose listeners this binding removes.
     */
    private View rlCommonCommentBacktopView;
    private View llCommonCommentThumbupView;
    private View txtSendView;
    private View layBlankPartView;
    private View llCommonCommentShareView;

    @UiThread
    public AbstractVideoActivity_ViewBinding(final AbstractVideoActivity target, View source) {
        this.target = target;

        // Reused for each clickable view, so its listener can be attached after the field has been
        // assigned from the same lookup.
        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or has another type.
        // The quoted text names the member in that error.
        target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", NiceTextureView.class);
        target.layVideoComponent = Utils.findRequiredViewAsType(source, R.id.lay_video_component, "field 'layVideoComponent'", FrameLayout.class);
        target.viewRootView = Utils.findRequiredViewAsType(source, R.id.view_root_view, "field 'viewRootView'", ZoomRootView.class);
        target.laySufContainer = Utils.findRequiredViewAsType(source, R.id.lay_suf_container, "field 'laySufContainer'", FrameLayout.class);
        // textureBg is kept as a plain View, so it is not cast.
        view = Utils.findRequiredView(source, R.id.texture_bg, "field 'textureBg' and method 'onViewClicked'");
        // The field and the held reference point to the same view object; nulling the field in
        // unbind does not affect the held copy.
        target.textureBg = view;
        textureBgView = view;
        // All six clickable views route to the same onViewClicked. That handler must tell them
        // apart by the clicked view's id. The debouncing listener drops further clicks until the
        // current one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // clicked is the tapped view itself, so here onViewClicked receives the texture
                // background and must branch on its id.
                target.onViewClicked(clicked);
            }
        });
        // The views bound between the clickable ones only get fields; unbind nulls them and has no
        // listener to remove.
        target.videoCommentRv = Utils.findRequiredViewAsType(source, R.id.video_comment_rv, "field 'videoCommentRv'", MyRecyclerView.class);
        target.layVideoDataContainer = Utils.findRequiredViewAsType(source, R.id.lay_video_data_container, "field 'layVideoDataContainer'", LinearLayout.class);
        target.edtInputComment = Utils.findRequiredViewAsType(source, R.id.edt_input_comment, "field 'edtInputComment'", EditText.class);
        target.layCommentBar = Utils.findRequiredViewAsType(source, R.id.lay_comment_bar, "field 'layCommentBar'", LinearLayout.class);
        target.layActionBar = Utils.findRequiredViewAsType(source, R.id.lay_action_bar, "field 'layActionBar'", LinearLayout.class);
        // Looked up untyped first, so that one View can both be cast for the field and be kept for
        // listener removal.
        view = Utils.findRequiredView(source, R.id.rl_common_comment_backtop, "field 'rlCommonCommentBacktop' and method 'onViewClicked'");
        // castView checks the already found view against the field type and throws on a mismatch.
        target.rlCommonCommentBacktop = Utils.castView(view, R.id.rl_common_comment_backtop, "field 'rlCommonCommentBacktop'", RelativeLayout.class);
        rlCommonCommentBacktopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The thumb-up container takes the click; the image inside it, bound a few lines below,
        // gets no listener of its own.
        view = Utils.findRequiredView(source, R.id.ll_common_comment_thumbup, "field 'llCommonCommentThumbup' and method 'onViewClicked'");
        target.llCommonCommentThumbup = Utils.castView(view, R.id.ll_common_comment_thumbup, "field 'llCommonCommentThumbup'", LinearLayout.class);
        llCommonCommentThumbupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.imgCommonCommentThumbup = Utils.findRequiredViewAsType(source, R.id.img_common_comment_thumbup, "field 'imgCommonCommentThumbup'", ImageView.class);
        target.imgCommonCommentShare = Utils.findRequiredViewAsType(source, R.id.img_common_comment_share, "field 'imgCommonCommentShare'", ImageView.class);
        // Typed as the material library's ProgressView, so the layout must use that class or this
        // lookup throws.
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
        // The panel must be this layout class; any other type at this id in the layout makes the
        // lookup throw.
        target.layPanel = Utils.findRequiredViewAsType(source, R.id.lay_panel, "field 'layPanel'", KPSwitchFSPanelRelativeLayout.class);
        // Its field is a TextView and its taps also go to onViewClicked. Only the clicked view is
        // passed, so that handler must read edtInputComment itself.
        view = Utils.findRequiredView(source, R.id.txt_send, "field 'txtSend' and method 'onViewClicked'");
        target.txtSend = Utils.castView(view, R.id.txt_send, "field 'txtSend'", TextView.class);
        txtSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.layActionBarCommentNum = Utils.findRequiredViewAsType(source, R.id.lay_action_bar_comment_num, "field 'layActionBarCommentNum'", TextView.class);
        // Like textureBg, kept as a plain View without a cast, and given the same shared click
        // handler.
        view = Utils.findRequiredView(source, R.id.lay_blank_part, "field 'layBlankPart' and method 'onViewClicked'");
        target.layBlankPart = view;
        layBlankPartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The last field-only view; it gets no listener.
        target.tvResetTextNum = Utils.findRequiredViewAsType(source, R.id.tv_reset_text_num, "field 'tvResetTextNum'", TextView.class);
        // Bound only for its click handler; no field receives this view.
        view = Utils.findRequiredView(source, R.id.ll_common_comment_share, "method 'onViewClicked'");
        llCommonCommentShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * CallSuper requires an override to call this method; otherwise the fields and listeners stay
     * bound.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before this.target is cleared, so the nulling below still reaches the
        // activity.
        AbstractVideoActivity target = this.target;
        // A second unbind() throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later unbind() reaches the check above.
        this.target = null;

        // Every field set in the constructor is nulled, including those of the clickable views, so
        // the activity holds no bound view afterwards. The share view has no field and appears
        // only in the listener block.
        target.textureView = null;
        target.layVideoComponent = null;
        target.viewRootView = null;
        target.laySufContainer = null;
        target.textureBg = null;
        target.videoCommentRv = null;
        target.layVideoDataContainer = null;
        target.edtInputComment = null;
        target.layCommentBar = null;
        target.layActionBar = null;
        target.rlCommonCommentBacktop = null;
        target.llCommonCommentThumbup = null;
        target.imgCommonCommentThumbup = null;
        target.imgCommonCommentShare = null;
        target.progressLoading = null;
        target.layPanel = null;
        target.txtSend = null;
        target.layActionBarCommentNum = null;
        target.layBlankPart = null;
        target.tvResetTextNum = null;

        // Listeners are removed through the held references, because the target fields were nulled
        // above.
        textureBgView.setOnClickListener(null);
        // Dropping the held reference lets the view be collected even if this binding object lives
        // on.
        textureBgView = null;
        rlCommonCommentBacktopView.setOnClickListener(null);
        rlCommonCommentBacktopView = null;
        llCommonCommentThumbupView.setOnClickListener(null);
        llCommonCommentThumbupView = null;
        txtSendView.setOnClickListener(null);
        txtSendView = null;
        layBlankPartView.setOnClickListener(null);
        layBlankPartView = null;
        llCommonCommentShareView.setOnClickListener(null);
        llCommonCommentShareView = null;
    }
}
