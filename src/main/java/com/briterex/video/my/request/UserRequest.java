/*
 * Request to ApiUrls.userInfoUrl whose JSON body parses directly into a User. create returns a new
 * instance each time.
 */
package com.briterex.video.my.request;

import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.user.User;

public class UserRequest extends BaseRequest {
  public static RxApiRequest create() {
    return new UserRequest();
  }

  @Override
  public String getUrl() {
    return ApiUrls.userInfoUrl;
  }

  @Override
  public Object parseResponse(String body) {
    return Json.fromJson(body, User.class);
  }
}
