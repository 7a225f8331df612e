/*
 * Holds one page of commenters with the offset for the next page, plus a separate list of
 * InKeHolderModel items that is set on its own; nothing here converts one list into the other.
 */
package com.briterex.video.video.entity;

import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;

import java.io.Serializable;
import java.util.List;

public class CommenterSet implements Serializable{
    private String offset;

    private List<Commenter> list;

    private List<InKeHolderModel> modelList;

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public List<Commenter> getList() {
        return list;
    }

    public void setList(List<Commenter> list) {
        this.list = list;
    }

    public List<InKeHolderModel> getModelList() {
        return modelList;
    }

    public void setModelList(List<InKeHolderModel> modelList) {
        this.modelList = modelList;
    }
}
