/*
 * Builds a new full-width dialog at the bottom of the screen on each show and sends each button
 * either to a share through ShareUtils or to a clipboard copy of the entity's sharelink. The same
 * object is both the click listener and the UMShareListener, so share results come back here and
 * are reported by toast. Every button, including cancel, dismisses the dialog after its action.
 */
package com.briterex.video.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.briterex.video.R;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.share.ShareEntity;
import com.briterex.video.share.ShareUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Bottom sheet that shares one ShareEntity to WeChat, Moments, QQ or Qzone, or copies its link.
 */
public class ShareDialog implements View.OnClickListener, UMShareListener {
    private final Activity activity;
    private final ShareEntity shareEntity;
    /**
     * The dialog is created in show, not in the constructor, so it is null until show has run.
     */
    private Dialog dialog;

    public ShareDialog(Activity activity, ShareEntity shareEntity) {
        this.activity = activity;
        this.shareEntity = shareEntity;
    }

    public void show() {
        // A finishing activity cannot host a new window, so nothing is built.
        if (activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        // The no-title feature has to be requested before setContentView, or the request throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share_entity);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The cancel button is in this list only so that it gets the listener. It falls to the
        // default case and just dismisses.
        int[] ids = {R.id.share_entity_weixin_circle, R.id.share_entity_weixin, R.id.share_entity_qq,
                R.id.share_entity_qzone, R.id.share_entity_link, R.id.share_entity_cancel};
        for (int id : ids) {
            dialog.findViewById(id).setOnClickListener(this);
        }
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_entity_weixin_circle:
                ShareUtils.shareEntity(activity, SHARE_MEDIA.WEIXIN_CIRCLE, shareEntity, this);
                break;
            case R.id.share_entity_weixin:
                ShareUtils.shareEntity(activity, SHARE_MEDIA.WEIXIN, shareEntity, this);
                break;
            case R.id.share_entity_qq:
                ShareUtils.shareEntity(activity, SHARE_MEDIA.QQ, shareEntity, this);
                break;
            case R.id.share_entity_qzone:
                ShareUtils.shareEntity(activity, SHARE_MEDIA.QZONE, shareEntity, this);
                break;
            case R.id.share_entity_link:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The label only describes the clip; the copied text is sharelink.
                clipboard.setPrimaryClip(ClipData.newPlainText("text", shareEntity.sharelink));
                ToastUtils.show(ResourceUtils.getString(R.string.author_share_link_copied));
                break;
            default:
                break;
        }
        // The dialog closes after every button whatever the share's later outcome, which arrives
        // through the listener callbacks below.
        dialog.dismiss();
    }

    /**
     * Nothing is shown when a share starts; only its outcome is reported.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtils.show(ResourceUtils.getString(R.string.author_share_success));
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtils.show(ResourceUtils.getString(R.string.author_share_fail));
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.show(ResourceUtils.getString(R.string.author_share_cancel));
    }
}
