/*
 * Request to ApiUrls.extensionPageUrl whose JSON body parses directly into a MyAsset, with no
 * further shaping. create returns a new instance each time.
 */
package com.briterex.video.my.request;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.my.entity.MyAsset;

public class MyAssetRequest extends BaseRequest {
  public static RxApiRequest create() {
    return new MyAssetRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.extensionPageUrl;
  }

  @Override
  public Object parseResponse(String body) {
    return Json.fromJson(body, MyAsset.class);
  }
}
