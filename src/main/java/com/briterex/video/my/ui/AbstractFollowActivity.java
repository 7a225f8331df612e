/*
 * Shows a scrolling list of users that grows one page at a time as the user nears its end.
 * onCreate wires the title bar and the list, asks the subclass for its title texts, then loads the
 * first page. After that, the scroll listener keeps calling loadPage. The loading and hasMore
 * flags turn those calls into at most one request at a time, and none after the last page. Each
 * reply stores the server's cursor in offset, which the subclass's createRequest reads for the
 * next page, and its rows are appended to the adapter.
 */
package com.briterex.video.my.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterex.video.FollowRecommendActivity;
import com.briterex.video.R;
import com.briterex.video.author.event.AuthorInfoEvent;
import com.briterex.video.base.TtkSwipeBackActivity;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.follow.ui.FollowUserAdapter;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.video.entity.Commenter;
import com.briterex.video.video.entity.CommenterSet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of users (follows or fans) under a title bar. Subclasses set the title and build
 * the request for the next page; offset is the cursor the server gave with the last page.
 */
public abstract class AbstractFollowActivity extends TtkSwipeBackActivity {
    /**
     * Loading starts again when the last visible row is this close to the end.
     */
    private static final int LOAD_AHEAD = 3;

    protected TextView titleTv;
    protected ImageView titleRightImage;
    protected TextView abnormalFollowNoResultTextAbove;
    protected TextView abnormalFollowNoResulTextBelow;
    /**
     * Empty means no page has loaded yet. createRequest sends it as it stands, and loadPage uses
     * its emptiness to tell that a reply is for the first page.
     */
    protected String offset = "";

    private View emptyView;
    private FollowUserAdapter adapter;
    /**
     * Blocks a second request while one is pending; both success and failure reset it.
     */
    private boolean loading = false;
    /**
     * Set false by an empty page or a final cursor. Nothing here sets it back, so the list never
     * loads again after that.
     */
    private boolean hasMore = true;

    /**
     * Sets the title texts; it runs before the first request is built.
     */
    protected abstract void configureTitle();

    public abstract RxApiRequest createRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleRightImage = (ImageView) findViewById(R.id.title_right_image);
        abnormalFollowNoResultTextAbove = (TextView) findViewById(R.id.abnormal_follow_no_result_text_above);
        abnormalFollowNoResulTextBelow = (TextView) findViewById(R.id.abnormal_follow_no_result_text_below);
        emptyView = findViewById(R.id.follow_list_empty);
        findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowRecommendActivity.start(AbstractFollowActivity.this);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.follow_list_recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FollowUserAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // For example, with 20 rows, showing row 17 or beyond triggers a load. loadPage
                // drops the call if a request is pending or the list has ended.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - LOAD_AHEAD) {
                    loadPage();
                }
            }
        });

        // The title texts are set before the first request goes out.
        configureTitle();
        loadPage();
    }

    /**
     * A follow change made on another screen, such as the user's page opened from a row, shows
     * on the rows here too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AuthorInfoEvent event) {
        adapter.updateFollowState(event.isFollowed(), event.getUid());
    }

    private void loadPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // Read before the request, because onSuccess overwrites offset.
        final boolean firstPage = TextUtils.isEmpty(offset);
        createRequest().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                loading = false;
                List<Commenter> users = new ArrayList<>();
                // A reply of another type leaves users empty and offset unchanged, which ends the
                // list.
                if (response instanceof CommenterSet) {
                    CommenterSet set = (CommenterSet) response;
                    if (set.getList() != null) {
                        users = set.getList();
                    }
                    offset = set.getOffset();
                }
                // An empty or "-1" cursor, or an empty page, ends the list.
                hasMore = !users.isEmpty() && !NiceVideoList.isLastOffset(offset);
                adapter.addUsers(users);
                // Only the first page decides the empty view; a later empty page just ends loading
                // and leaves the rows shown.
                if (firstPage) {
                    emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                loading = false;
                // A failure keeps hasMore and offset, so the next scroll retries the same page.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(message);
                }
            }
        });
    }
}
