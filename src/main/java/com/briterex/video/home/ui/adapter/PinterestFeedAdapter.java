/*
 * Caches a cover height per vid, computed from the video's width and height strings scaled to half
 * the screen width and clamped to the ratio bounds. prepareData fills the cache for a page ahead
 * of binding, and convert computes and caches any height still missing, so both paths give the
 * same value. convert binds either an ad view or the video content into each recycled holder and
 * hides the other. release destroys the ad views when the list is done.
 */
package com.briterex.video.home.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.briterex.video.R;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.home.entity.NiceVideo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cells of the two-column feed: a cover as tall as the video's shape allows, its title, the
 * author and the like count; an ad item (type 4) shows its ad view instead. Taps on the cover,
 * the card and the avatar go to the item-child click listener.
 */
public class PinterestFeedAdapter extends BaseQuickAdapter<NiceVideo, BaseViewHolder> {

    /** Cover height against column width: no flatter than 3:4, no taller than 16:9 on end. */
    private static final float MIN_RATIO = 0.75f;
    /**
     * Also the fallback ratio when the video's size is missing or cannot be parsed.
     */
    private static final float MAX_RATIO = 1.78f;

    /** Cover heights by vid, worked out by prepareData. */
    private final Map<String, Integer> coverHeights = new HashMap<>();

    public PinterestFeedAdapter() {
        super(R.layout.item_pinterest_feed, null);
    }

    /**
     * Works out the cover height of each video of a page before it is shown.
     */
    public void prepareData(List<NiceVideo> videos) {
        if (videos == null) {
            return;
        }
        // The column width is half the display width in pixels; for example, a 1080 px screen
        // gives 540.
        int columnWidth = ResourceUtils.getContext().getResources().getDisplayMetrics().widthPixels / 2;
        for (NiceVideo video : videos) {
            if (video != null && video.getVid() != null) {
                // A vid already cached is overwritten, so a refreshed page takes the new size.
                coverHeights.put(video.getVid(), coverHeight(video, columnWidth));
            }
        }
    }

    private static int coverHeight(NiceVideo video, int columnWidth) {
        // This default stays when the width or height is zero, negative, missing or not a number.
        float ratio = MAX_RATIO;
        try {
            float width = Float.parseFloat(video.getWidth());
            float height = Float.parseFloat(video.getHeight());
            if (width > 0 && height > 0) {
                // Height over width: a 720x1280 portrait video gives 1.78, and a 1280x720
                // landscape one gives 0.56 before clamping.
                ratio = height / width;
            }
        } catch (NumberFormatException | NullPointerException e) {
            ratio = MAX_RATIO;
        }
        // Clamps to [0.75, 1.78]. Landscape 0.56 becomes 0.75, so at column width 540 the cover is
        // (int)(540*0.75) = 405 px, while the default 1.78 gives 961 px.
        ratio = Math.max(MIN_RATIO, Math.min(MAX_RATIO, ratio));
        return (int) (columnWidth * ratio);
    }

    @Override
    protected void convert(BaseViewHolder helper, NiceVideo item) {
        FrameLayout adContainer = (FrameLayout) helper.getView(R.id.pinterest_item_ad_container);
        View content = helper.getView(R.id.pinterest_item_video_content_rl);
        if (item.getType() == NiceVideo.TYPE_AD) {
            content.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            NativeExpressADView adView = item.getAdView();
            // Rebinding the same holder to an ad already in its container skips the re-add and
            // render.
            if (adView != null && adView.getParent() != adContainer) {
                adContainer.removeAllViews();
                // An ad view may still sit in another cell's container, and a view can have only
                // one parent, so it is detached first.
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adContainer.addView(adView);
                adView.render();
            }
            return;
        }
        // A holder last used for an ad keeps its ad view until here; clearing it stops the ad from
        // lingering in a video cell.
        adContainer.removeAllViews();
        adContainer.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);

        SimpleDraweeView cover = (SimpleDraweeView) helper.getView(R.id.pinterest_item_video_cover);
        Integer height = coverHeights.get(item.getVid());
        // Fallback for items prepareData never saw; it uses the adapter's context instead of
        // ResourceUtils, with the same half-width rule.
        if (height == null) {
            height = coverHeight(item, mContext.getResources().getDisplayMetrics().widthPixels / 2);
            coverHeights.put(item.getVid(), height);
        }
        ViewGroup.LayoutParams params = cover.getLayoutParams();
        // The cover and its click overlay get the same height, so taps reach across the whole
        // image.
        params.height = height;
        cover.setLayoutParams(params);
        View coverClick = helper.getView(R.id.pinterest_item_video_cover_bg_click);
        ViewGroup.LayoutParams clickParams = coverClick.getLayoutParams();
        clickParams.height = height;
        coverClick.setLayoutParams(clickParams);
        cover.setImageURI(item.getPic());

        helper.setText(R.id.pinterest_item_video_title, item.getTitle());
        // A null or empty nick is shown as an empty string.
        helper.setText(R.id.pinterest_item_author_nick, TextUtils.isEmpty(item.getAuthorNick()) ? "" : item.getAuthorNick());
        helper.setText(R.id.pinterest_item_like_num, NiceVideo.getWstr(item.getLikecnt()));
        helper.getView(R.id.pinterest_item_like_icon).setSelected(item.getThumbup());
        SimpleDraweeView portrait = (SimpleDraweeView) helper.getView(R.id.pinterest_item_author_head_portrait);
        if (TextUtils.isEmpty(item.getAuthorPortrait())) {
            portrait.setImageResource(R.drawable.activity_myzoom_head_default);
        } else {
            portrait.setImageURI(item.getAuthorPortrait());
        }
        // Registered on every bind, so the item-child click listener receives clicks on these
        // three views.
        helper.addOnClickListener(R.id.pinterest_item_author_head_portrait)
                .addOnClickListener(R.id.pinterest_item_video_content_rl)
                .addOnClickListener(R.id.pinterest_item_video_cover_bg_click);
    }

    /**
     * Items have stable ids by vid (ads by identity); the load-more row has its own.
     */
    @Override
    public long getItemId(int position) {
        List<NiceVideo> data = getData();
        if (position >= 0 && position < data.size() && data.get(position) != null) {
            // The item's own hashCode is used. Positions outside the data, such as the load-more
            // row, and null items get Long.MIN_VALUE plus position, which lies below any int hash,
            // so the two never collide.
            return data.get(position).hashCode();
        }
        return Long.MIN_VALUE + position;
    }

    /**
     * Destroys the ad views of the list.
     */
    public void release() {
        // Only destroys the views; the items keep their ad references and the list is not cleared.
        for (NiceVideo item : getData()) {
            if (item != null && item.getAdView() != null) {
                item.getAdView().destroy();
            }
        }
    }
}
