/*
 * Keeps one DataShareModel per key, created lazily by model() when either side registers, plus a
 * per-key set of vids handed to the detail page. Vids enter that set through putItems and getItems
 * (via remember) or recordShare, and isFromList searches the sets of all keys. unregister drops
 * both the model and the vids. clear only detaches the detail activity and forgets the vids, so
 * the list side stays reachable.
 */
package com.briterex.video.home.ui;

import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.home.DataShareModel;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.video.ui.DetailPageVideoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Links a feed list (a DataSharer) with the detail page opened from it. Both register under the
 * same key, the list's channel name: the detail page takes its videos from the list, follows the
 * list's new pages, and moves the list along as it pages.
 */
public class VideoListManager {

    private static VideoListManager instance;

    private final Map<String, DataShareModel> models = new HashMap<>();
    /** Vids each key's list handed to the detail page. */
    private final Map<String, Set<String>> listVids = new HashMap<>();

    /**
     * Lazy singleton; being synchronized, two racing first calls still create a single instance.
     */
    public static synchronized VideoListManager getInstance() {
        if (instance == null) {
            instance = new VideoListManager();
        }
        return instance;
    }

    private VideoListManager() {
    }

    /**
     * Either register call may come first; whichever arrives first creates the model that the
     * other then fills in.
     */
    private DataShareModel model(String key) {
        DataShareModel model = models.get(key);
        if (model == null) {
            model = new DataShareModel();
            models.put(key, model);
        }
        return model;
    }

    public void register(String key, DataSharer dataSharer) {
        model(key).setDataSharer(dataSharer);
    }

    public void register(String key, DetailPageVideoActivity activity) {
        model(key).setTargetActivity(activity);
    }

    /**
     * Drops the list and its detail page for key.
     */
    public void unregister(String key) {
        models.remove(key);
        listVids.remove(key);
    }

    /**
     * A new page of key's list: the detail page open on that list gets its videos too.
     */
    public void putItems(String key, ArrayList<InKeHolderModel> items) {
        // Rows whose data is not a NiceVideo are dropped before anything else sees the page.
        List<InKeHolderModel> videos = videosOnly(items);
        // Vids are recorded even when no detail page is open, so isFromList already knows them.
        remember(key, videos);
        DataShareModel model = models.get(key);
        // A page with no video rows sends nothing to the activity.
        if (model != null && model.getTargetActivity() != null && !videos.isEmpty()) {
            model.getTargetActivity().setVideoList(videos);
        }
    }

    /**
     * The videos of key's list from vid on, or null when there is no such list or vid.
     */
    public List<InKeHolderModel> getItems(String key, String vid) {
        DataShareModel model = models.get(key);
        if (model == null || model.getDataSharer() == null) {
            return null;
        }
        // A null from the DataSharer (vid not in its list) is passed straight on, and nothing is
        // recorded.
        List<InKeHolderModel> items = model.getDataSharer().getVideosFrom(vid);
        if (items != null) {
            remember(key, items);
        }
        return items;
    }

    /**
     * The detail page moved to vid: the list follows it and loads more near its end.
     */
    public void setCurrentId(String key, String vid) {
        DataShareModel model = models.get(key);
        if (model != null && model.getDataSharer() != null) {
            // Scrolling happens before the load-more check, so the list already sits at vid when
            // it decides whether vid is near its end.
            model.getDataSharer().scrollToVideo(vid);
            model.getDataSharer().checkLoadMore(vid);
        }
    }

    /**
     * The detail page of key closed; the list stays registered.
     */
    public void clear(String key) {
        DataShareModel model = models.get(key);
        if (model != null) {
            model.setTargetActivity(null);
        }
        listVids.remove(key);
    }

    /**
     * Records that the detail page of key shows vid.
     */
    public void recordShare(String key, String vid) {
        // The key's set is created on first use, and duplicate vids are absorbed by the set.
        Set<String> vids = listVids.get(key);
        if (vids == null) {
            vids = new HashSet<>();
            listVids.put(key, vids);
        }
        vids.add(vid);
    }

    /**
     * Whether the video came to the detail page from a registered list.
     */
    public boolean isFromList(NiceVideo video) {
        if (video == null || video.getVid() == null) {
            return false;
        }
        // Any key counts: a vid recorded under one list answers true whichever detail page asks.
        for (Set<String> vids : listVids.values()) {
            if (vids.contains(video.getVid())) {
                return true;
            }
        }
        return false;
    }

    private void remember(String key, List<InKeHolderModel> items) {
        for (InKeHolderModel item : items) {
            if (item.getData() instanceof NiceVideo) {
                recordShare(key, ((NiceVideo) item.getData()).getVid());
            }
        }
    }

    /**
     * Null items and rows with non-NiceVideo data are skipped; a null list yields an empty list,
     * never null.
     */
    private static List<InKeHolderModel> videosOnly(List<InKeHolderModel> items) {
        List<InKeHolderModel> videos = new ArrayList<>();
        if (items != null) {
            for (InKeHolderModel item : items) {
                if (item != null && item.getData() instanceof NiceVideo) {
                    videos.add(item);
                }
            }
        }
        return videos;
    }
}
