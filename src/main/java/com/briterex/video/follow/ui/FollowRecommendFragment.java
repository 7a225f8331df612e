/*
 * Shows recommended authors grouped by interest tag, or users matching a search, in one
 * RecyclerView backed by FollowUserAdapter. loadData fetches the tags through FollowTagRequest.
 * The keyboard's search action sends the trimmed text through UserSearchRequest, and empty text
 * fetches the tags again. Both paths end in showEmpty, which shows either a resource text for an
 * empty result or the server's failure message. Follow changes made elsewhere reach the rows
 * through onAuthorEvent.
 */
package com.briterex.video.follow.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.author.event.AuthorInfoEvent;
import com.briterex.video.base.TtkBaseFragment;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.follow.model.FollowTag;
import com.briterex.video.follow.request.FollowTagRequest;
import com.briterex.video.follow.request.UserSearchRequest;
import com.briterex.video.video.entity.Commenter;
import com.briterex.video.video.entity.CommenterSet;

import java.util.List;

/**
 * Authors recommended to follow, under their interest tags, with a search box for users. The
 * search hint comes from the app config and depends on where the page is shown.
 */
public class FollowRecommendFragment extends TtkBaseFragment {
    /**
     * Argument key read in initView; when no arguments bundle is present, it counts as false.
     */
    private static final String KEY_FROM_HOME = "from_home";

    private EditText searchEdit;
    private TextView emptyText;
    private RecyclerView recyclerView;
    private FollowUserAdapter adapter;

    /**
     * @param fromHome true inside the follow tab, false on the "more to follow" page
     */
    public static FollowRecommendFragment newInstance(boolean fromHome) {
        FollowRecommendFragment fragment = new FollowRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_FROM_HOME, fromHome);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only finds the views here; the listener, layout manager and adapter are set in initView.
        View view = inflater.inflate(R.layout.fragment_follow_recommend, container, false);
        searchEdit = (EditText) view.findViewById(R.id.follow_search_edit);
        emptyText = (TextView) view.findViewById(R.id.follow_recommend_empty);
        recyclerView = (RecyclerView) view.findViewById(R.id.follow_recommend_list);
        return view;
    }

    @Override
    protected void initView() {
        // A fragment created without arguments gets the "more to follow" hint.
        boolean fromHome = getArguments() != null && getArguments().getBoolean(KEY_FROM_HOME);
        searchEdit.setHint(fromHome ? AppConfigHelper.getInstance().getFollowSearchTextRecommend()
                : AppConfigHelper.getInstance().getFollowSearchTextFromRecommend());
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for any other action
                // leaves it to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FollowUserAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        loadTags();
    }

    /**
     * A follow change made on another screen shows on this page's rows too.
     */
    public void onAuthorEvent(AuthorInfoEvent event) {
        if (adapter != null) {
            // Rows whose uid matches the event take its follow state; an event that arrives before
            // initView has created the adapter is ignored.
            adapter.updateFollowState(event.isFollowed(), event.getUid());
        }
    }

    private void loadTags() {
        FollowTagRequest.create().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // A response that is not a List counts as no tags, which clears the adapter and
                // shows the empty text.
                showTags(response instanceof List ? (List<FollowTag>) response : null);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // On failure the adapter's rows are left as they were; only the empty text becomes
                // visible, carrying the server message.
                showEmpty(true, message);
            }
        });
    }

    /**
     * The recommended authors under their tags.
     */
    public void showTags(List<FollowTag> tags) {
        // Results that arrive before initView has created the adapter are dropped.
        if (adapter == null) {
            return;
        }
        adapter.setTags(tags);
        // Only the tag list is checked: null or [] shows follow_recommend_empty, while tags that
        // have no users under them still count as non-empty.
        showEmpty(tags == null || tags.isEmpty(), ResourceUtils.getString(R.string.follow_recommend_empty));
    }

    /**
     * An empty keyword goes back to the recommendations.
     */
    private void search(String keyword) {
        // Whitespace-only input also lands here, because the caller trims it first.
        if (TextUtils.isEmpty(keyword)) {
            loadTags();
            return;
        }
        RxApiRequest request = UserSearchRequest.create();
        request.addParam(UserSearchRequest.Params.KEYWORD_KEY, keyword);
        request.request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // Users come from CommenterSet.getList(); any other response type counts as no
                // results, and setUsers(null) empties the list.
                List<Commenter> users = response instanceof CommenterSet ? ((CommenterSet) response).getList() : null;
                adapter.setUsers(users);
                showEmpty(users == null || users.isEmpty(), ResourceUtils.getString(R.string.follow_search_empty));
            }

            @Override
            public void onFailure(int errorCode, String message) {
                showEmpty(true, message);
            }
        });
    }

    /**
     * The text is set even when hiding, so the view always holds the last message.
     */
    private void showEmpty(boolean empty, String text) {
        if (emptyText == null) {
            return;
        }
        emptyText.setText(text);
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
