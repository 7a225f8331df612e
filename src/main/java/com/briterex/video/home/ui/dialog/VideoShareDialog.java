/*
 * Builds the share actions for a video, using the same six entries and order as ShareDialog. It
 * can add a seventh "save to local" entry, depending on the parent's video field. Each entry is an
 * InKeHolderModel wrapping a ShareMenuItem (label, icon, click listener). The listeners call the
 * parent's share, copyLink or saveToLocal methods.
 */
package com.briterex.video.home.ui.dialog;

import android.view.View;

import com.briterex.video.R;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class VideoShareDialog extends HomeBaseShareDialog {

    @Override
    public List<InKeHolderModel> buildShareItems() {
        List<InKeHolderModel> arrayList = new ArrayList<>();
        arrayList.add(new InKeHolderModel(new ShareMenuItem(R.string.share_weixin_circle,
                R.drawable.dialog_share_friendcircle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        })));

        arrayList.add(new InKeHolderModel(new ShareMenuItem(R.string.share_weixin_friend,
                R.drawable.dialog_share_weixin, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN);
            }
        })));

        arrayList.add(new InKeHolderModel(new ShareMenuItem(R.string.share_qq_friend,
                R.drawable.dialog_share_qq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.QQ);
            }
        })));

        arrayList.add(new InKeHolderModel(new ShareMenuItem(R.string.share_qq_qzone,
                R.drawable.dialog_share_qzone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.QZONE);
            }
        })));

        arrayList.add(new InKeHolderModel(new ShareMenuItem(R.string.share_system,
                R.drawable.dialog_share_system, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.MORE);
            }
        })));

        arrayList.add(new InKeHolderModel(new ShareMenuItem(R.string.share_link,
                R.drawable.dialog_share_link, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyLink();
            }
        })));

        // The seventh entry is added only when video is non-null and its vtype is exactly 0. A
        // null video or any other vtype, such as 1, leaves six entries. Because this check runs
        // inside buildShareItems, the result depends on video being set before the list is built.
        if (video != null && video.vtype == 0) {
            arrayList.add(new InKeHolderModel(new ShareMenuItem(R.string.common_save_to_local,
                    R.drawable.dialog_more_download, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // saveToLocal comes from the parent class; this listener only forwards the
                    // click.
                    saveToLocal();
                }
            })));
        }
        return arrayList;
    }


}
