/*
 * Shows a small video card with a cover image and a like count, and lets a logged-in user like it
 * once. bindData stores the NiceVideo that onLikeClicked later changes in place: it updates the
 * icon, the count text and the animation, posts an EventBus event and reports the like through a
 * ThumbUpReporter built with this holder.
 */
package com.briterex.video.home.ui.videoItem;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.briterex.video.R;
import com.briterex.video.author.presenter.ThumbUpReporter;
import com.briterex.video.author.ui.VideoClickListener;
import com.briterex.video.base.ui.recycleview.helper.LoadingMoreHolderRecycle;
import com.briterex.video.common.anim.AnimationHelper;
import com.briterex.video.home.model.ListItemState;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.user.UserManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

public class TinyVideoViewHolder extends LoadingMoreHolderRecycle implements VideoClickListener {


  @BindView(R.id.sdv_cover)
  SimpleDraweeView sdvCover;
  @BindView(R.id.img_icon_like)
  ImageView imgIconLike;
  @BindView(R.id.tv_like_num)
  TextView tvLikeNum;

  private NiceVideo video;
  /**
   * Built once per holder in the constructor, with this holder passed in; onLikeClicked sends each
   * new like through it.
   */
  ThumbUpReporter thumbUpReporter;

  public TinyVideoViewHolder(View itemView) {
    super(itemView);

    ButterKnife.bind(this, itemView);

    thumbUpReporter = new ThumbUpReporter(this);
  }

  //获得状态栏高度
  public int getStatusBarHeight() {

    Class<?> c = null;

    Object obj = null;

    Field field = null;

    int x = 0, statusBarHeight = -1;

    try {

      // Reads the platform's internal status_bar_height resource id by reflection and then turns
      // it into pixels; any failure along the way is printed and leaves -1 as the result.
      c = Class.forName("com.android.internal.R$dimen");

      obj = c.newInstance();

      field = c.getField("status_bar_height");

      x = Integer.parseInt(field.get(obj).toString());

      statusBarHeight = getContext().getResources().getDimensionPixelSize(x);

    } catch (Exception e1) {

      e1.printStackTrace();

    }

    return statusBarHeight;

  }

  @Override
  public void bindData(Object data, int position) {
    super.bindData(data, position);
    // Data of any other type, or null, leaves the views and the stored video as they were after
    // the last bind.
    if (data != null && (data instanceof NiceVideo)) {
      video = (NiceVideo) data;
      sdvCover.setImageURI(video.getPic());
      tvLikeNum.setText(video.getLikecnt());
    }
  }

  /**
   * 点赞
   */
  @OnClick(R.id.img_icon_like)
  void onLikeClicked() {
    // Logged-out users are sent to the login screen, and nothing about the video changes.
    if (!UserManager.getInstance().hasLogin()) {
      MainLoginActivity.start(getContext());
      return;
    }

    // A video already marked liked is left alone, so this holder counts each like at most once.
    if (video.getThumbup()) {
      return;
    }
    video.setThumbup(true);
    String likecnt = video.getLikecnt();
    // The count text is treated as a whole number: empty or "0" becomes "1", and anything else is
    // parsed and raised by one, so "41" becomes "42".
    if (TextUtils.isEmpty(likecnt) || likecnt.equals("0")) {
      likecnt = "1";
    } else {
      likecnt = Integer.valueOf(likecnt) + 1 + "";
    }
    video.setLikecnt(likecnt);

    imgIconLike.setSelected(true);
    tvLikeNum.setText(likecnt);
    tvLikeNum.setSelected(true);
    AnimationHelper.playPraiseAnimation(getContext(), imgIconLike);

    // Other listeners learn of the like through a ListItemState whose text is the video id, posted
    // on the default EventBus.
    ListItemState listItemState = new ListItemState();
    listItemState.setText(video.getVid());
    EventBus.getDefault().post(listItemState);

    //点赞上报
    thumbUpReporter.reportThumbUp(video.getVid(), video.getPlfrom());
  }

  @Override
  public void onVideoClick(NiceVideo video) {

  }


}
