/*
 * Looks up the nine views of an ad item by id under the given root and stores them in the
 * AdHoldView's fields. ButterKnife throws if any view is missing or has the wrong type. unbind
 * clears the same fields and works only once per binding object.
 */
package com.briterex.video.home.ui.videoItem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.MediaView;
import com.briterex.video.R;

public class AdHoldView_ViewBinding implements Unbinder {
  private AdHoldView target;

  @UiThread
  public AdHoldView_ViewBinding(AdHoldView target, View source) {
    this.target = target;

    target.gdtMediaView = Utils.findRequiredViewAsType(source, R.id.gdt_media_view, "field 'gdtMediaView'", MediaView.class);
    target.imgPoster = Utils.findRequiredViewAsType(source, R.id.img_poster, "field 'imgPoster'", SimpleDraweeView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btnPlay'", ImageButton.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", SimpleDraweeView.class);
    target.gdtMediaFl = Utils.findRequiredViewAsType(source, R.id.gdt_media_fl, "field 'gdtMediaFl'", FrameLayout.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btnDownload'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.adInfo = Utils.findRequiredViewAsType(source, R.id.ad_info, "field 'adInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdHoldView target = this.target;
    // Repeat calls find target already null and throw, so a binding is cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields so that the check above catches any second
    // call.
    this.target = null;

    // After this, the holder no longer references views from the unbound item layout.
    target.gdtMediaView = null;
    target.imgPoster = null;
    target.textDesc = null;
    target.btnPlay = null;
    target.imgLogo = null;
    target.gdtMediaFl = null;
    target.btnDownload = null;
    target.textTitle = null;
    target.adInfo = null;
  }
}
