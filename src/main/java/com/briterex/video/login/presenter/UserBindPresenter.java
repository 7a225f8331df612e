/*
 * Manages the account-binding screen for Weixin and phone, turning BindModel and UMShareAPI
 * results into UserBindView updates. Weixin binding takes two steps: bindWeixin fetches the
 * platform profile, and its onComplete passes the profile map to submitWeixinBind, which sends it
 * to the server as JSON. Phone binding posts a LoginStatusEvent once the server accepts it.
 * Verification failures are split by status code into errors, warnings or a can-bind signal. A
 * successful bind may carry a bounty amount, which is shown in a BountyToast.
 */
package com.briterex.video.login.presenter;

import android.app.Activity;

import com.briterex.video.R;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.common.event.EventBusHelper;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.http.StatusCodes;
import com.briterex.video.common.view.bounty.BountyToast;
import com.briterex.video.login.event.LoginStatusEvent;
import com.briterex.video.login.model.BindModel;
import com.briterex.video.login.ui.UserBindView;
import com.briterex.video.my.entity.BindStatus;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;

public class UserBindPresenter {

	private static final String TAG = "UserBindPresent";
	private UserBindView view;
	private BindModel bindModel;

	public UserBindPresenter(UserBindView view) {
        this.view = view;
        bindModel = new BindModel();
    }

	/**
	 * 微信绑定
	 */
	public void bindWeixin(final Activity activity, final int bindType) {
		// showLoading runs in onStart, and error and cancel hide it here. A completed fetch leaves
		// loading visible until submitWeixinBind's callback hides it; an empty or null map shows
		// only the failure toast.
		UMShareAPI.get(ResourceUtils.getContext()).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				if (view != null) {
					view.showLoading();
				}
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

				if (data != null && data.size() > 0) {
					submitWeixinBind(data, bindType);
				} else {
					ToastUtils.show(ResourceUtils.getString(R.string.common_bind_weixin_fail));
				}
			}

			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				if (view != null) {
					view.hideLoading();
					view.setWeixinBound(false);
				}
				ToastUtils.show(ResourceUtils.getString(R.string.common_bind_weixin_fail));
			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				ToastUtils.show(ResourceUtils.getString(R.string.common_bind_weixin_cancel));
				if (view != null) {
					view.hideLoading();
					view.setWeixinBound(false);
				}
			}
		});
	}

	/**
	 * 微信绑定参数传递
	 *
	 * @param result 微信信息map
	 */
	public void submitWeixinBind(Map<String, String> result, final int bindType) {
		// The Weixin profile map becomes a JSONObject, so each key and value is sent as a string
		// field of the request body.
		JSONObject params = new JSONObject(result);

		bindModel.bindWeixin(params.toString(), bindType, new ResultCallback<Integer>() {
			@Override
			public void onSuccess(Integer bounty) {
				if (view != null) {
					view.hideLoading();
					// 0 means plain success; any other value is shown as the bounty amount. Only a
					// null bounty fails this check, and that marks Weixin as unbound.
					if (bounty instanceof Integer) {
						int amount = bounty.intValue();
						view.setWeixinBound(true);
						if (amount == 0) {
							ToastUtils.show(ResourceUtils.getString(R.string.common_bind_weixin_success));
						} else {
							BountyToast.show(ResourceUtils.getString(R.string.personal_wx_bind_bounty), String.valueOf(amount));
						}
					} else {
						view.setWeixinBound(false);
						ToastUtils.show(ResourceUtils.getString(R.string.common_bind_weixin_fail));
					}
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if (view != null) {
					view.hideLoading();
					// statusCode1145 and the default case both show an error; only
					// statusWeixinTaken is shown as a warning.
					switch (code) {
						case StatusCodes.statusCode1145:
							view.showError(msg);
							break;
						case StatusCodes.statusWeixinTaken:
							view.showWarning(msg);
							break;
						default:
							view.showError(msg);
							break;
					}
				}
			}
		});
	}

	/**
	 * 绑定状态检查
	 */
	public void checkBindStatus() {
		// An Integer result of 0 marks Weixin as unbound, and any other Integer leaves the view
		// unchanged. A non-Integer result, including null, marks it as bound, and a failure marks
		// it as unbound.
		bindModel.checkBindStatus(new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				if (view != null) {
					if (result instanceof Integer) {
						int state = ((Integer) result).intValue();
						if (state == 0) {
							view.setWeixinBound(false);
						}
					} else {
						view.setWeixinBound(true);
					}
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if (view != null) {
					view.setWeixinBound(false);
				}
			}
		});
	}

	/**
	 * 用户绑定解绑
	 *
	 * @param phone    手机号码
	 * @param code     验证码
	 * @param bindType 绑定表示
	 */
	public void bindPhone(String phone, String code, final int bindType) {
		// bindType is passed to the model unchanged; loading is shown before the request and
		// hidden in both callbacks.
		if (view != null) {
			view.showLoading();
		}
		bindModel.bindPhone(phone, code, bindType, new ResultCallback<Integer>() {
			@Override
			public void onSuccess(Integer bounty) {
				if (view != null) {
					view.hideLoading();
					// The phone is marked bound and LoginStatusEvent is posted before bounty is
					// checked. If bounty is null, the state is set back to unbound afterwards.
					view.setPhoneBound(true);
				}
				EventBusHelper.post(new LoginStatusEvent());
				if (bounty instanceof Integer) {
					int amount = bounty.intValue();
					if (amount == 0) {
						ToastUtils.show(ResourceUtils.getString(R.string.common_bind_phone_success));
					} else {
						// A non-zero amount is shown in the toast.
						BountyToast.show(ResourceUtils.getString(R.string.personal_phone_bind_bounty), String.valueOf(amount));
					}
				} else {
					view.setPhoneBound(false);
					ToastUtils.show(ResourceUtils.getString(R.string.common_bind_phone_fail));
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if (view != null) {
					view.hideLoading();
					view.showError(msg);
				}
			}
		});
	}

    /**
     * Requests verification with an empty SMS code, so the failure routing in verifyPhoneCode
     * applies to it as well.
     */
    public void verifyPhone(String phone, final int bindType) {
		verifyPhoneCode(phone, "", bindType);
    }

	public void verifyPhoneCode(String phone, final String smsCode, final int bindType) {
		bindModel.verifyPhone(phone, smsCode, bindType, new ResultCallback<Object>() {
			@Override
			public void onSuccess(Object o) {
				if (view != null) {
					view.onVerifySuccess();
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				if (view != null) {
					// statusPhoneCanBind is the only code routed to onPhoneCanBind, and
					// statusSmsTooOften becomes a warning. Every other code, including
					// statusPhoneTaken and statusCode1145, shows an error.
					switch (code) {
						case StatusCodes.statusPhoneTaken:
							view.showError(msg);
							break;
						case StatusCodes.statusPhoneCanBind:
							view.onPhoneCanBind();
							break;
						case StatusCodes.statusCode1145:
							view.showError(msg);
							break;
						case StatusCodes.statusSmsTooOften:
							view.showWarning(msg);
							break;
						default:
							view.showError(msg);
							break;
					}
				}
			}
		});
	}

	/**
	 * Both callbacks are empty, so the fetched BindStatus is not used.
	 */
	public void loadBindStatus() {
		bindModel.loadBindStatus(new ResultCallback<BindStatus>() {
			@Override
			public void onSuccess(BindStatus bindStatus) {

			}

			@Override
			public void onFailure(int i, String s) {

			}
		});
	}
}
