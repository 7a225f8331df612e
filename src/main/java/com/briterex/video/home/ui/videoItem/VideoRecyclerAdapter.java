/*
 * Feeds a RecyclerView with a mixed list of InKeHolderModel rows whose type picks the holder:
 * banner, image ad, template ad, pull-to-refresh header or, by default, a video card. Ads are
 * inserted into the list by position, while ad refresh, removal and destruction look up live
 * holders through the RecyclerView. updateFollowState edits every matching video in the list and
 * then redraws any holder for it that is currently bound. channelId and channelName must be set
 * before video cards are created if those cards are to receive them.
 */
package com.briterex.video.home.ui.videoItem;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.briterex.video.R;
import com.briterex.video.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.briterex.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.base.ui.recycleview.helper.LoadingMoreHolderRecycle;
import com.briterex.video.base.ui.refresh.NvPullToRefreshFollow;
import com.briterex.video.base.ui.refresh.TtkPtrClassicHeader;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.follow.ui.FollowListFragment;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.webkit.MainWebActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoRecyclerAdapter extends InkeBaseRecyclerAdapter {


  public static final String TAG = VideoRecyclerAdapter.class.getSimpleName();

  /**
   * Overwritten each time a type 5 holder is created, so it refers to the most recent header.
   */
  TtkPtrClassicHeader refreshHeader;
  String channelId;
  String channelName;
  public int lastPosition = -1;
  private Context context;
  /**
   * Only read to find live holders; every method that uses it returns early, or skips the redraw,
   * when it is null.
   */
  private RecyclerView recyclerView;

  private NvPullToRefreshFollow refreshLayout;

  /**
   * Returns the same list the base class keeps, typed as ArrayList<InKeHolderModel> through
   * getFeedItems.
   */
  @Override
  public List getItems() {
    return getFeedItems();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    this.bindViewHolder((BaseRecycleViewHolder) holder, position);
  }


  public VideoRecyclerAdapter(Context context, RecyclerView recyclerView) {
    super(context);
    this.context = context;
    this.recyclerView = recyclerView;
  }


  /**
   * With this constructor recyclerView stays null, so the ad lookups return early and follow
   * updates change the items only. View type 5 relies on the refreshLayout set here.
   */
  public VideoRecyclerAdapter(Context context, FollowListFragment fragment, NvPullToRefreshFollow refreshLayout) {
    super(context);
    this.context = context;
    this.refreshLayout = refreshLayout;

    // Calls back into the fragment while the adapter is still being built.
    fragment.initList();
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public void setChannelName(String channelName) {
    this.channelName = channelName;
  }

  /**
   * Skips null ads and ads with neither a single image URL nor an image list. An index inside the
   * list inserts the ad there, an index at or past the end appends it, and a negative index drops
   * it: with 10 items, 4 inserts at 4, 15 appends at 10, and -1 adds nothing.
   */
  public void addAd(int position, NativeMediaADData nativeMediaADData) {

    if (null == nativeMediaADData) {
      return;
    }

    if (TextUtils.isEmpty(nativeMediaADData.getImgUrl()) && ListUtils.isEmpty(nativeMediaADData.getImgList())) {
      return;
    }


    if (position >= 0 && position < getFeedItems().size()) {
      addItem(new InKeHolderModel(3, nativeMediaADData), position);
    } else if (position >= getFeedItems().size()) {
      addItem(new InKeHolderModel(3, nativeMediaADData));
    }
  }

  /**
   * 添加模板广告
   *
   * @param position         插入的位置
   * @param nativeExpressADView 广告实体类
   */
  public void addExpressAd(int position, NativeExpressADView nativeExpressADView) {
    // Uses the same placement rule as addAd, with type 4 rows and no image check.
    if (nativeExpressADView == null) {
      return;
    }
    if (position >= 0 && position < getFeedItems().size()) {
      addItem(new InKeHolderModel(4, nativeExpressADView), position);
    } else if (position >= getFeedItems().size()) {
      addItem(new InKeHolderModel(4, nativeExpressADView));
    }
  }

  /**
   * 当前position是否为模板广告
   */
  public boolean isExpressAdAt(int position) {
    // Empty lists, indexes outside 0..size-1 and null rows all give false.
    boolean isAdAtPosition = false;
    if (ListUtils.isEmpty(getFeedItems()) || position < 0 || position >= getFeedItems().size()) {
      isAdAtPosition = false;
    } else {
      InKeHolderModel inKeHolderModel = getFeedItems().get(position);
      isAdAtPosition = inKeHolderModel != null && inKeHolderModel.getType() == 4;
    }
    return isAdAtPosition;
  }

  /**
   * 删除模板广告
   */
  public void removeExpressAd(NativeExpressADView nativeExpressADView) {
    if (nativeExpressADView == null || recyclerView == null) {
      return;
    }
    // Only the holder laid out at position 4 is asked for the ad's row; if that slot is off screen
    // or holds another holder type, nothing is removed.
    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(4);
    if (viewHolder != null && viewHolder instanceof GdtTemplateHoldView) {
      GdtTemplateHoldView holderView = (GdtTemplateHoldView) viewHolder;
      int position = holderView.getPosition(nativeExpressADView);
      if (position >= 0) {
        this.removeItem(position);
      }
    }
  }

  /**
   * 销毁所有模板广告
   */
  public void destroyExpressAds() {
    if (recyclerView == null) {
      return;
    }
    // Destroys every ad view in the map held by the holder at layout position 4, then empties that
    // map so that no view is destroyed twice.
    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(4);
    if (viewHolder != null && viewHolder instanceof GdtTemplateHoldView) {
      ArrayMap<NativeExpressADView, Integer> arrayMap = ((GdtTemplateHoldView) viewHolder).getAdPositions();
      if (arrayMap != null && arrayMap.size() > 0) {
        for (NativeExpressADView nativeExpressADView : arrayMap.keySet()) {
          if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
          }
        }
        arrayMap.clear();
      }
    }
  }

  public void refreshAdView(NativeMediaADData nativeMediaADData) {

    if (null == nativeMediaADData || recyclerView == null) {
      return;
    }

    // Only an AdHoldView laid out at position 3 gets its download button updated.
    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(3);

    if (holder != null && holder instanceof AdHoldView) {
      ((AdHoldView) holder).updateDownloadButton(nativeMediaADData);
    }
  }

  /**
   * Scans the whole list, since one creator can own several videos; a match is any NiceVideo row
   * whose crtuid equals uid under TextUtils.equals, so two nulls also match.
   */
  public void updateFollowState(boolean followed, String uid) {
    List<InKeHolderModel> list = getFeedItems();
    if (ListUtils.isEmpty(list)) {
      return;
    }

    int size = list.size();
    for (int i = 0; i < size; i++) {
      InKeHolderModel info = list.get(i);
      if (null != info && info.getData() != null && info.getData() instanceof NiceVideo) {
        NiceVideo videoInfo = (NiceVideo) info.getData();
        String crtuid = videoInfo.getCrtuid();
        if (TextUtils.equals(crtuid, uid)) {
          // followed is stored as text, "1" or "0"; rows without a commenter keep their data
          // unchanged but are still redrawn.
          if (videoInfo.commenter != null) {
            if (followed) {//更改该状态
              videoInfo.commenter.followed = "1";
            } else {
              videoInfo.commenter.followed = "0";
            }
          }

          if (recyclerView == null) {
            continue;
          }
          // Tries the adapter position first and falls back to the layout position, which can
          // differ while a layout pass is pending; a row with no bound holder is simply skipped.
          PlayableItem playableItem = (PlayableItem) recyclerView.findViewHolderForAdapterPosition(i);
          if (playableItem != null) {
            playableItem.refreshFollow();
          } else {
            playableItem = (PlayableItem) recyclerView.findViewHolderForLayoutPosition(i);
            if (null != playableItem) {
              playableItem.refreshFollow();
            }
          }

        }
      }
    }
  }


  /**
   * Sets the cover container's height to 0.5625 of the window width, so a 1080 px wide decor view
   * gives 1080 × 0.5625 = 607.5, cut to 607 px. The context must be an Activity and the container
   * must carry LinearLayout.LayoutParams for the casts to hold.
   */
  private void adjustCoverHeight(View itemView) {
    View container = itemView.findViewById(R.id.lay_suf_container);
    int borderHeight = (int) (((Activity) context).getWindow().getDecorView().getWidth() * 0.5625f);
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
    params.height = borderHeight;
    container.setLayoutParams(params);
  }

  @Override
  public void bindViewHolder(BaseRecycleViewHolder holder, int position) {
    super.bindViewHolder(holder, position);
  }

  /**
   * Maps view types 2 to 5 to their holders; every other type, including any value not listed,
   * builds a video card.
   */
  @Override
  public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
    BaseRecycleViewHolder item;
    View view;
    switch (viewType) {
      case 2:
        //Banner
        view = inflater.inflate(R.layout.item_adv, parent, false);
        item = new BannerHolder(view);

        break;

      case 3:
        //广告
        view = inflater.inflate(R.layout.item_big_pic_ad, parent, false);
        item = new AdHoldView(view);
        break;
      case 4:
        // 模板广告
        view = inflater.inflate(R.layout.item_express_ad, parent, false);
        item = new GdtTemplateHoldView(view);
        break;
      case 5:
        // The header is built in code, installed on refreshLayout and given this adapter as its
        // last-update object.
        refreshHeader = new TtkPtrClassicHeader(context);
        item = new RefreshHolder(refreshHeader);
        refreshLayout.setmPtrClassicDefaultHeader(refreshHeader);
        refreshLayout.getPtrClassicDefaultHeader().setLastUpdateTimeRelateObject(this);
        break;

      default:
        view = inflater.inflate(R.layout.item_videocard, parent, false);
        // Cover height is fixed here, once per created card, and not on each bind.
        adjustCoverHeight(view);
        // Channel id and name are copied into each card when it is created, so later setChannelId
        // or setChannelName calls reach only cards created afterwards.
        item = new VideoViewHolder(view, this);
        ((VideoViewHolder) item).setFromTag(channelId);
        ((VideoViewHolder) item).setSourceId(channelName);
        break;
    }
    return item;
  }


  /**
   * Unchecked cast; it holds as long as the base list is an ArrayList.
   */
  public ArrayList<InKeHolderModel> getFeedItems() {
    return (ArrayList<InKeHolderModel>) super.getItems();
  }

  /**
   * Holds the refresh header; bindData ignores its data and does not call the base bind.
   */
  class RefreshHolder extends LoadingMoreHolderRecycle {
    public RefreshHolder(View itemView) {
      super(itemView);
    }

    @Override
    public void bindData(final Object data, int position) {

    }
  }

  class BannerHolder extends LoadingMoreHolderRecycle {

    SimpleDraweeView bannerImage;

    public BannerHolder(View itemView) {
      super(itemView);
      bannerImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_advertisement);
    }

    @Override
    public void bindData(final Object data, int position) {
      super.bindData(data, position);
      if (null != data && (data instanceof NiceVideo)) {
        final NiceVideo video = (NiceVideo) data;

        // Tapping the banner opens the video's url through MainWebActivity.
        bannerImage.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            //点击直接跳转页面
            MainWebActivity.start(getContext(), video.getUrl());

          }
        });

        // Height follows the image's own aspect ratio across the display width: an image 300 high
        // and 750 wide on a 1080 px display gives 300 / 750 × 1080 = 432 px. Width and height
        // arrive as strings and must parse as numbers.
        String width = video.getWidth();
        String height = video.getHeight();
        float widthFloat = Float.valueOf(width);
        float heightFloat = Float.valueOf(height);


        // 按屏幕宽度计算图片高度
        int imageHeight = (int) (heightFloat / widthFloat * ((Activity) getContext()).getWindowManager()
            .getDefaultDisplay().getWidth());

        RecyclerView.LayoutParams params =
            (RecyclerView.LayoutParams) bannerImage.getLayoutParams();
        params.height = imageHeight;
        bannerImage.setLayoutParams(params);
        bannerImage.setImageURI(video.getPic());
      }
    }
  }
}
