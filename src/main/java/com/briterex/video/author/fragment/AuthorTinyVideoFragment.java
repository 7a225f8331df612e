/*
 * Fills the base page's hooks for a grid of the author's uploaded videos. The presenter loads into
 * dataList, a three-column GridLayoutManager lays out TinyVideoAdapter cells, and a tap turns the
 * loaded list into a VideoFeedParam for PlayShortVideoActivity. After each answer, reportCount
 * hands the list size to a parent that implements TinyVideoCallback. The author id, the source tag
 * and the Author arrive in the arguments under the base class's keys.
 */
package com.briterex.video.author.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.briterex.video.R;
import com.briterex.video.author.ui.VideoClickListener;
import com.briterex.video.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.briterex.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.base.ui.recycleview.helper.OnItemClickListener;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.home.presenter.AuthorVideoPresenter;
import com.briterex.video.home.ui.fragment.AuthorBaseHomeFragment;
import com.briterex.video.home.ui.videoItem.TinyVideoViewHolder;
import com.briterex.video.user.Author;
import com.briterex.video.video.entity.VideoFeedParam;
import com.briterex.video.video.ui.PlayShortVideoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The author page's short-video tab: a three-column grid of covers; a tap plays the list from
 * that video. After each answer the number of loaded videos goes to the parent page.
 */
public class AuthorTinyVideoFragment extends AuthorBaseHomeFragment implements VideoClickListener {
    private static final int SPAN_COUNT = 3;
    /**
     * Marks the player's feed as started from an author page.
     */
    private static final String FROM_AUTHOR = "author";

    /**
     * The parent page that shows the short-video count.
     */
    public interface TinyVideoCallback {
        void setTinyVideoCount(int count);
    }

    public static AuthorTinyVideoFragment newInstance(String authorId, String sourceTag, Author author) {
        AuthorTinyVideoFragment fragment = new AuthorTinyVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_OUID, authorId);
        bundle.putString(KEY_TINY_VID, sourceTag);
        bundle.putSerializable(KEY_AUTHOR_INFO, author);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initPresenter() {
        // Passes the dataList that initAdapter creates, so the presenter and onVideoClick work on
        // one list only when initAdapter has already run.
        presenter = new AuthorVideoPresenter(this, dataList, ApiUrls.uploadOtherVideoUrl);
    }

    @Override
    protected void initLayoutManager() {
        layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void initAdapter() {
        dataList = new ArrayList<InKeHolderModel>();
        adapter = new TinyVideoAdapter(getActivity());
        // The tapped item is read from the adapter's items and cast to NiceVideo, so every model
        // in the grid must carry a NiceVideo.
        adapter.setOnItemClick(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseRecycleViewHolder holder, int position) {
                onVideoClick((NiceVideo) adapter.getItems().get(position).getData());
            }
        });
    }

    /**
     * Opens the author's short-video player on the loaded videos, at the tapped one; it pages on
     * through the author's videos.
     */
    @Override
    public void onVideoClick(NiceVideo video) {
        // Copies every loaded video, not just the tapped one, so the player can swipe through the
        // whole list. If any model's data is not a NiceVideo, the cast throws.
        List<NiceVideo> videos = new ArrayList<>();
        for (InKeHolderModel model : dataList) {
            videos.add((NiceVideo) model.getData());
        }
        NiceVideoList videoList = new NiceVideoList();
        videoList.setList(videos);
        // The presenter's offset lets the player fetch the next page from where the grid stopped.
        videoList.setOffset(presenter.getOffset());
        VideoFeedParam param = new VideoFeedParam();
        param.niceVideoList = videoList;
        // indexOf relies on NiceVideo equality, and a video that is not in the list gives -1.
        param.curposition = videos.indexOf(video);
        param.from = FROM_AUTHOR;
        param.authorId = ouid;
        PlayShortVideoActivity.startWithFeed(getActivity(), param);
    }

    @Override
    protected void reportCount() {
        if (getParentFragment() instanceof TinyVideoCallback) {
            ((TinyVideoCallback) getParentFragment()).setTinyVideoCount(dataList.size());
        }
    }

    /**
     * Grid cells of short videos.
     */
    static class TinyVideoAdapter extends InkeBaseRecyclerAdapter {

        TinyVideoAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // Every cell uses the same layout and holder, whatever the viewType.
            return new TinyVideoViewHolder(inflater.inflate(R.layout.item_author_tiny_video, parent, false));
        }
    }
}
