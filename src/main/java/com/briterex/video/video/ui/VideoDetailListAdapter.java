/*
 * Keeps the detail-page list in one adapter: a header row at position 0, then a block of comment
 * rows, an optional loading row and a footer, then related-video rows. Every row of the comment
 * block is also kept in extraModels at its list position minus one, so setCommentsVisible can take
 * the whole block out and put it back after the header. insertPos follows the list position just
 * past the last comment, and each insert or removal moves it so the loading row, footer and
 * related videos land after the comments.
 */
package com.briterex.video.video.ui;

import android.content.Context;

import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.video.comment.CommentPresenter2;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页的列表Adapter
 */

public class VideoDetailListAdapter extends CommentAndRelatedVideoAdapter {

    private boolean hasContent = false;

    private boolean loadingVisible = false;

    private boolean footerAdded = false;

    /**
     * Starts at 1 because position 0 holds the header; it is one plus the number of comment rows
     * in the block.
     */
    private int insertPos = 1;// comment/loading插入位置

    private int relatedCount = 0;//相关视频个数

    List<InKeHolderModel> extraModels = new ArrayList<>();

    public VideoDetailListAdapter(Context context, CommentPresenter2 commentPresenter2,
                                  String vid, String ownerUid) {
        super(context, commentPresenter2, vid, ownerUid);
    }


    public int getRelatedCount() {
        return relatedCount;
    }

    /**
     * 添加一页评论
     *
     * @param hasMore  是否有更多评论
     */
    public void appendComments(List<InKeHolderModel> comments, boolean hasMore) {
        if (!ListUtils.isEmpty(comments)) {
            hasContent = true;
            if (isCommentsShown()) {
                insertModels(comments, insertPos);
            }
            // Updated even while comments are hidden, so addExtraModels can later restore the full
            // block. Example: 10 comments into an empty block go to positions 1 to 10 and indices
            // 0 to 9, and insertPos becomes 11.
            extraModels.addAll(insertPos - 1, comments);
            insertPos += comments.size();
            // The loading row (type 2) sits at insertPos. When no further pages are expected, it
            // is taken out of extraModels, and of the visible list while comments are shown.
            if (hasMore && !loadingVisible) {
                // Relies on hasContent, set above; with insertPos 11 the loading row goes to
                // position 11.
                addLoadingModel();
                loadingVisible = true;
            } else if (!hasMore && loadingVisible) {
                if (isCommentsShown()) {
                    removeItem(insertPos);
                }
                extraModels.remove(insertPos - 1);
                loadingVisible = false;
            }
            addFooterModel();
        }
    }

    /**
     * A posted comment goes on top of the comments; the rows after it move down one.
     */
    @Override
    public void addComment(InKeHolderModel comment) {
        // The new row's index in extraModels is its list position minus one.
        int position = getCommentPosition();
        addItem(comment, position);
        extraModels.add(position - 1, comment);
        insertPos++;
    }

    /**
     * A deleted comment leaves the list; the rows after it move up one.
     */
    @Override
    public void removeComment(int position) {
        super.removeComment(position);
        // Only positions inside the comment block, 1 to insertPos - 1, change extraModels and
        // insertPos; removing any other row leaves them alone.
        if (position > 0 && position < insertPos) {
            extraModels.remove(position - 1);
            insertPos--;
        }
    }

    private void addFooterModel() {
        if (!footerAdded) {
            footerAdded = true;
            InKeHolderModel footerModel = new InKeHolderModel<Object>(TYPE_FOOTER, null);
            if (isCommentsShown()) {
                // The footer goes after the loading row when there is one; in the example it lands
                // at position 12 and index 11.
                addItem(footerModel, loadingVisible ? insertPos + 1 : insertPos);
            }
            extraModels.add(loadingVisible ? insertPos : insertPos - 1, footerModel);
        }
    }

    /**
     * 移除评论相关的条目
     */
    public void removeExtraModels() {
        getItems().removeAll(extraModels);
        notifyDataSetChanged();
    }

    /**
     * 添加评论相关的条目
     */
    public void addExtraModels() {
        getItems().addAll(1,extraModels);
        notifyDataSetChanged();
    }

    @Override
    public void setCommentsVisible(boolean visible) {
        super.setCommentsVisible(visible);
        // Set after the parent call so the add or remove below and later position maths see the
        // new state.
        commentsVisible = visible;
        if (visible) {
            addExtraModels();
        } else {
            removeExtraModels();
        }
    }

    /**
     * First list position after the comment block: with insertPos 11 and a loading row it returns
     * 13, without one 12, and with comments hidden always 1.
     */
    public int getCommentsEndPosition() {
        int position = 0;
        position = insertPos;
        if (hasContent) {
            position += (loadingVisible ? 2 : 1); // loading, footer
        }
        if (!commentsVisible) {
            position = 1;
        }
        return position;
    }

    public void addLoadingModel() {
        if (hasContent) {
            InKeHolderModel<Object> loadingModel = new InKeHolderModel<>(TYPE_LOADING, null);
            if (isCommentsShown()) {
                addItem(loadingModel, insertPos);
            }
            extraModels.add(insertPos - 1, loadingModel);
        }
    }

    public void addHeaderModel() {
        addItem(new InKeHolderModel(0, null), 0);
    }

    public void addNoticeModel() {
        addItem(new InKeHolderModel(TYPE_NO_MORE, null));

    }

    public void addEmptyModel() {
        addItem(new InKeHolderModel(TYPE_EMPTY, null));
    }

    public void addRelatedVideos(List<InKeHolderModel> videos) {
        if (!ListUtils.isEmpty(videos)) {
            addItems(videos);
            relatedCount += videos.size();
        }
    }

    /**
     * 插入一个相关视频条目
     */
    public void addRelatedModel(InKeHolderModel placeholder) {
        // Shadows the field: 1, just after the header, while comments are hidden, otherwise the
        // end of the comment block, so each new related video goes above the earlier ones.
        int insertPos = 1;
        removeTrailingNotice();
        if (commentsVisible) {
            insertPos = this.insertPos + (hasContent ? (loadingVisible ? 2 : 1) : 0);
        }
        addItem(placeholder, insertPos);
        relatedCount++;
    }

    public void removeTrailingNotice(){
        // dataList must not be empty, or get(-1) throws IndexOutOfBoundsException.
        int last = dataList.size() - 1;
        InKeHolderModel tailModel = dataList.get(last);
        if (tailModel.getType() == TYPE_NO_MORE
                || tailModel.getType() == TYPE_EMPTY) {
            removeItem(last);
        }
    }
    /**
     * Joins related videos at positions 1 to size as vid|plfrom pairs separated by commas,
     * dropping the last comma; null when hasContent is false, size is 0 or less, or none is found.
     */
    public String getVideoIds(int size) {
        String ids = null;
        if (hasContent && size > 0) {
            StringBuffer buffer = new StringBuffer();
            InKeHolderModel model;
            NiceVideo video;
            for (int i = 0; i < size; i++) {
                model = dataList.get(i + 1);// 跳过第0项
                if (model.getType() == TYPE_RELATED_VIDEO) {
                    video = (NiceVideo) model.getData();
                    buffer.append(video.getVid()).append("|").append(video.getPlfrom()).append(",");
                }
            }
            ids = buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1).toString() : null;
        }
        return ids;
    }
    /**
     * True only for types other than header 0, no-more, related video, ad, loading and footer;
     * negative positions give false.
     */
    public boolean isContentItem(int position){
        if (position < 0) {
            return false;
        }
        boolean isContent = true;
        int type = dataList.get(position).getType();
        if (type == 0
            || type == TYPE_NO_MORE

            ) {
            isContent = false;
        } else{
            isContent = !(type == TYPE_RELATED_VIDEO
                    ||type == TYPE_AD
                    ||type == TYPE_LOADING
                    ||type == TYPE_FOOTER);
        }
        return isContent;
    }
}
