/*
 * Sits between the publish screen and the uploader. It builds the label list from a string-array
 * resource and forwards each upload callback to the view, scaled for display. The view reference
 * is shared state that release() clears, so callbacks that arrive after that are dropped instead
 * of reaching a screen that has gone.
 */
package com.briterex.video.publish.presenter;

import com.briterex.video.R;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.publish.entity.PublishVideoLabel;
import com.briterex.video.publish.ui.PublishView;
import com.briterex.video.publish.upload.PublishUploader;
import com.briterex.video.publish.upload.Uploader;
import com.briterex.video.shoot.entity.LocalVideoInfo;

import java.util.ArrayList;

public class PublishPresenter {
    private static final String TAG = PublishPresenter.class.getSimpleName();

    private PublishView view;
    private PublishUploader uploader;

    public PublishPresenter(PublishView view) {
        this.view = view;
        uploader = new PublishUploader();
    }

    /**
     * Lets go of the view: a later upload result reaches nobody.
     */
    public void release() {
        view = null;
    }

    public void loadLabels() {
        // Each label's id is its position in the resource array, and only the first one (id 0)
        // starts selected; an empty array yields an empty list.
        ArrayList<PublishVideoLabel> labels = new ArrayList<>();
        String[] labelTexts = ResourceUtils.getResources().getStringArray(R.array.publish_video_labels);
        int i = 0;
        for (String text : labelTexts) {
            PublishVideoLabel label = new PublishVideoLabel();
            label.labelContent = text;
            label.labelId = i;
            label.isSelected = (i == 0);
            labels.add(label);
            i++;
        }
        // Precondition: release() has not run yet, since view is used here without a null check.
        view.showLabels(labels);
    }

    public void submitVideo(final LocalVideoInfo info) {
        uploader.uploadVideo(info, new Uploader.UploadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String hash) {
                if (view != null)
                    view.onUploadFinished();
            }

            @Override
            public void onError(String errorMsg) {
                if (view != null)
                    view.showError(errorMsg);
            }

            @Override
            public void onProgress(double progress) {
                if (view != null)
                    view.setUploadProgress(new Double(progress * 100).intValue());
            }
        });
    }

}
