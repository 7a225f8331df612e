/*
 * Carries a version record from UpdateChecker over EventBus to whichever subscriber shows the
 * update dialog.
 */
package com.briterex.video.update.event;

import com.briterex.video.update.entity.UpdateInfo;

/**
 * Posted by UpdateChecker when the server offers a newer version.
 */
public class UpdateEvent {
    public UpdateInfo updateInfo;

    public UpdateEvent(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }
}
