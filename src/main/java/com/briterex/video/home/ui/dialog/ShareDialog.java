/*
 * Builds the action list for a share dialog that extends HomeBaseShareDialog. buildShareItems
 * wraps each action in an InKeHolderModel holding a ShareMenuItem, which pairs a label string and
 * an icon with a click listener. Five listeners pass a SHARE_MEDIA target to the parent's share
 * method. The last one calls copyLink instead.
 */
package com.briterex.video.home.ui.dialog;

import android.view.View;

import com.briterex.video.R;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends HomeBaseShareDialog {

    /**
     * A new list is built on each call. Entries are added in a fixed order, so moving an add block
     * changes the order of the items handed to the parent.
     */
    @Override
    protected List<InKeHolderModel> buildShareItems() {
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
                // The system share entry uses the MORE target rather than a specific platform.
                share(SHARE_MEDIA.MORE);
            }
        })));

        arrayList.add(new InKeHolderModel(new ShareMenuItem(R.string.share_link,
                R.drawable.dialog_share_link, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only entry that does not go through share(SHARE_MEDIA). It copies
                // the link instead.
                copyLink();
            }
        })));
        return arrayList;
    }


}
