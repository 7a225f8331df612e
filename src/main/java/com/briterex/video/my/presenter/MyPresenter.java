/*
 * Drives the personal-center screen. It asks UserModel for the profile, unread counts, assets and
 * task status, and hands each result to the MyCenterView. It also reports shares through
 * SpreadShareApi. The profile refresh merges fields into the UserManager's cached user, persists
 * it and then shows it. The unread count is also broadcast on the EventBus. Screenshot sharing and
 * saving capture the scroll view on the caller's thread and write the image on an io thread;
 * sharing then returns to the main thread to launch the share. The failure callbacks of the model
 * and share calls do nothing.
 */
package com.briterex.video.my.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lzy.okgo.model.Response;
import com.tencent.bugly.crashreport.CrashReport;
import com.briterex.video.R;
import com.briterex.video.annotation.CacheDirs;
import com.briterex.video.base.BaseEntityData;
import com.briterex.video.base.utils.bitmap.BitmapUtils;
import com.briterex.video.common.http.EntityCallback;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.home.api.SpreadShareApi;
import com.briterex.video.home.entity.SpreadShareInfo;
import com.briterex.video.my.entity.MyAsset;
import com.briterex.video.my.entity.TaskStatus;
import com.briterex.video.my.entity.UnreadMsgCnt;
import com.briterex.video.my.event.UnreadCountHolder;
import com.briterex.video.my.model.UserModel;
import com.briterex.video.my.ui.MyCenterView;
import com.briterex.video.share.ShareUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.common.view.bounty.BountyToast;
import com.briterex.video.user.User;
import com.briterex.video.user.UserManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyPresenter {
  UserModel profileModel;
  MyCenterView view;

  SpreadShareApi shareHelper;

  public MyPresenter(MyCenterView view) {
    // Each presenter creates its own UserModel and SpreadShareApi. The view is kept as given, and
    // callbacks check it for null before using it.
    this.view = view;
    profileModel = new UserModel();
    shareHelper = new SpreadShareApi();
  }

  public void refreshUserInfo() {
    profileModel.fetch(new ResultCallback() {
      @Override
      public void onSuccess(Object result) {
        User fetched = (User) result;

        // Only these twelve fields are copied onto the cached user; any other fields it holds keep
        // their cached values.
        User user = UserManager.getInstance().getUser();
        user.setNick(fetched.getNick());
        user.setGender(fetched.getGender());
        user.setAge(fetched.getAge());
        user.setPhone(fetched.getPhone());
        user.setPortrait(fetched.getPortrait());
        user.setIntro(fetched.getIntro());
        user.setVippic(fetched.getVippic());
        user.setTagpic(fetched.getTagpic());
        user.setTagtxt(fetched.getTagtxt());
        user.setVipstatus(fetched.getVipstatus());
        user.setVipgroup(fetched.getVipgroup());
        user.setCoinmulty(fetched.getCoinmulty());

        // The merged user is persisted before it is shown, so the cache holds what the view
        // displays.
        UserManager.getInstance().updateUserCacheInfo(user);

        if (view != null) {
          view.showUser(user);
        }
      }

      @Override
      public void onFailure(int code, String message) {

      }
    });
  }

  public void loadUnreadCount() {
    profileModel.fetchUnreadCount(new EntityCallback<UnreadMsgCnt>() {

      @Override
      public void onSuccess(Response response) {
        // The base callback runs first; then the body's data is read as the unread count.
        super.onSuccess(response);
        if (view != null) {
          UnreadMsgCnt cnt = (UnreadMsgCnt) ((BaseEntityData) response.body()).data;
          view.showUnreadMsgCount(cnt);
          // The same count is posted to EventBus subscribers. Like the view update, this happens
          // only while view is non-null.
          EventBus.getDefault().post(new UnreadCountHolder(cnt));
        }
      }

      @Override
      public void handleError(Response response) {
      }
    });
  }

  public void loadAsset() {
    profileModel.fetchAsset(new ResultCallback() {
      @Override
      public void onSuccess(Object result) {
        if (view != null) {
          MyAsset asset = (MyAsset) result;
          view.showAsset(asset);
        }
      }

      @Override
      public void onFailure(int code, String message) {

      }
    });
  }

  /**
   * Captures the scroll view, using the header's window y position as the capture offset. For
   * example, a header at y 210 gives captureScrollView(scrollView, 210). The image is saved to the
   * share cache directory as <uid>.jpg and shared to channel. Returns at once if either view is
   * null.
   */
  public void shareScreenshot(final Activity activity, final String channel, final ScrollView scrollView, final RelativeLayout header) {
    if (scrollView == null || header == null) {
      return;
    }
    int[] location = new int[2];
    header.getLocationInWindow(location);
    // No subscribeOn is set, so the capture step runs synchronously on the thread that calls this
    // method.
    Observable.just(location[1])
        .map(new Func1<Integer, Bitmap>() {
          @Override
          public Bitmap call(Integer offset) {
            return ShareUtils.captureScrollView(scrollView, offset);
          }
        })
        .filter(new Func1<Bitmap, Boolean>() {
          @Override
          public Boolean call(Bitmap bitmap) {
            // An invalid bitmap ends the chain, so nothing is saved or shared.
            return BitmapUtils.isValid(bitmap);
          }
        })
        .observeOn(Schedulers.io())
        .map(new Func1<Bitmap, File>() {
          @Override
          public File call(Bitmap bitmap) {
            // The name is the current user's uid plus .jpg, so repeated shares by one user reuse
            // the same path.
            File imageFile = new File(CacheDirs.getShareImagePath().concat(UserManager.getInstance().getUser().getUid()).concat(".jpg"));
            BitmapUtils.saveBitmap(imageFile, bitmap);
            return imageFile;
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(new Action1<File>() {
          @Override
          public void call(File file) {
            // Skips sharing if the activity is finishing by the time the io write completes.
            if (activity.isFinishing()) {
              return;
            }
            try {
              ShareUtils.shareImage(activity, channel, file);
              // Reports the share as entry st, channel pyq, whatever channel was used. Because the
              // channel is pyq, shareSpread never shows a bounty toast for it.
              shareSpread("st", "pyq");
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        })
        .subscribe();
  }

  /**
   * Uses the same capture and validity filter as shareScreenshot, then writes the bitmap on an io
   * thread. Nothing is shared or reported.
   */
  public void saveScreenshot(final ScrollView scrollView, final RelativeLayout header) {
    if (scrollView == null || header == null) {
      return;
    }
    int[] location = new int[2];
    header.getLocationInWindow(location);
    Observable.just(location[1])
        .map(new Func1<Integer, Bitmap>() {
          @Override
          public Bitmap call(Integer offset) {
            return ShareUtils.captureScrollView(scrollView, offset);
          }
        })
        .filter(new Func1<Bitmap, Boolean>() {
          @Override
          public Boolean call(Bitmap bitmap) {
            return BitmapUtils.isValid(bitmap);
          }
        })
        .observeOn(Schedulers.io())
        .subscribe(new Observer<Bitmap>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable throwable) {
            throwable.printStackTrace();
            // Capture or write errors are printed and sent to the crash reporter instead of
            // crashing.
            CrashReport.postCatchedException(throwable);
          }

          @Override
          public void onNext(Bitmap bitmap) {
            save(bitmap);
          }

          public void save(Bitmap bitmap) {
            // The path is the share directory plus the uid with no extension, so it is a different
            // file from the .jpg written by shareScreenshot.
            File imageFile = new File(CacheDirs.getShareImagePath() + UserManager.getInstance().getUser().getUid());
            BitmapUtils.saveBitmap(imageFile, bitmap);
          }
        });
  }

  public void shareSpread(String entry, String channel) {
    shareHelper.fetchSpreadShare(entry, channel, new ResultCallback() {
      @Override
      public void onSuccess(Object result) {
        // A toast needs two things: channel is empty or is not pyq in any letter case, and the
        // result is a SpreadShareInfo. For example, channel PYQ shows nothing, while another
        // channel with coin 5 shows a toast with 5.
        if ((TextUtils.isEmpty(channel) || !channel.equalsIgnoreCase("pyq")) && null != result && result instanceof SpreadShareInfo) {
          SpreadShareInfo spreadShareInfo = (SpreadShareInfo) result;
          int bounty = spreadShareInfo.coin;
          // A coin of zero or less means no bounty, so no toast appears.
          if (bounty > 0) {
            BountyToast.show(ResourceUtils.getString(R.string.common_share_bounty), String.valueOf(bounty));
          }
        }
      }

      @Override
      public void onFailure(int code, String message) {

      }
    });
  }

  public void loadTaskStatus() {
    profileModel.fetchTaskStatus(new ResultCallback<Object>() {
      @Override
      public void onSuccess(Object result) {
        if (view != null) {
          // Results that are null or not a TaskStatus are ignored.
          if (null != result && result instanceof TaskStatus) {
            view.showTaskStatus((TaskStatus) result);
          }
        }
      }

      @Override
      public void onFailure(int code, String message) {

      }
    });
  }
}
