/*
 * Lists the device's video files and hands the tapped one to PublishVideoActivity. onCreate builds
 * the list with its adapter first. It then loads at once when read-storage permission is held, or
 * asks for it and loads from onRequestPermissionsResult. Every path ends in showVideos, which
 * refreshes the adapter and toggles the empty text, and the videos list is the adapter's only
 * data, refilled in place.
 */
package com.briterex.video.shoot.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.base.TtkSwipeBackActivity;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.time.DurationFormatter;
import com.briterex.video.publish.ui.PublishVideoActivity;
import com.briterex.video.shoot.entity.LocalVideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频: the videos of the device's media store, newest first; a tap opens the publish screen
 * for that video.
 */
public class LocalVideoActivity extends TtkSwipeBackActivity {

    private static final int REQUEST_READ_STORAGE = 1;
    /**
     * Column order here fixes the cursor indices used in loadVideos: 0 is the path, 1 the duration
     * in ms, 2 the size in bytes.
     */
    private static final String[] PROJECTION = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE};

    private final List<LocalVideoInfo> videos = new ArrayList<>();
    private RecyclerView listView;
    private TextView emptyView;

    public static void start(Context context) {
        Intent intent = new Intent(context, LocalVideoActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; without
        // it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_list);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.local_video_title);
        findViewById(R.id.title_right_btn).setVisibility(View.GONE);
        findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        emptyView = (TextView) findViewById(R.id.publish_list_empty);
        emptyView.setText(R.string.local_video_empty);
        listView = (RecyclerView) findViewById(R.id.publish_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before any loading so showVideos can always call getAdapter() on
        // it.
        listView.setAdapter(new VideoAdapter());
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadVideos();
        } else {
            // The answer arrives in onRequestPermissionsResult with REQUEST_READ_STORAGE; until
            // then the list and empty text stay as inflated.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_READ_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without the permission the list stays empty.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_READ_STORAGE) {
            if (granted) {
                loadVideos();
            } else {
                showVideos();
            }
        }
    }

    /**
     * Reads the media store's videos whose files are there.
     */
    private void loadVideos() {
        // Clearing first keeps a second load from adding every video twice.
        videos.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                LocalVideoInfo info = new LocalVideoInfo();
                info.path = cursor.getString(0);
                info.duration = cursor.getLong(1);
                info.size = cursor.getLong(2);
                // Media store rows can outlive their files, so rows with a null path or no regular
                // file at that path are skipped.
                if (info.path != null && new File(info.path).isFile()) {
                    videos.add(info);
                }
            }
            // Closed only on the non-null branch; a null cursor leaves the list empty and still
            // reaches showVideos.
            cursor.close();
        }
        showVideos();
    }

    private void showVideos() {
        listView.getAdapter().notifyDataSetChanged();
        // The empty text shows when no video passed the checks or when permission was refused.
        emptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_video, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made, and
            // views are looked up by id on each bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The row shows the file name from the path (/sdcard/DCIM/a.mp4 gives a.mp4) and the
            // size in MB as a double, so 5,242,880 bytes gives 5.0.
            final LocalVideoInfo info = videos.get(position);
            ((TextView) holder.itemView.findViewById(R.id.publish_item_title)).setText(new File(info.path).getName());
            ((TextView) holder.itemView.findViewById(R.id.publish_item_detail)).setText(ResourceUtils.getString(
                    R.string.publish_video_detail, DurationFormatter.format(info.duration), info.size / (1024 * 1024.0)));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // info is the final local from this bind, so each row opens its own video even
                    // after the holder is reused for another position.
                    PublishVideoActivity.start(LocalVideoActivity.this, info);
                }
            });
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
