/*
 * Keeps every row of the detail page in one flat dataList of InKeHolderModel, and each model's
 * type picks the holder built for it. Types 0 and TYPE_COMMENT fall through to the parent's
 * createItemHolder. The comment block is never tracked by index: its place is found by scanning
 * row types. Single inserts use ranged notifications. Removals by type can hit rows spread through
 * the list, so they use one full notifyDataSetChanged. release must run before the rows are
 * dropped, so that ad views leave their current parents.
 */
package com.briterex.video.video.ui;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.briterex.video.R;
import com.briterex.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.video.comment.CommentPresenter2;

import java.util.Iterator;
import java.util.List;

/**
 * The detail page's one list: the header (type 0), the comments (3), a loading row (2), the
 * no-more (4) and empty-comments (5) rows, the related-videos title (6), the related videos (1)
 * and ad rows (7). It adds the comment-block operations the detail screens call.
 */
public class CommentAndRelatedVideoAdapter extends VideoCommentAdapter {
    /**
     * These are the view types stored in each model; 0 is the header's type and has no constant
     * here.
     */
    protected static final int TYPE_RELATED_VIDEO = 1;
    protected static final int TYPE_LOADING = 2;
    protected static final int TYPE_COMMENT = 3;
    protected static final int TYPE_NO_MORE = 4;
    protected static final int TYPE_EMPTY = 5;
    protected static final int TYPE_FOOTER = 6;
    protected static final int TYPE_AD = 7;

    /**
     * Whether the comment rows are in the list; they can be taken out and put back as one block.
     */
    protected boolean commentsVisible = true;

    public CommentAndRelatedVideoAdapter(Context context, CommentPresenter2 presenter, String vid, String ownerUid) {
        super(context, presenter, vid, ownerUid);
    }

    public boolean isCommentsShown() {
        return commentsVisible;
    }

    /**
     * This only records the flag; nothing here adds or removes rows.
     */
    public void setCommentsVisible(boolean visible) {
        commentsVisible = visible;
    }

    /**
     * Inserts the rows at position, in their order.
     */
    public void insertModels(List<InKeHolderModel> models, int position) {
        // Clamping keeps addAll from throwing. With 10 rows, position 50 becomes 10 (append) and
        // position -3 becomes 0.
        int index = Math.max(0, Math.min(position, dataList.size()));
        dataList.addAll(index, models);
        // The notification uses the clamped index so the inserted range matches where the rows
        // really went; an empty models list notifies a range of zero.
        notifyItemRangeInserted(index, models.size());
    }

    /**
     * The number of comment rows held.
     */
    public int getCommentCount() {
        // The whole list is scanned, so the count holds even if comment rows are not next to each
        // other.
        int count = 0;
        for (InKeHolderModel model : dataList) {
            if (model.getType() == TYPE_COMMENT) {
                count++;
            }
        }
        return count;
    }

    /**
     * The row of the first comment; without comments, the row after the header, where the first
     * one goes.
     */
    public int getCommentPosition() {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getType() == TYPE_COMMENT) {
                return i;
            }
        }
        // With no comment rows this falls back to row 1, just under the header, or to 0 on an
        // empty list. For a header plus a loading row it gives 1, so a first comment lands above
        // the loading row.
        return Math.min(1, dataList.size());
    }

    /**
     * A comment just posted: it goes on top of the comments.
     */
    public void addComment(InKeHolderModel comment) {
        // Inserting at the first comment's row pushes the older comments down, so the newest is on
        // top.
        addItem(comment, getCommentPosition());
    }

    public void removeComment(int position) {
        removeItem(position);
    }

    /**
     * Takes out the comment rows and the no-more and empty rows.
     */
    public void clearComments() {
        // One pass takes out all three types; the loading, title, related-video and ad rows stay.
        removeRows(TYPE_COMMENT, TYPE_NO_MORE, TYPE_EMPTY);
    }

    /**
     * Takes out the empty-comments row.
     */
    public void hideEmptyComment() {
        removeRows(TYPE_EMPTY);
    }

    /**
     * Drops every row whose type is one of types.
     */
    private void removeRows(int... types) {
        boolean removed = false;
        Iterator<InKeHolderModel> iterator = dataList.iterator();
        // Going through the iterator's remove keeps the loop from throwing
        // ConcurrentModificationException while it deletes. The break stops a row from being
        // matched twice.
        while (iterator.hasNext()) {
            int type = iterator.next().getType();
            for (int t : types) {
                if (type == t) {
                    iterator.remove();
                    removed = true;
                    break;
                }
            }
        }
        // Only one notification is sent, and none at all if nothing matched, which avoids a
        // needless full rebind.
        if (removed) {
            notifyDataSetChanged();
        }
    }

    /**
     * The share bar was opened or closed on another page: the header follows.
     */
    public void updateState(boolean state) {
        shareBarExpanded = state;
        refreshShareBar(state);
    }

    /**
     * Before the list is dropped for another video: the ad views leave their rows and the rows go.
     */
    public void release() {
        // An ad row carries its View as data. A view that still has a parent cannot be added to
        // another ViewGroup, so it is detached first.
        for (InKeHolderModel model : dataList) {
            if (model.getType() == TYPE_AD && model.getData() instanceof View) {
                View adView = (View) model.getData();
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
            }
        }
        // The rows are cleared after the ad views are detached, so the loop above still sees them.
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Loading, no-more and empty rows share one layout and differ only in their string. The
        // related-videos title uses its own layout and passes 0 for no text.
        switch (viewType) {
            case TYPE_RELATED_VIDEO:
                return new RelatedVideoHolder(inflater.inflate(R.layout.item_detail_related_video, parent, false));
            case TYPE_LOADING:
                return new TextRowHolder(inflater.inflate(R.layout.item_detail_list_text, parent, false), R.string.detail_loading);
            case TYPE_NO_MORE:
                return new TextRowHolder(inflater.inflate(R.layout.item_detail_list_text, parent, false), R.string.comment_no_more);
            case TYPE_EMPTY:
                return new TextRowHolder(inflater.inflate(R.layout.item_detail_list_text, parent, false), R.string.detail_comment_empty);
            case TYPE_FOOTER:
                return new TextRowHolder(inflater.inflate(R.layout.item_detail_related_title, parent, false), 0);
            case TYPE_AD:
                return new VideoDetailRelatedVideoAd(inflater.inflate(R.layout.item_detail_related_ad, parent, false));
            default:
                return super.createItemHolder(parent, viewType);
        }
    }

    /**
     * A row with a fixed text (loading, no more, no comments) or none (the related-videos title).
     */
    static class TextRowHolder extends BaseRecycleViewHolder {
        TextRowHolder(View itemView, @StringRes int text) {
            super(itemView);
            // Android never hands out 0 as a resource id, so 0 here means the layout's text is
            // left as it is.
            if (text != 0) {
                ((TextView) itemView.findViewById(R.id.txt_detail_row)).setText(text);
            }
        }
    }

    /**
     * A related video: cover, title and plays. A tap opens it, in the pager's page or in a new
     * detail screen.
     */
    static class RelatedVideoHolder extends BaseRecycleViewHolder {
        private final SimpleDraweeView cover;
        private final TextView title;
        private final TextView info;

        RelatedVideoHolder(View itemView) {
            super(itemView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.img_related_cover);
            title = (TextView) itemView.findViewById(R.id.txt_related_title);
            info = (TextView) itemView.findViewById(R.id.txt_related_info);
        }

        @Override
        public void bindData(Object data, int position) {
            final NiceVideo video = (NiceVideo) data;
            // A null pic skips setImageURI and leaves the cover untouched.
            if (video.getPic() != null) {
                cover.setImageURI(video.getPic());
            }
            title.setText(video.getTitle());
            // The play count goes through NiceVideo.getWstr before it fills the view_time_2
            // format.
            info.setText(String.format(ResourceUtils.getString(R.string.view_time_2), NiceVideo.getWstr(video.getPlaycnt())));
            // Set on each bind, after the adapter's own row listener, which only serves comments.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this bind's video, so a recycled row opens the video
                    // it shows now.
                    openVideo(video);
                }
            });
        }

        private void openVideo(NiceVideo video) {
            Context context = getContext();
            // DetailPageVideoActivity is checked first; any other kind of context ignores the tap.
            if (context instanceof DetailPageVideoActivity) {
                ((DetailPageVideoActivity) context).updateVideo(video);
            } else if (context instanceof AbstractVideoActivity) {
                ((AbstractVideoActivity) context).openAutoPlay(video);
            }
        }
    }
}
