/*
 * Binds the input dialog's edit field, text counter and send button from a root view. Debounced
 * taps on the send button go to the dialog's no-argument onViewClicked. unbind nulls the three
 * fields, detaches the send listener and throws if called a second time.
 */
package com.briterex.video.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briterex.video.R;

public class ShortVideoInputDialog_ViewBinding implements Unbinder {
  private ShortVideoInputDialog target;

  private View sendView;

  @UiThread
  public ShortVideoInputDialog_ViewBinding(ShortVideoInputDialog target) {
    // The decor view is the lookup root, so the dialog's content must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortVideoInputDialog_ViewBinding(final ShortVideoInputDialog target, View source) {
    this.target = target;

    // A missing ID or a view of another type throws IllegalStateException naming the quoted field.
    target.edtInputComment = Utils.findRequiredViewAsType(source, R.id.edt_input_comment, "field 'edtInputComment'", EditText.class);
    target.tvResetTextNum = Utils.findRequiredViewAsType(source, R.id.tv_reset_text_num, "field 'tvResetTextNum'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txt_send, "field 'txtSend' and method 'onViewClicked'");
    target.txtSend = Utils.castView(view, R.id.txt_send, "field 'txtSend'", TextView.class);
    // Kept only so unbind can detach the listener after txtSend is nulled.
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoInputDialog target = this.target;
    // target is nulled on the first call, so a repeat call fails here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtInputComment = null;
    target.tvResetTextNum = null;
    target.txtSend = null;

    // Clearing the listener drops the anonymous listener's captured reference to the dialog.
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
