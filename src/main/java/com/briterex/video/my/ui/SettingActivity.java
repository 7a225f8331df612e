/*
 * Settings screen that builds each row by hand in initItems, labeling it and attaching a click
 * action that opens another screen, a dialog or a web page, then creates the privacy and update
 * presenters. The cache size is computed on a computation thread and posted back to the UI, and
 * clearing the cache runs on an IO thread. The exit button finishes the screen and asks the
 * presenter to log out. A high-priority EventBus handler consumes update events and shows the
 * update dialog.
 */
package com.briterex.video.my.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rey.material.widget.Switch;
import com.briterex.video.R;
import com.briterex.video.annotation.CacheDirs;
import com.briterex.video.base.TtkSwipeBackActivity;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.android.DeviceUtils;
import com.briterex.video.base.utils.prefs.PreferenceUtils;
import com.briterex.video.base.utils.rx.RxExecutors;
import com.briterex.video.common.http.H5Urls;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.my.presenter.PrivacyPresenter;
import com.briterex.video.my.ui.dialog.TextSizeWheelDialog;
import com.briterex.video.update.event.UpdateEvent;
import com.briterex.video.update.presenter.UpdateChecker;
import com.briterex.video.update.entity.UpdateInfo;
import com.briterex.video.update.ui.UpdateDialog;
import com.briterex.video.update.ui.UpdateView;
import com.briterex.video.webkit.MainWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置界面
 */
public class SettingActivity extends TtkSwipeBackActivity implements SettingView, UpdateView {

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.title_back_btn)
    ImageView titleBackBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.btn_exit)
    Button btnExit;
    /**
     * Created in initPresenters after initItems, so code running during initItems must not use it;
     * click handlers run later and can.
     */
    PrivacyPresenter presenter;
    private TextView cacheSizeView;
    /**
     * Used only by the check-update row's click handler; null until initPresenters runs.
     */
    private UpdateChecker updatePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        titleTv.setText(R.string.common_setting);
        // Rows are built before the presenters exist; only click handlers, which run after
        // onCreate, touch the presenters.
        initItems();
        initPresenters();
    }

    private void initPresenters() {
        presenter = new PrivacyPresenter(this);
        updatePresenter = new UpdateChecker(this);
    }

    /**
     * isLoggedIn decides once, when the screen is built, whether the exit button shows; the
     * personal data row checks it again on each click and sends a guest to login instead.
     */
    private void initItems() {

        if(!isLoggedIn()){
            btnExit.setVisibility(View.GONE);
        }

        View itemModifyInfomation = findViewById(R.id.layout_item_1_1);
        View itemTextSize = findViewById(R.id.layout_item_1_2);

        View itemClearCache = findViewById(R.id.layout_item_2_1);
        View itemFaviour = findViewById(R.id.layout_item_2_2);
        View itemVoice = findViewById(R.id.layout_item_2_3);
        itemVoice.setVisibility(View.GONE); // 不显示语音播报
        View itemProtocol = findViewById(R.id.layout_item_2_5);
        View itemCheckUpdate = findViewById(R.id.layout_item_2_6);
        View itemAboutUs = findViewById(R.id.layout_item_2_7);

        // 修改个人信息
        TextView itemSettingName = (TextView) itemModifyInfomation.findViewById(R.id.item_feature);
        itemSettingName.setText(getResources().getString(R.string.setting_item_update_personal_data));

        // 文字大小
        itemSettingName = (TextView) itemTextSize.findViewById(R.id.item_feature);
        itemSettingName.setText(getResources().getString(R.string.setting_item_update_textsize));

        // 清理缓存
        itemSettingName = (TextView) itemClearCache.findViewById(R.id.item_feature);
        itemSettingName.setText(getResources().getString(R.string.setting_item_clear_cache));
        cacheSizeView = (TextView) itemClearCache.findViewById(R.id.item_feature_right_text);
        // The total size is computed on the computation executor and then set on the UI thread,
        // because views may only be changed there; until then the size text keeps its layout
        // state.
        RxExecutors.Computation.execute(new Runnable() {
            @Override
            public void run() {
                final String totalCacheSize = CacheDirs.computeTotalCacheSize();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cacheSizeView.setText(totalCacheSize);
                        cacheSizeView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        // 去赞美
        itemSettingName = (TextView) itemFaviour.findViewById(R.id.item_feature);
        itemSettingName.setText(getResources().getString(R.string.setting_item_praise_us));

        // 语音播报开关
        itemSettingName = (TextView) itemVoice.findViewById(R.id.item_feature);
        itemSettingName.setText(getResources().getString(R.string.setting_item_voice_onoff));
        Switch voiceSwitch2 = (Switch) itemVoice.findViewById(R.id.switches_sw2);
        // The switch persists its state under the redpg_voice_onoff preference key, defaulting to
        // off; although the row is hidden, it still reads and writes that stored value.
        voiceSwitch2.setChecked(PreferenceUtils.getBoolean("redpg_voice_onoff", false));
        voiceSwitch2.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                PreferenceUtils.put("redpg_voice_onoff", Boolean.valueOf(checked));
            }
        });
        // 协议
        itemSettingName = (TextView) itemProtocol.findViewById(R.id.item_feature);
        itemSettingName.setText(getResources().getString(R.string.setting_item_agreement));

        // 检查更新
        itemSettingName = (TextView) itemCheckUpdate.findViewById(R.id.item_feature);
        // Hidden like the voice row, but its label and version-name text are still filled in.
        itemCheckUpdate.setVisibility(View.GONE);
        itemSettingName.setText(getResources().getString(R.string.setting_item_update_version));
        itemSettingName = (TextView) itemCheckUpdate.findViewById(R.id.item_feature_right_text);
        itemSettingName.setText(DeviceUtils.getVersionName(this));
        itemSettingName.setVisibility(View.VISIBLE);

        // 关于我们
        itemSettingName = (TextView) itemAboutUs.findViewById(R.id.item_feature);
        itemSettingName.setText(getResources().getString(R.string.setting_item_about_us));

        itemModifyInfomation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLoggedIn()){
                    MainLoginActivity.start(SettingActivity.this);
                }else{
                    PersonalDataActivity.start(SettingActivity.this);
                }
            }
        });
        itemTextSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TextSizeWheelDialog().show(SettingActivity.this);
            }
        });
        // Shows an in-progress toast, deletes all cache directories on the IO executor, then shows
        // a completion toast and sets the size label to a fixed 0.0K rather than recomputing it.
        itemClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(ResourceUtils.getString(R.string.common_clear_ing));
                RxExecutors.Io.execute(new Runnable() {
                    @Override
                    public void run() {
                        CacheDirs.deleteAllDirs();
                        ToastUtils.show(ResourceUtils.getString(R.string.common_clear_cache));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cacheSizeView.setText("0.0K");
                            }
                        });
                    }
                });
            }
        });
        itemFaviour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.openMarket(SettingActivity.this);
            }
        });
        itemVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        itemProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page from H5Urls in the in-app web activity; the about row
                // below does the same with the about page.
                MainWebActivity.start(SettingActivity.this,H5Urls.agreementUrl);
            }
        });
        itemCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePresenter.checkUpdate(SettingActivity.this, false);
            }
        });
        itemAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainWebActivity.start(SettingActivity.this,H5Urls.aboutUrl);
            }
        });
    }

    /**
     * Skips null or empty messages so no blank toast appears.
     */
    @Override
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }

    /**
     * One handler serves both the title back button and the exit button, dispatched by view id.
     * Exit calls finish before logout, so logout runs while the activity is already finishing.
     */
    @OnClick({R.id.title_back_btn, R.id.btn_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.btn_exit:
                finish();
                presenter.logout();
                break;
            default:
                break;
        }
    }

    /**
     * POSTING mode runs on the posting thread, which EventBus requires for cancelEventDelivery;
     * priority 100 places this subscriber ahead of lower-priority ones, and cancelling stops them
     * from also receiving the event, so only this screen shows the dialog.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 100)
    public void onDataSynEvent(UpdateEvent event) {
        EventBus.getDefault().cancelEventDelivery(event);
        if (event.updateInfo != null) {
            showUpdateDialog(event.updateInfo);
        }
    }

    /**
     * Ignores null info and a finishing activity; otherwise the dialog's title, detail and both
     * button texts all come from the UpdateInfo fields.
     */
    @Override
    public void showUpdateDialog(UpdateInfo updateInfo) {
        if (isFinishing() || updateInfo == null) {
            return;
        }
        new UpdateDialog(this, updateInfo)
                .setTitleText(updateInfo.title)
                .setDetailText(updateInfo.detail)
                .setCancelText(updateInfo.btncancel)
                .setConfirmText(updateInfo.btnconfirm).show();
    }
}
