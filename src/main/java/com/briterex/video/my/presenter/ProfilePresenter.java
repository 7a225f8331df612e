/*
 * Applies single-field profile edits through UserEditModel. On success it writes the new value
 * into the UserManager's cached user, persists it and tells the PersonalDataView to refresh; on
 * failure it shows the server message. It also binds an account through BindModel.bindWeixin,
 * reads bind state and bind status, and reloads the profile from UserModel. Each call is
 * asynchronous, and the local copy changes only after the server accepts the edit.
 */
package com.briterex.video.my.presenter;

import com.briterex.video.R;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.http.StatusCodes;
import com.briterex.video.common.view.bounty.BountyToast;
import com.briterex.video.login.model.BindModel;
import com.briterex.video.my.entity.BindStatus;
import com.briterex.video.my.event.IntroHolder;
import com.briterex.video.my.event.PortraitHolder;
import com.briterex.video.my.model.UserEditModel;
import com.briterex.video.my.model.UserModel;
import com.briterex.video.my.ui.PersonalDataView;
import com.briterex.video.user.User;
import com.briterex.video.user.UserManager;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ProfilePresenter {

    PersonalDataView view;
    UserEditModel userModel;
    UserModel profileModel;
    private BindModel bindModel;

    public ProfilePresenter(PersonalDataView view) {
        this.view = view;
        userModel = new UserEditModel();
        bindModel = new BindModel();
        profileModel = new UserModel();
    }

    public void setGender(int gender) {
        userModel.updateGender(gender, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                User user = UserManager.getInstance().getUser();
                // The cached user stores gender as a string, so 1 becomes "1".
                user.setGender(Integer.valueOf(gender).toString());
                UserManager.getInstance().updateUserCacheInfo(user);
                view.refreshUserInfo();
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed edit shows the server's message as a toast and leaves the cached user
                // unchanged.
                ToastUtils.show(ResourceUtils.getContext(), message);
            }
        });
    }

    public void setNick(String nick) {
        userModel.updateNick(nick, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                User user = UserManager.getInstance().getUser();
                user.setNick(nick);
                UserManager.getInstance().updateUserCacheInfo(user);
                view.refreshUserInfo();
                // Posts an empty PortraitHolder after a nick change. It carries no value, so it
                // only signals that the profile changed.
                EventBus.getDefault().post(new PortraitHolder());
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.show(ResourceUtils.getContext(), message);
            }
        });
    }

    public void setIntro(String intro) {
        userModel.updateIntro(intro, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                User user = UserManager.getInstance().getUser();
                user.setIntro(intro);
                UserManager.getInstance().updateUserCacheInfo(user);
                view.refreshUserInfo();
                // The IntroHolder is posted empty, so it signals the change rather than carrying
                // the new intro.
                EventBus.getDefault().post(new IntroHolder());
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.show(ResourceUtils.getContext(), message);
            }
        });
    }

    public void setAge(String age) {
        userModel.updateAge(age, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                User user = UserManager.getInstance().getUser();
                user.setAge(age);
                UserManager.getInstance().updateUserCacheInfo(user);
                // Unlike the nick and intro edits, an age change posts no event.
                view.refreshUserInfo();
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.show(ResourceUtils.getContext(), message);
            }
        });
    }

    public void bindWeixin(Map<String, String> authResult, int type) {
        // The auth result map is serialised into one JSON object string for the bind call.
        JSONObject jsonObject = new JSONObject(authResult);
        bindModel.bindWeixin(jsonObject.toString(), type, new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // A non-null Integer is the coin bounty. A null result fails this check and shows
                // the bind-failed toast.
                if (result instanceof Integer) {
                    int bounty = (int) result;
                    // Bind status is reloaded on every successful bind, whatever the bounty.
                    loadBindStatus();
                    // A bounty of 0 shows the plain success toast; any other value, such as 30,
                    // shows the bounty toast with "30".
                    if (bounty == 0) {
                        ToastUtils.show(ResourceUtils.getString(R.string.common_bind_weixin_success));
                    } else {
                        BountyToast.show(ResourceUtils.getString(R.string.personal_wx_bind_bounty), String.valueOf(bounty));
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.common_bind_weixin_fail));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Only the taken-account code goes to the view's message display, and only while a
                // view is attached. Code 1145 and every other code show the message as a toast.
                switch (code) {
                    case StatusCodes.statusCode1145:
                        ToastUtils.show(message);
                        break;
                    case StatusCodes.statusWeixinTaken:
                        if (view != null)
                            view.showMessage(message);
                        break;
                    default:
                        ToastUtils.show(message);
                }
            }
        });
    }

    public void checkBindState() {
        bindModel.checkBindStatus(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // An Integer 0 marks the account unbound. Any other Integer leaves the view
                // unchanged. A non-Integer result, including null, marks it bound.
                if (result instanceof Integer) {
                    int state = (int) result;
                    if (state == 0) {
                        view.setWechatBound(false);
                    }
                } else {
                    view.setWechatBound(true);
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    public void loadBindStatus() {
        bindModel.loadBindStatus(new ResultCallback<BindStatus>() {
            @Override
            public void onSuccess(BindStatus result) {
                // A null status or a detached view shows nothing.
                if (result != null) {
                    if (view != null) {
                        view.showBindStatus(result);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    public void refreshUser() {
        profileModel.fetch(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Only a User result is merged; null and other types are ignored.
                if (result != null && result instanceof User) {
                    User fetched = (User) result;

                    // Only six fields are refreshed here. The VIP and tag fields that MyPresenter
                    // copies keep their cached values.
                    User user = UserManager.getInstance().getUser();
                    user.setNick(fetched.getNick());
                    user.setGender(fetched.getGender());
                    user.setAge(fetched.getAge());
                    user.setPhone(fetched.getPhone());
                    user.setPortrait(fetched.getPortrait());
                    user.setIntro(fetched.getIntro());

                    UserManager.getInstance().updateUserCacheInfo(user);

                    if (view != null) {
                        view.showUser(user);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }
}
