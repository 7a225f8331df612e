/*
 * Shows a comment input dialog and supplies its layout, edit field and view binding to
 * BaseInputDialog through overrides. When send is tapped, the typed text goes to an
 * OnSendListener. The listener may be set at any time before the tap, and with none set, taps do
 * nothing.
 */
package com.briterex.video.video.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briterex.video.R;
import com.briterex.video.base.ui.dialog.BaseInputDialog;

public class ShortVideoInputDialog extends BaseInputDialog {

    @BindView(R.id.edt_input_comment)
    EditText edtInputComment;
    @BindView(R.id.tv_reset_text_num)
    TextView tvResetTextNum;
    @BindView(R.id.txt_send)
    TextView txtSend;

    public ShortVideoInputDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_tiny_comment_2;
    }

    @Nullable
    @Override
    protected EditText getEditText() {
        return edtInputComment;
    }

    @Override
    protected void bindViews() {
        // Without a window nothing is bound, so getEditText returns null and send taps are
        // ignored.
        if (getWindow() != null) {
            ButterKnife.bind(this, getWindow().getDecorView());
        }
    }
 @Override
    protected void onDialogShown() {

    }



    private OnSendListener onSendListener;

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    /**
     * The send button hands the typed text to the owner, which checks and posts it.
     */
    @OnClick(R.id.txt_send)
    public void onViewClicked() {
        if (onSendListener != null && edtInputComment != null) {
            // The text is passed exactly as typed, empty or not, with no trimming.
            onSendListener.onSend(edtInputComment.getText().toString());
        }
    }

    public interface OnSendListener {
        /**
         * Called once per send tap with the field's text at that moment.
         */
        void onSend(String content);
    }
}
