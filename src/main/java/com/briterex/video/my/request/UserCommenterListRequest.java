/*
 * Describes the request sent to ApiUrls.otherFollowsUrl. It parses the JSON body into a
 * CommenterSet and attaches a model list with one InKeHolderModel per Commenter. Params holds its
 * ouid and paging offset keys.
 */
package com.briterex.video.my.request;

import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.video.entity.Commenter;
import com.briterex.video.video.entity.CommenterSet;

import java.util.ArrayList;
import java.util.List;

public class UserCommenterListRequest extends BaseRequest {
    public static RxApiRequest create() {
        // Returns a new request on each call.
        return new UserCommenterListRequest();
    }

    public static class Params {
        public static final String OUID_KEY = "ouid";
        public static final String OFFSET_KEY = "offset";
    }

    @Override
    public String getUrl() {
        return ApiUrls.otherFollowsUrl;
    }

    @Override
    public Object parseResponse(String body) {
        CommenterSet commenterSet = Json.fromJson(body, CommenterSet.class);
        List<InKeHolderModel> inKeHolderModels = new ArrayList<>();
        List<Commenter> commenterList = commenterSet.getList();
        // A missing list gives an empty model list instead of null, and wrapping keeps the
        // server's order.
        if (commenterList != null) {
            for (Commenter commenter : commenterList) {
                inKeHolderModels.add(new InKeHolderModel(commenter));
            }
        }
        commenterSet.setModelList(inKeHolderModels);
        return commenterSet;
    }
}
