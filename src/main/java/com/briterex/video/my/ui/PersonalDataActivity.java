/*
 * Shows and edits the signed-in user's profile: nickname, intro, gender, age, and WeChat and phone
 * binding. onCreate binds the title views, builds each row with bindItem, creates the
 * ProfilePresenter and asks it for bind status. The presenter reports back through the
 * PersonalDataView methods, which update row hints and the wechatBound flag. Edit dialogs publish
 * holder events on EventBus that arrive in the onDataSynEvent handlers and are passed to the
 * presenter. WeChat binding runs through the Umeng share API, whose result lands in the
 * UMAuthListener callbacks and needs onActivityResult forwarded to it.
 */
package com.briterex.video.my.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briterex.video.R;
import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.base.TtkSwipeBackActivity;
import com.briterex.video.base.ui.dialog.ConfirmDialog;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.common.event.EventBusHelper;
import com.briterex.video.login.ui.dialog.PhoneBindDialog;
import com.briterex.video.login.ui.dialog.PhoneBindListener;
import com.briterex.video.my.presenter.ProfilePresenter;
import com.briterex.video.my.entity.BindStatus;
import com.briterex.video.my.event.AgeHolder;
import com.briterex.video.my.event.GenderHolder;
import com.briterex.video.my.event.NickHolder;
import com.briterex.video.my.event.PhoneHolder;
import com.briterex.video.my.ui.dialog.AgeWheelDialog;
import com.briterex.video.my.ui.dialog.GenderWheelDialog;
import com.briterex.video.my.ui.dialog.InfroDialog;
import com.briterex.video.my.ui.dialog.NickDialog;
import com.briterex.video.user.User;
import com.briterex.video.user.UserManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalDataActivity extends TtkSwipeBackActivity implements PersonalDataView, UMAuthListener {

    private static String TAG = PersonalDataActivity.class.getSimpleName();

    /**
     * Launches the screen with no extras, so all shown data comes from UserManager and the
     * presenter.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalDataActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.title_back_btn)
    ImageView titleBackBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;

    /**
     * Value text views of the profile rows, filled by initItems through bindItem rather than by
     * ButterKnife; they stay null until initItems runs, so refreshUserInfo must not be called
     * earlier.
     */
    TextView nickView;
    TextView genderView;
    TextView ageView;
    TextView introView;
    /**
     * Assigned at the end of initShare, so any presenter call made before initShare returns would
     * hit null.
     */
    ProfilePresenter presenter;
    TextView wechatView;
    TextView phoneView;
    /**
     * Last bind status reported by the presenter; null until showBindStatus runs, and
     * onPhoneItemClick treats null as a reason to request it again instead of opening the bind
     * dialog.
     */
    private BindStatus bindStatus;
    /**
     * Set to true only when WeChat is reported bound, by setWechatBound or showBindStatus, and
     * never reset; while true, bindWeChat only shows a toast.
     */
    private boolean wechatBound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        // Must follow setContentView so the title views it looks up already exist.
        ButterKnife.bind(this);
        titleTv.setText(R.string.complete_information);
        // Registered before the rows are built so the edit dialogs opened from them can deliver
        // their events here; onDestroy unregisters.
        EventBusHelper.register(this);
        // initItems has to come before initShare, because initShare calls refreshUserInfo, which
        // writes into the row views that initItems stores.
        initItems();
        initShare();
        // The presenter is created inside initShare, so this call must stay after it.
        presenter.loadBindStatus();
    }

    /**
     * Makes the Umeng share API require authorization when fetching platform user info, fills the
     * rows from the cached user, and only then creates the presenter.
     */
    private void initShare() {
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        refreshUserInfo();
        presenter = new ProfilePresenter(this);
    }

    /**
     * Passed with the WeChat result to presenter.bindWeixin; it starts at 0 and is 1 after the
     * first confirm in the showMessage dialog, staying 1 after any later confirm.
     */
    private int agreeCount = 0; //用户同意协议的次数

    /**
     * MAIN thread mode delivers on the UI thread, so the presenter call and any view update it
     * triggers happen there whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(GenderHolder holder) {
        presenter.setGender(holder.getGender());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(PhoneHolder holder) {
        presenter.setNick(holder.getNick());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AgeHolder holder) {
        presenter.setIntro(holder.getIntro());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(NickHolder holder) {
        presenter.setAge(holder.getAge());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Umeng share resources tied to this activity; the unregister below then
        // stops event delivery to the destroyed screen.
        UMShareAPI.get(this).release();
        EventBusHelper.unregister(this);
    }

    /**
     * Reads the cached user from UserManager on each call, so the rows show whatever user object
     * it holds at that moment; it assumes getUser is non-null and the row views already exist.
     */
    @Override
    public void refreshUserInfo() {
        final User user = UserManager.getInstance().getUser();
        nickView.setText(user.getNick());
        genderView.setText(user.getGenderForShow());
        ageView.setText(user.getAge());
        introView.setText(user.getIntro());
    }


    /**
     * Looks up each profile row by layout id, labels it and keeps its value TextView in a field.
     * The listeners capture the User instance read here and pass its values at click time to each
     * dialog as the starting value.
     */
    private void initItems() {
        final User user = UserManager.getInstance().getUser();

        View itemHead = findViewById(R.id.layout_item_1_1);
        View itemNick = findViewById(R.id.layout_item_1_2);
        View itemIntro = findViewById(R.id.layout_item_2_1);
        View itemGender = findViewById(R.id.layout_item_2_2);
        View itemAge = findViewById(R.id.layout_item_2_3);
        View itemWeChat = findViewById(R.id.layout_item_2_4);
        View itemPhone = findViewById(R.id.layout_item_2_5);

        ((TextView) itemHead.findViewById(R.id.item_feature)).setText("头像");

        // 昵称
        nickView = bindItem(itemNick, "昵称", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new NickDialog(user.getNick()).show(PersonalDataActivity.this);
            }
        });

        // 简介
        introView = bindItem(itemIntro, "简介", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new InfroDialog(user.getIntro()).show(PersonalDataActivity.this);
            }
        });

        //性别
        genderView = bindItem(itemGender, "性别", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new GenderWheelDialog(user.getGender()).show(PersonalDataActivity.this);
            }
        });
        // A hint is shown only while the value text is empty, for example when no gender is set.
        genderView.setHint(R.string.personal_data_select);

        // 年龄
        ageView = bindItem(itemAge, "年龄", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AgeWheelDialog(user.getAge()).show(PersonalDataActivity.this);
            }
        });
        ageView.setHint(R.string.personal_data_select);

        // 微信
        wechatView = bindItem(itemWeChat, "绑定微信", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindWeChat();
            }
        });
        // The WeChat row gets no text, only a hint, which showBindStatus and setWechatBound later
        // switch to the bound label.
        wechatView.setHint(R.string.common_now_bind);

        // 手机号
        phoneView = bindItem(itemPhone, ResourceUtils.getString(R.string.bind_phone), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPhoneItemClick();
            }
        });
        // Shows the stored number as the hint, or the bind prompt when no phone is stored;
        // showBindStatus and showUser apply the same rule when data changes.
        String phone = TextUtils.isEmpty(UserManager.getInstance().getUser().getPhone()) ? ResourceUtils.getString(R.string.common_now_bind) : UserManager.getInstance().getUser().getPhone();
        phoneView.setHint(phone);
    }

    /**
     * Without a bind status yet, a click only requests it again, so the user has to click a second
     * time once it arrives. With a status, an empty phone opens the bind dialog whose tip includes
     * bindStatus.phonecoin, and a stored phone shows the already-bound toast.
     */
    private void onPhoneItemClick() {
        if (bindStatus == null) {
            presenter.loadBindStatus();
        } else {
            if (TextUtils.isEmpty(UserManager.getInstance().getUser().getPhone())) {
                new PhoneBindDialog(PersonalDataActivity.this)
                        .setTip(ResourceUtils.getString(R.string.login_bind_phone_tip, bindStatus.phonecoin))
                        .setListener(new PhoneBindListener() {
                            @Override
                            public void onClose() {

                            }

                            // Both success and finish refresh the user so showUser can put the new
                            // number into the phone row; the null check covers a presenter that
                            // was never created.
                            @Override
                            public void onBindSuccess() {
                                if (presenter != null) {
                                    presenter.refreshUser();
                                }
                            }

                            @Override
                            public void onBindFinish() {
                                if (presenter != null) {
                                    presenter.refreshUser();
                                }
                            }
                        })
                        .show();
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.personal_isbind));
            }
        }
    }

    /**
     * Starts Umeng's WeChat user-info request with this activity as listener, so the outcome
     * arrives in onComplete, onError or onCancel.
     */
    private void bindWeChat() {
        if (wechatBound) {
            ToastUtils.show(ResourceUtils.getString(R.string.personal_isbind));
        } else {
            UMShareAPI
                    .get(ResourceUtils.getContext())
                    .getPlatformInfo(PersonalDataActivity.this, SHARE_MEDIA.WEIXIN, this);
        }
    }



    /**
     * Sets the row's label, makes the whole row clickable with the given listener and returns the
     * row's value TextView; every row layout must contain both item_feature and txt_values or the
     * calls on the lookups fail.
     */
    public TextView bindItem(View view, String titleStr, View.OnClickListener listener) {
        TextView title = (TextView) view.findViewById(R.id.item_feature);
        title.setText(titleStr);

        TextView value = (TextView) view.findViewById(R.id.txt_values);
        view.setOnClickListener(listener);
        return value;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * A non-empty WeChat user-info map is forwarded to the presenter together with agreeCount; a
     * null or empty map is reported as a failed bind.
     */
    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        if (map != null && map.size() > 0) {
            if (presenter != null) {
                presenter.bindWeixin(map, agreeCount);
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.common_bind_weixin_fail));
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        ToastUtils.show(ResourceUtils.getString(R.string.common_bind_weixin_fail));
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        ToastUtils.show(ResourceUtils.getString(R.string.common_bind_weixin_cancel));
    }

    /**
     * ButterKnife routes the title back button here; it only closes the screen.
     */
    @OnClick(R.id.title_back_btn)
    public void onViewClicked() {
        finish();
    }

    /**
     * Only true changes anything; false leaves the hint and wechatBound untouched, and a call
     * before initItems is ignored because wechatView is still null.
     */
    @Override
    public void setWechatBound(boolean isBound) {
        if (isBound && wechatView != null) {
            wechatView.setHint(R.string.personal_isbind);
            wechatBound = true;
        }
    }

    /**
     * Shows the presenter's message in a confirm dialog whose confirm counts as agreement and
     * retries the WeChat bind. Empty messages and a finishing activity are skipped so no dialog is
     * attached to a closing window.
     */
    @Override
    public void showMessage(String message) {
        if (TextUtils.isEmpty(message) || isFinishing()) {
            return;
        }

        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(message);
        dialog.setConfirmText(ResourceUtils.getResources().getString(R.string.common_agreement));
        dialog.setOnBtnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel(ConfirmDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(ConfirmDialog dialog) {
                // Either branch leaves agreeCount at 1: from 0 it is incremented to 1, from any
                // other value it is set to 1.
                if (agreeCount == 0) {
                    agreeCount++;
                } else {
                    agreeCount = 1;
                }
                dialog.dismiss();
                // Repeats the Umeng request, so its new result reaches onComplete and is sent with
                // agreeCount 1.
                bindWeChat();
            }
        });
        dialog.show();
    }

    /**
     * Stores the status for onPhoneItemClick and updates both binding rows; a null status is
     * stored but leaves the rows as they are. In each row both branches of the reward-system check
     * set the same prompt, one by resource id and one by resolved string.
     */
    @Override
    public void showBindStatus(BindStatus bindStatus) {
        this.bindStatus = bindStatus;
        if (this.bindStatus != null) {
            if (bindStatus.isPhoneUnBind()) {
                if (AppConfigHelper.getInstance().isRewardSystemEnabled()) {
                    phoneView.setHint(R.string.common_now_bind);
                } else {
                    phoneView.setHint(ResourceUtils.getString(R.string.common_now_bind));
                }
            } else {
                String phone = TextUtils.isEmpty(UserManager.getInstance().getUser().getPhone()) ? ResourceUtils.getString(R.string.common_now_bind) : UserManager.getInstance().getUser().getPhone();
                phoneView.setHint(phone);
            }
            if (bindStatus.isWxUnBind()) {
                if (AppConfigHelper.getInstance().isRewardSystemEnabled()) {
                    wechatView.setHint(R.string.common_now_bind);
                } else {
                    wechatView.setHint(ResourceUtils.getString(R.string.common_now_bind));
                }
            } else {
                // Marks WeChat as bound so later clicks on the row only show a toast.
                wechatView.setHint(R.string.personal_isbind);
                wechatBound = true;
            }
        }
    }

    /**
     * The passed user only decides whether to update; the number shown comes from UserManager's
     * cached user, and the phoneView check skips calls made before initItems.
     */
    @Override
    public void showUser(User user) {
        if (user != null && phoneView != null) {
            String phone = TextUtils.isEmpty(UserManager.getInstance().getUser().getPhone()) ? ResourceUtils.getString(R.string.common_now_bind) : UserManager.getInstance().getUser().getPhone();
            phoneView.setHint(phone);
        }
    }

    /**
     * Hands the activity result to Umeng so it can complete the WeChat authorization started in
     * bindWeChat and invoke this activity's listener callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
