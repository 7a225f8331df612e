/*
 * Callbacks the presenter uses to report labels, upload progress, success and errors to the
 * publish screen.
 */
package com.briterex.video.publish.ui;

import com.briterex.video.publish.entity.PublishVideoLabel;

import java.util.ArrayList;

public interface PublishView {

    void setUploadProgress(int progress);

    void onUploadFinished();

    void showError(String error);

    void showLabels(ArrayList<PublishVideoLabel> labels);
}
