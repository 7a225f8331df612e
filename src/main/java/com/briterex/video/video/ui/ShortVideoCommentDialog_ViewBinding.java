/*
 * Binds the comment dialog's views from a root view into the dialog's fields. Taps on the close
 * icon, the comment edit text and the send text all go to the dialog's onViewClicked(View), which
 * tells them apart by the view it receives. The constructor must run before the dialog touches any
 * bound field. unbind reverses each step by nulling the fields and detaching the three click
 * listeners, and it may run only once.
 */
package com.briterex.video.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rey.material.widget.ProgressView;
import com.briterex.video.R;

public class ShortVideoCommentDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings were already
   * cleared.
   */
  private ShortVideoCommentDialog target;

  /**
   * The three clickable views are kept so unbind can still reach them to detach their listeners
   * after the dialog's own fields are nulled.
   */
  private View commentCloseView;
  private View tvCommentEditView;
  private View txtSendView;

  @UiThread
  public ShortVideoCommentDialog_ViewBinding(ShortVideoCommentDialog target) {
    // The lookup root is the dialog window's decor view, so the dialog's content must already be
    // set, or each required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortVideoCommentDialog_ViewBinding(final ShortVideoCommentDialog target, View source) {
    this.target = target;

    // A required lookup throws IllegalStateException naming the quoted field if the layout lacks
    // the ID or the view has another type.
    target.commentTotalCountTv = Utils.findRequiredViewAsType(source, R.id.comment_total_count_tv, "field 'commentTotalCountTv'", TextView.class);
    View view;
    // The lookup and the cast are split so the same view can serve both as the typed field and as
    // the listener's host.
    view = Utils.findRequiredView(source, R.id.comment_close_iv, "field 'commentCloseIv' and method 'onViewClicked'");
    target.commentCloseIv = Utils.castView(view, R.id.comment_close_iv, "field 'commentCloseIv'", ImageView.class);
    commentCloseView = view;
    // The debouncing listener drops a tap that follows another too closely, so one tap gives one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.commentRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recycler_view, "field 'commentRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_edit, "field 'tvCommentEdit' and method 'onViewClicked'");
    target.tvCommentEdit = Utils.castView(view, R.id.tv_comment_edit, "field 'tvCommentEdit'", TextView.class);
    tvCommentEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvResetTextNum = Utils.findRequiredViewAsType(source, R.id.tv_reset_text_num, "field 'tvResetTextNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_send, "field 'txtSend' and method 'onViewClicked'");
    target.txtSend = Utils.castView(view, R.id.txt_send, "field 'txtSend'", TextView.class);
    txtSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
    target.layNoComment = Utils.findRequiredViewAsType(source, R.id.lay_no_comment, "field 'layNoComment'", LinearLayout.class);
    target.layCommentRequestFail = Utils.findRequiredViewAsType(source, R.id.lay_comment_request_fail, "field 'layCommentRequestFail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoCommentDialog target = this.target;
    // A second unbind throws here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentTotalCountTv = null;
    target.commentCloseIv = null;
    target.commentRecyclerView = null;
    target.tvCommentEdit = null;
    target.tvResetTextNum = null;
    target.txtSend = null;
    target.progressLoading = null;
    target.layNoComment = null;
    target.layCommentRequestFail = null;

    // Each anonymous listener captures target, so detaching them stops the views from keeping the
    // dialog reachable.
    commentCloseView.setOnClickListener(null);
    commentCloseView = null;
    tvCommentEditView.setOnClickListener(null);
    tvCommentEditView = null;
    txtSendView.setOnClickListener(null);
    txtSendView = null;
  }
}
