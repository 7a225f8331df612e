/*
 * Runs a vertical list of full-page videos in which at most one page plays at a time. The adapter
 * owns the video list and one ItemPlaybackComponent, tied to playingHolder and playingPosition.
 * play builds a new component for a page, and stop tears it down and clears all three fields. Each
 * PageHolder makes its own Surface from its TextureView and hands it to the component. Whichever
 * comes second, play or the surface becoming available, binds the two. When a playing holder is
 * rebound to another position, playback stops.
 */
package com.briterex.video.video.ui;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.briterex.video.R;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.presenter.ComponentManager.ItemPlaybackComponent;
import com.briterex.video.home.presenter.ComponentManager.PlaybackComponent;
import com.briterex.video.video.player.VideoPlayManager;
import com.briterex.video.video.view.NiceTextureView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the vertical short-video list, one screen-high page per video, and the playback of
 * the one page that plays: it holds the videos and the playback component of that page.
 */
public class ShortVideoPageAdapter extends RecyclerView.Adapter<ShortVideoPageAdapter.PageHolder>
        implements PlaybackComponent.PlaybackActionListener {

    private final Activity activity;
    private final PageListener listener;
    /**
     * getVideos returns this live list, so changes made through it skip the notify calls.
     */
    private final List<NiceVideo> videos = new ArrayList<>();
    /**
     * component, playingHolder and playingPosition are set together in play and cleared together
     * in stop.
     */
    private ItemPlaybackComponent component;
    private PageHolder playingHolder;
    private int playingPosition = RecyclerView.NO_POSITION;

    public ShortVideoPageAdapter(Activity activity, PageListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public List<NiceVideo> getVideos() {
        return videos;
    }

    /**
     * A copy of list replaces the videos; what played stops.
     */
    public void setVideos(List<NiceVideo> list) {
        // Stop first, because the playing position refers to the list that is about to be
        // replaced.
        stop();
        videos.clear();
        if (list != null) {
            // The elements are copied into the adapter's own list, so later changes to list do not
            // reach the adapter. A null list leaves the pages empty.
            videos.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addVideos(List<NiceVideo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Example: with 10 videos, adding 5 notifies an insert of 5 at position 10. Existing
        // positions, including the playing one, stay valid.
        int start = videos.size();
        videos.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public NiceVideo getVideo(int position) {
        // An out-of-range position gives null instead of throwing.
        return position >= 0 && position < videos.size() ? videos.get(position) : null;
    }

    public int getPlayingPosition() {
        // Reports NO_POSITION whenever nothing is playing, whatever playingPosition holds.
        return component == null ? RecyclerView.NO_POSITION : playingPosition;
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_video_page, parent, false);
        return new PageHolder(view);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        // The RecyclerView is reusing the playing holder for another video, so the old video must
        // not keep playing on it.
        if (holder == playingHolder && position != playingPosition) {
            stop();
        }
        holder.bind(videos.get(position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Starts the video of holder (at position) from its start; the page that played before stops.
     */
    public void play(PageHolder holder, int position) {
        // Only one component exists at a time, so the previous page is fully stopped before the
        // new one is set up.
        stop();
        playingHolder = holder;
        playingPosition = position;
        component = new ItemPlaybackComponent();
        component.setActionListener(this);
        // holder.video is whatever bind last set, so play must come after the holder is bound.
        component.setupPlayer(activity, holder.container, holder.textureView, holder.coverView, holder.video, 0);
        // If the TextureView has no surface yet, onSurfaceTextureAvailable binds it later because
        // this holder is now playingHolder.
        if (holder.surface != null) {
            component.bindSurface(holder.surface);
        }
    }

    public void pause() {
        if (component != null) {
            // With nothing playing, pause, resume and setFullVolume do nothing.
            component.pause();
        }
    }

    /**
     * Goes on with a video that pause stopped.
     */
    public void resume() {
        if (component != null) {
            component.notifyActive();
        }
    }

    /**
     * The playing page lets its video go; the next play starts it again.
     */
    public void stop() {
        if (component != null) {
            component.stopPlayer(true);
            component = null;
        }
        if (playingHolder != null) {
            // Empties the container that was handed to setupPlayer, so the page shows its cover
            // again when it is next bound.
            playingHolder.container.removeAllViews();
            playingHolder = null;
        }
        playingPosition = RecyclerView.NO_POSITION;
    }

    /**
     * Stops, and lets the app's player go.
     */
    public void release() {
        stop();
        // stop runs first so this page's component is torn down before the shared player is
        // released.
        VideoPlayManager.getInstance().release();
    }

    /**
     * Full volume for the playing video.
     */
    public void setFullVolume() {
        if (component != null) {
            component.onScroll(1f, 1f);
        }
    }

    /**
     * The playing view's full-screen button: a short-video page is full screen already.
     */
    @Override
    public void onBack() {
    }

    /**
     * Leaving full screen: a short-video page never enters it.
     */
    @Override
    public void onForward() {
    }

    class PageHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView coverView;
        final NiceTextureView textureView;
        final FrameLayout container;
        final SimpleDraweeView authorHead;
        final TextView authorName;
        final TextView title;
        final TextView commentCount;
        NiceVideo video;
        Surface surface;

        PageHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.short_video_cover);
            textureView = itemView.findViewById(R.id.short_video_texture);
            container = itemView.findViewById(R.id.short_video_component);
            authorHead = itemView.findViewById(R.id.short_video_author_head);
            authorName = itemView.findViewById(R.id.short_video_author_name);
            title = itemView.findViewById(R.id.short_video_title);
            commentCount = itemView.findViewById(R.id.short_video_comment);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                    surface = new Surface(surfaceTexture);
                    // Only the playing holder binds its surface, so the other pages' surfaces stay
                    // unused.
                    if (playingHolder == PageHolder.this && component != null) {
                        component.bindSurface(surface);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    // The component lets go of the surface before it is released below.
                    if (playingHolder == PageHolder.this && component != null) {
                        component.bindSurface(null);
                    }
                    surface.release();
                    surface = null;
                    // Returning true lets the TextureView release its SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                }
            });
            View.OnClickListener authorClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads the holder's current video field, so a recycled holder
                    // reports the video it shows now.
                    listener.onAuthorClick(video);
                }
            };
            authorHead.setOnClickListener(authorClick);
            authorName.setOnClickListener(authorClick);
            commentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCommentClick(video);
                }
            });
            itemView.findViewById(R.id.short_video_write).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onWriteClick(video);
                }
            });
        }

        void bind(NiceVideo video) {
            this.video = video;
            // The playing holder keeps its player views in the container and keeps its cover as it
            // is. Every other holder is cleared and shows its video's cover.
            if (this != playingHolder) {
                container.removeAllViews();
                coverView.setImageURI(video.getPic());
            }
            if (!TextUtils.isEmpty(video.getAuthorPortrait())) {
                authorHead.setImageURI(video.getAuthorPortrait());
            }
            authorName.setText(video.getAuthorNick());
            title.setText(video.getTitle());
            // An empty comment count shows as "0".
            commentCount.setText(TextUtils.isEmpty(video.getCommentcnt()) ? "0" : video.getCommentcnt());
        }
    }

    /**
     * Taps on a page.
     */
    public interface PageListener {
        void onAuthorClick(NiceVideo video);

        void onCommentClick(NiceVideo video);

        void onWriteClick(NiceVideo video);
    }
}
