/*
 * Data holder for one selectable video label: numeric id, display text and selection flag.
 */
package com.briterex.video.publish.entity;

import com.briterex.video.base.BaseEntityData;

public class PublishVideoLabel extends BaseEntityData {

    public int labelId;

    public String labelContent;

    public boolean isSelected;

}
