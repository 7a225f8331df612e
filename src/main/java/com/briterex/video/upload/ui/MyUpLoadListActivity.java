package com.briterex.video.upload.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.base.TtkSwipeBackActivity;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.base.utils.json.Json;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.NiceVideoList;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的上传: the user's published videos (myUploadsUrl), newest first. Pages come with the header
 * offset ("" for the first page; a reply offset of "" or "-1" ends the list); the next page loads
 * when the list is scrolled to its end.
 */
public class MyUpLoadListActivity extends TtkSwipeBackActivity {

    private final List<NiceVideo> videos = new ArrayList<>();
    private RecyclerView listView;
    private TextView emptyView;
    private String offset = "";
    private boolean loading;
    private boolean hasMore = true;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyUpLoadListActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_list);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.upload_list_title);
        findViewById(R.id.title_right_btn).setVisibility(View.GONE);
        findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        emptyView = (TextView) findViewById(R.id.publish_list_empty);
        emptyView.setText(R.string.upload_list_empty);
        listView = (RecyclerView) findViewById(R.id.publish_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(new VideoAdapter());
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!loading && hasMore && layoutManager.findLastVisibleItemPosition() >= videos.size() - 1) {
                    loadPage(false);
                }
            }
        });
        loadPage(true);
    }

    private void loadPage(final boolean refresh) {
        loading = true;
        RxApiRequest request = new BaseRequest() {
            @Override
            public String getUrl() {
                return ApiUrls.myUploadsUrl;
            }

            @Override
            public Object parseResponse(String data) {
                return Json.fromJson(data, NiceVideoList.class);
            }
        };
        request.addHeader("offset", refresh ? "" : offset);
        request.request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                loading = false;
                NiceVideoList page = (NiceVideoList) result;
                offset = page.getOffset();
                hasMore = !ListUtils.isEmpty(page.getList()) && !TextUtils.isEmpty(offset)
                        && !NiceVideoList.OFFSET_OVER.equals(offset);
                if (refresh) {
                    videos.clear();
                }
                if (page.getList() != null) {
                    videos.addAll(page.getList());
                }
                listView.getAdapter().notifyDataSetChanged();
                emptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int code, String message) {
                loading = false;
                ToastUtils.show(message);
            }
        });
    }

    private class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_video, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NiceVideo video = videos.get(position);
            ((SimpleDraweeView) holder.itemView.findViewById(R.id.publish_item_cover)).setImageURI(video.getPic());
            ((TextView) holder.itemView.findViewById(R.id.publish_item_title)).setText(video.getTitle());
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
