/*
 * Builds a request against ApiUrls.headerProclaimUrl and parses its response body as a single
 * NiceVideo, which it wraps in an InKeHolderModel. Params holds the names under which callers add
 * headers.
 */
package com.briterex.video.home;

import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.home.entity.NiceVideo;

public class HomeFeedRequest extends BaseRequest {
    public  static class  Params{
        public static final  String AREA="area";
        public  static final  String TAB_ID="tabid";
    }
    /**
     * Returns a new instance on every call, typed as RxApiRequest.
     */
    public static RxApiRequest create(){
        return new HomeFeedRequest();
    }
    @Override
    public String getUrl() {
        return ApiUrls.headerProclaimUrl;
    }

    @Override
    public Object parseData(String data) {
        NiceVideo video= Json.fromJson(data,NiceVideo.class);
        // The first argument is the constant 2 for every model this request produces.
        return new InKeHolderModel<NiceVideo>(2,video);
    }
}
