/*
 * Fills the base page's hooks for a linear list. The presenter loads the author's played videos
 * into dataList, the adapter shows them as feed cards, and reportCount passes the list size on.
 * The author id, the source tag and the Author travel in the arguments under the base class's
 * keys.
 */
package com.briterex.video.author.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.home.presenter.AuthorVideoPresenter;
import com.briterex.video.home.ui.fragment.AuthorBaseHomeFragment;
import com.briterex.video.home.ui.videoItem.VideoRecyclerAdapter;
import com.briterex.video.user.Author;

import java.util.ArrayList;

/**
 * The author page's video tab: the author's videos as feed cards that play in place. After each
 * answer the number of loaded videos goes to the parent page.
 */
public class AuthorFragment extends AuthorBaseHomeFragment {

    /**
     * The parent page that shows the video count.
     */
    public interface ShortVideoCallback {
        void setShortVideoCount(int count);
    }

    public static AuthorFragment newInstance(String authorId, String sourceTag, Author author) {
        AuthorFragment fragment = new AuthorFragment();
        Bundle bundle = new Bundle();
        // The base page reads these keys back. KEY_TINY_VID carries the source tag here, and the
        // Author must stay Serializable to fit in the Bundle.
        bundle.putString(KEY_OUID, authorId);
        bundle.putString(KEY_TINY_VID, sourceTag);
        bundle.putSerializable(KEY_AUTHOR_INFO, author);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initPresenter() {
        // The presenter is handed this page's dataList, so this depends on initAdapter having
        // created that list first.
        presenter = new AuthorVideoPresenter(this, dataList, ApiUrls.userPlayedVideosUrl);
    }

    @Override
    protected void initLayoutManager() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void initAdapter() {
        dataList = new ArrayList<InKeHolderModel>();
        adapter = new VideoRecyclerAdapter(getActivity(), recyclerView);
    }

    @Override
    protected void reportCount() {
        // A parent that does not implement the callback gets no count, and nothing else happens.
        if (getParentFragment() instanceof ShortVideoCallback) {
            ((ShortVideoCallback) getParentFragment()).setShortVideoCount(dataList.size());
        }
    }
}
