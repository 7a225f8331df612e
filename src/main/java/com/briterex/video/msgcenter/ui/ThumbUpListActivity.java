/*
 * Shows, page by page, the users who liked one comment, using MyListActivity for the list and the
 * scroll handling. start puts the video and comment ids into the intent, and loadPage reads them
 * back on every request. For pages after the first, loadPage also sends the id of the last row as
 * a cursor. Each parsed page goes to showUsers, which appends it through showPage, and a tap on a
 * row opens that user's page.
 */
package com.briterex.video.msgcenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.briterex.video.R;
import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.msgcenter.entity.LikedUser;
import com.briterex.video.my.ui.MyListActivity;

import java.util.List;

/**
 * The users who liked a comment (getLikeUsersUrl with the headers vid, cid and lastid, the id of
 * the last user shown, empty for the first page). A row opens the user's page.
 */
public class ThumbUpListActivity extends MyListActivity<LikedUser> implements LikedUserView {

    /**
     * Intent keys shared by start and loadPage; both must use the same names, or the request goes
     * out without ids.
     */
    private static final String EXTRA_VID = "vid";
    private static final String EXTRA_CID = "cid";

    public static void start(Context context, String vid, String cid) {
        Intent intent = new Intent(context, ThumbUpListActivity.class);
        intent.putExtra(EXTRA_VID, vid);
        intent.putExtra(EXTRA_CID, cid);
        context.startActivity(intent);
    }

    ImageView titleBackBtn;
    TextView titleCloseBtn;
    TextView titleTv;
    TextView titleRightBtn;
    ImageView titleRightImage;
    RecyclerView recyclerView;

    /**
     * Request for one page of likers; parseResponse turns the data into a List of LikedUser, which
     * is what onSuccess casts the result to.
     */
    static class LikeUsersRequest extends BaseRequest {
        @Override
        public String getUrl() {
            return ApiUrls.getLikeUsersUrl;
        }

        @Override
        public Object parseResponse(String data) {
            return Json.fromJsonList(data, LikedUser.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which sets the layout and starts the first load.
        ButterKnife.bind(this);
    }

    public void onViewClicked(View view) {
        finish();
    }

    @Override
    protected int getTitleRes() {
        return R.string.my_liked_users;
    }

    @Override
    protected int getEmptyRes() {
        return R.string.my_liked_users_empty;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_my_user;
    }

    @Override
    public long getLastId() {
        List<LikedUser> users = getItems();
        return users.isEmpty() ? 0 : users.get(users.size() - 1).getId();
    }

    @Override
    protected void loadPage(boolean refresh) {
        RxApiRequest request = new LikeUsersRequest();
        request.addHeader("vid", getIntent().getStringExtra(EXTRA_VID));
        request.addHeader("cid", getIntent().getStringExtra(EXTRA_CID));
        // No lastid asks for the newest likes.
        request.addHeader("lastid", refresh ? "" : String.valueOf(getLastId()));
        // Any non-empty page counts as possibly followed by more; only an empty reply stops
        // scrolling from asking again.
        request.request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                @SuppressWarnings("unchecked")
                List<LikedUser> users = (List<LikedUser>) result;
                // The list is loaded once, from empty, so each page is appended.
                showUsers(users, !users.isEmpty());
            }

            @Override
            public void onFailure(int code, String message) {
                showPageFailed(message);
            }
        });
    }

    @Override
    public void showUsers(List<LikedUser> list, boolean hasMore) {
        showPage(list, hasMore, false);
    }

    @Override
    protected void bindItem(View itemView, LikedUser user, int position) {
        ((SimpleDraweeView) itemView.findViewById(R.id.my_user_portrait)).setImageURI(user.getPortrait());
        ((TextView) itemView.findViewById(R.id.my_user_nick)).setText(user.getNick());
        ((TextView) itemView.findViewById(R.id.my_user_time)).setText(user.getTime());
    }

    @Override
    protected void onItemClick(LikedUser user, int position) {
        AuthorActivity.start(this, user.getUid());
    }
}
