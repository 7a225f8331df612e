/*
 * Recycler view holder that shows a native ad item from the ad SDK: a poster, a logo, a title, a
 * description and a call-to-action button whose label follows the app's download state. bindData
 * fills the views, reports the exposure on the info area, and sends clicks on the poster and the
 * button to the ad. For a video ad whose video is loaded, it shows a play button. Tapping it binds
 * the video to the media view and starts it, and a media listener hides the poster, play button
 * and title once playback starts.
 */
package com.briterex.video.home.ui.videoItem;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.MediaListener;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;
import com.briterex.video.R;
import com.briterex.video.base.ui.emoji.util.ViewVisibilityUtils;
import com.briterex.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.collection.ListUtils;

import java.util.Random;

public class AdHoldView extends BaseRecycleViewHolder
{

    public static final String TAG = AdHoldView.class.getSimpleName();

    @BindView(R.id.gdt_media_view) MediaView             gdtMediaView;
    @BindView(R.id.img_poster) com.facebook.drawee.view.SimpleDraweeView imgPoster;
    @BindView(R.id.text_desc) TextView          textDesc;
    @BindView(R.id.btn_play) ImageButton        btnPlay;
    @BindView(R.id.img_logo) com.facebook.drawee.view.SimpleDraweeView imgLogo;
    @BindView(R.id.gdt_media_fl) FrameLayout          gdtMediaFl;
    @BindView(R.id.btn_download) TextView          btnDownload;
    @BindView(R.id.text_title) TextView          textTitle;
    @BindView(R.id.ad_info) RelativeLayout adInfo;

    public AdHoldView(View itemView)
    {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(Object data, int position)
    {
        // A null item or any other item type leaves the views as the previous bind left them.
        if (data != null && data instanceof NativeMediaADData)
        {
            final NativeMediaADData ad = (NativeMediaADData) data;

            updateDownloadButton(ad);

            // Without a main image URL, the poster uses a random entry from the ad's image list,
            // if there is one.
            if (TextUtils.isEmpty(ad.getImgUrl()))
            {
                loadRandomImage(ad, imgPoster);
            } else
            {
                imgPoster.setImageURI(ad.getImgUrl());
            }

            // The logo falls back from the icon to the main image, then to a random list image.
            // That random pick can differ from the poster's.
            if (TextUtils.isEmpty(ad.getIconUrl()))
            {
                if (TextUtils.isEmpty(ad.getImgUrl()))
                {
                    loadRandomImage(ad, imgLogo);
                } else
                {
                    imgLogo.setImageURI(ad.getImgUrl());
                }
            } else
            {
                imgLogo.setImageURI(ad.getIconUrl());
            }

            textTitle.setText(ad.getTitle());
            textDesc.setText(ad.getDesc());
            // The impression is reported against the ad info area each time the item binds.
            ad.onExposured(adInfo);
            imgPoster.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    ad.onClicked(view);
                }
            });
            btnDownload.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    ad.onClicked(view);
                }
            });

            // Resets to the still-image state first, because a reused holder may still show the
            // play button or media view from an earlier ad.
            ViewVisibilityUtils.setVisibility(imgPoster, View.VISIBLE);
            ViewVisibilityUtils.setVisibility(textTitle, View.VISIBLE);
            ViewVisibilityUtils.setVisibility(gdtMediaView, View.GONE);
            ViewVisibilityUtils.setVisibility(btnPlay, View.GONE);

            // Only pattern type 2 with a loaded video gets the play button; every other ad stays a
            // still image.
            if (ad.getAdPatternType() == 2 && ad.isVideoLoaded())
            {
                ViewVisibilityUtils.setVisibility(btnPlay, View.VISIBLE);
                // setAlpha exists from API 11, so older devices skip dimming the poster.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    imgPoster.setAlpha(0.85f);
                }
                btnPlay.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The media view is made visible and bound before play() starts the video
                        // inside it.
                        ViewVisibilityUtils.setVisibility(gdtMediaView, View.VISIBLE);
                        // 视频素材类型数据绑定 View
                        ad.bindView(gdtMediaView, true);
                        ad.play();
                        // 设置视频是否有声音
                        ad.setVolumeOn(true);
                    }
                });
                // Only onVideoStart acts: it hides the still image, the play button and the title
                // so the video shows on its own. The other callbacks are empty.
                ad.setMediaListener(new MediaListener()
                {
                    @Override
                    public void onVideoReady(long videoDuration)
                    {

                    }

                    @Override
                    public void onVideoStart()
                    {
                        ViewVisibilityUtils.setVisibility(imgPoster, View.GONE);
                        ViewVisibilityUtils.setVisibility(btnPlay, View.GONE);
                        ViewVisibilityUtils.setVisibility(textTitle, View.GONE);
                    }

                    @Override
                    public void onVideoPause()
                    {
                    }

                    @Override
                    public void onVideoComplete()
                    {
                    }

                    @Override
                    public void onVideoError(AdError adError)
                    {
                    }

                    @Override
                    public void onReplayButtonClicked()
                    {
                    }

                    @Override
                    public void onADButtonClicked()
                    {
                    }

                    @Override
                    public void onFullScreenChanged(boolean isFullScreen)
                    {
                    }
                });
            }
        }
    }

    /**
     * Sets the button label from the ad. A non-app ad always reads as open detail. An app ad maps
     * its SDK status code to a label, and any unlisted code falls back to open detail. Nothing
     * happens when the ad or the button is null.
     */
    public void updateDownloadButton(NativeMediaADData nativeMediaADData)
    {
        if (nativeMediaADData != null && btnDownload != null)
        {
            if (!nativeMediaADData.isAPP())
            {
                // 非app推广类广告数据
                btnDownload.setText(ResourceUtils.getString(R.string.ad_open_detail));
            } else
            {
                switch (nativeMediaADData.getAPPStatus())
                {
                    case 0:
                        btnDownload.setText(ResourceUtils.getString(R.string.ad_download_app));
                        break;
                    case 1:
                        btnDownload.setText(ResourceUtils.getString(R.string.ad_start_app));
                        break;
                    case 2:
                        btnDownload.setText(ResourceUtils.getString(R.string.ad_update_app));
                        break;
                    case 4:
                        // The progress value is inserted into the label string; for example,
                        // progress 40 puts 40 into the text.
                        btnDownload.setText(ResourceUtils.getString(R.string.ad_download_progress_app, String.valueOf(nativeMediaADData.getProgress())));
                        break;
                    case 8:
                        btnDownload.setText(ResourceUtils.getString(R.string.ad_install_app));
                        break;
                    case 16:
                        btnDownload.setText(ResourceUtils.getString(R.string.ad_download_error));
                        break;
                    default:
                        btnDownload.setText(ResourceUtils.getString(R.string.ad_open_detail));
                        break;
                }
            }
        }
    }

    /**
     * Shows one random URL from the ad's image list. When the view is null or ListUtils reports
     * the list empty, it returns and the view keeps its current image.
     */
    private void loadRandomImage(NativeMediaADData data, com.facebook.drawee.view.SimpleDraweeView imageview)
    {
        if (imageview == null || ListUtils.isEmpty(data.getImgList()))
        {
            return;
        }

        //先生成一个随机数
        int size = data.getImgList().size();
        Random rand = new Random();
        // nextInt(size) yields 0 to size-1; for example, three images give index 0, 1 or 2.
        int source = rand.nextInt(size);

        imageview.setImageURI(data.getImgList().get(source));
    }
}
