/*
 * Holds references to a DetailPageVideoActivity and a DataSharer in a Serializable object, with a
 * plain getter and setter for each; both stay null until their setters run.
 */
package com.briterex.video.home;

import com.briterex.video.home.ui.DataSharer;
import com.briterex.video.video.ui.DetailPageVideoActivity;

import java.io.Serializable;

public class DataShareModel implements Serializable{
    DetailPageVideoActivity targetActivity;
    DataSharer dataSharer;
    public void setTargetActivity(DetailPageVideoActivity activity){
        targetActivity = activity;
    }
    public DetailPageVideoActivity getTargetActivity(){
        return targetActivity;
    }

    public DataSharer getDataSharer() {
        return dataSharer;
    }

    public void setDataSharer(DataSharer dataSharer) {
        this.dataSharer = dataSharer;
    }
}
