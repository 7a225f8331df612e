package com.briterex.video.home.ui.videoItem;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.briterex.video.R;
import com.briterex.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * Feed row of a GDT express (template) ad: shows the ad view in its container and renders it
 * when it is put there (a re-bind of the same ad in the same row leaves it as it is).
 * The list positions of the ads shown are shared by all rows, so any row can find an ad.
 */
public class GdtTemplateHoldView extends BaseRecycleViewHolder {

    private static final ArrayMap<NativeExpressADView, Integer> adPositions = new ArrayMap<>();

    private final FrameLayout container;

    public GdtTemplateHoldView(View itemView) {
        super(itemView);
        container = (FrameLayout) itemView.findViewById(R.id.express_ad_container);
    }

    @Override
    public void bindData(Object data, int position) {
        if (!(data instanceof NativeExpressADView)) {
            return;
        }
        NativeExpressADView adView = (NativeExpressADView) data;
        adPositions.put(adView, position);
        if (adView.getParent() != container) {
            container.removeAllViews();
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
            adView.render();
        }
    }

    /**
     * The list position the ad was shown at, or -1.
     */
    public int getPosition(NativeExpressADView adView) {
        Integer position = adPositions.get(adView);
        return position == null ? -1 : position;
    }

    public ArrayMap<NativeExpressADView, Integer> getAdPositions() {
        return adPositions;
    }
}
