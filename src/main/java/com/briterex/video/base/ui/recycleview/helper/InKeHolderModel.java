/*
 * A serializable pair of a view type and a data value; the type decides which row layout shows the
 * data.
 */
package com.briterex.video.base.ui.recycleview.helper;

import java.io.Serializable;

/**
 * One item of a typed list: the data and the view type it is shown with (for example 2 for the
 * header proclaim video).
 */
public class InKeHolderModel<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private T data;

    /**
     * With this constructor the type stays 0 unless setType is called later.
     */
    public InKeHolderModel(T data) {
        this.data = data;
    }

    public InKeHolderModel(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        // Changing the type of an item already on screen has no visible effect until the adapter
        // is notified and rebuilds that row.
        this.type = type;
    }
}
