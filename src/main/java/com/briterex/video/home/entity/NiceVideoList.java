/*
 * Holds one page of videos with its paging offset and converts the raw NiceVideo list into
 * InKeHolderModel wrappers for list display. Every transform overload forwards to the
 * five-argument form. That form tags each video with channel, author-page and related-video data,
 * stores the wrapped list on the argument and returns that same argument. isLastOffset tells
 * callers when no more pages remain.
 */
package com.briterex.video.home.entity;

import android.text.TextUtils;

import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.storage.image.ImageFileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"serial"})
public class NiceVideoList implements Serializable {

    public static final String NICE_VIDEO_LIST_INFO = "nice_video_info";

    String offset;//下拉刷新获取新数据传入的值（一般为-1），上拉加载更多（一般为返回值的offet值）
    String length;//每页请求的条数
    List<NiceVideo> list;
    ArrayList<InKeHolderModel> newList;

    public static final String OFFSET_OVER = "-1";

    /**
     * Whether a page's offset says the list has ended: an empty (or null) offset, or OFFSET_OVER
     * ("-1").
     */
    public static boolean isLastOffset(String offset) {
        return TextUtils.isEmpty(offset) || OFFSET_OVER.equals(offset);
    }

    // This returns the argument, not this; the receiver's own fields are left untouched.
    public NiceVideoList transform(NiceVideoList niceVideoList) {
        return transform(niceVideoList, null, false, false, null);
    }

    public NiceVideoList transform(NiceVideoList niceVideoList, TabInfo.TabInfoItem tabInfoItem) {
        return transform(niceVideoList, tabInfoItem, false, false, null);
    }

    public NiceVideoList transform(NiceVideoList niceVideoList, boolean isFromAuthorPage) {
        return transform(niceVideoList, null, isFromAuthorPage, false, null);
    }

    public NiceVideoList transformToRelativedVideo(NiceVideoList niceVideoList, String vid, boolean isFromAuthorPage) {
        return transform(niceVideoList, null, isFromAuthorPage, true, vid);
    }

    // Each NiceVideo is changed in place before it is wrapped, so list and newList refer to the
    // same video objects. An empty or null list still produces an empty, non-null newList.
    // Example: a tab whose id is TAB_ID_4_21_0 sets looping and prepares the image file for every
    // video, while any other tab only sets the channel.
    public NiceVideoList transform(NiceVideoList niceVideoList, TabInfo.TabInfoItem tabInfoItem, boolean isFromAuthorPage, boolean isRelativedVideo, String relativedVid) {
        List<NiceVideo> niceVideos = niceVideoList.getList();
        ArrayList<InKeHolderModel> newList = new ArrayList<>();
        if (!ListUtils.isEmpty(niceVideoList.getList())) {
            // Wrappers are added in list order, so positions in newList match positions in list.
            for (NiceVideo niceVideo : niceVideos) {
                if (tabInfoItem != null) {
                    niceVideo.setChannel(tabInfoItem);
                    if (tabInfoItem.id.equals(TabInfo.TAB_ID_4_21_0)) { // 动图
                        niceVideo.setLooping(true);
                        ImageFileUtils.prepareImageFile(niceVideo);
                    }
                }
                niceVideo.setFromAuthorPage(isFromAuthorPage);
                niceVideo.setRelativedVideo(isRelativedVideo);
                niceVideo.setRelativedVid(relativedVid);
                newList.add(new InKeHolderModel(niceVideo));
            }
        }
        // This replaces any earlier newList, including holders inserted through add.
        niceVideoList.setNewList(newList);
        return niceVideoList;
    }


    public ArrayList<InKeHolderModel> getNewList() {
        return newList;
    }

    public void setNewList(ArrayList<InKeHolderModel> newList) {
        this.newList = newList;
    }

    public String getOffset() {
        return offset;
    }

    public String getLength() {
        return length;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public List<NiceVideo> getList() {
        return list;
    }

    public void setList(List<NiceVideo> list) {
        this.list = list;
    }

    // Only the wrapped list changes; list is not touched, and nothing happens before newList
    // exists. position must lie between 0 and size, or ArrayList throws IndexOutOfBoundsException.
    public void add(InKeHolderModel holder, int position) {
        if (newList != null) {
            newList.add(position, holder);
        }
    }
}
