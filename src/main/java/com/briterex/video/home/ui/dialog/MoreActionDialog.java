package com.briterex.video.home.ui.dialog;

import android.view.View;

import com.briterex.video.R;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.home.model.TextHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" sheet of a feed card: not interested (the feeds drop the video), copy the link, and
 * save the video when it may be saved.
 */
public class MoreActionDialog extends HomeBaseShareDialog {

    @Override
    protected List<InKeHolderModel> buildShareItems() {
        List<InKeHolderModel> items = new ArrayList<>();
        items.add(new InKeHolderModel(new ShareMenuItem(R.string.more_not_interested,
                R.drawable.dialog_more_dislike, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextHolder holder = new TextHolder();
                holder.setText(video.getVid());
                EventBus.getDefault().post(holder);
                ToastUtils.show(ResourceUtils.getString(R.string.more_not_interested_done));
                dismiss();
            }
        })));
        items.add(new InKeHolderModel(new ShareMenuItem(R.string.share_link,
                R.drawable.dialog_share_link, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyLink();
            }
        })));
        if (video != null && video.vtype == 0) {
            items.add(new InKeHolderModel(new ShareMenuItem(R.string.common_save_to_local,
                    R.drawable.dialog_more_download, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveToLocal();
                }
            })));
        }
        return items;
    }
}
