/*
 * Holds one top-level comment with its like and reply data, and keeps two reply lists in step:
 * replies loaded from the server in ReplyInfo.commentlist and replies the user just posted locally
 * in ReplyInfo.myNewReplys. getCommentReplylist rebuilds the merged list on each call and keeps it
 * in totalReplyList, which publishing and removal then edit directly. When a server page arrives,
 * addCommentReplys first drops local replies whose cid the page contains, so a reply present in
 * both is listed once. ReplyInfo.count holds the reply total and moves by one on each publish or
 * removal.
 */
package com.briterex.video.video.entity;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.briterex.video.base.utils.collection.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Comment implements UserProfile, Serializable, Comparable<Comment> {

    String likecnt;

    String excellent;

    String content;

    long time;

    String nick;

    String cid;

    String uid;

    Replydetail replydetail;

    /**
     * Starts with count 0, an empty offset and an empty commentlist; myNewReplys stays null until
     * the first publish.
     */
    ReplyInfo replyInfo = new ReplyInfo();

    String portrait;

    String replyUserName;

    String replycid;

    String likestatus;

    boolean isOpen = false;

    public String vippic;

    /**
     * Compares loaded plus local replies with the total. For example, count 5 with 3 loaded and 2
     * local gives true; with 3 loaded and none local, 3 differs from 5 and gives false.
     */
    public boolean isHasGetAllReplyWhenMoreThanTwo() {
        return getCommentReplylist().size() == replyInfo.count;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public String getOffset() {
        return replyInfo.offset;

    }

    public void setOffset(String offset) {
        replyInfo.offset = offset;
    }

    @Override
    public String getVippic() {
        return vippic;
    }

    public void setReplyCnt(int cnt) {
        replyInfo.count = cnt;
    }

    public int getReplyCnt() {
        return replyInfo.count;
    }

    /**
     * Last merged list built by getCommentReplylist; it is null until that method first runs,
     * which is why publishCommentReplys checks it.
     */
    List<CommentReply> totalReplyList;

    /**
     * 此列表放的是包括本地回复内容的总的回复列表
     */
    public List<CommentReply> getCommentReplylist() {
        // A fresh list on each call, with server replies first and local ones after; a caller
        // holding an older result does not see later publishes or removals.
        totalReplyList = new ArrayList<>();
        if (replyInfo != null && !ListUtils.isEmpty(replyInfo.commentlist)) {
            totalReplyList.addAll(replyInfo.commentlist);
        }
        if (replyInfo != null && !ListUtils.isEmpty(replyInfo.myNewReplys)) {
            totalReplyList.addAll(replyInfo.myNewReplys);
        }
        return totalReplyList;
    }

    /**
     * 服务器加载下来的评论(评论列表对应的数据)
     */
    public void addCommentReplys(List<CommentReply> replys) {
        // Runs before the addAll so that local copies are dropped in favour of the server's.
        removeMyNewReplyIfCommentsContained(replys);
        if (replyInfo == null) {
            replyInfo = new ReplyInfo();
        }
        replyInfo.commentlist.addAll(replys);
    }

    /**
     * 防止已经加载了评论列表
     * 又去删除本地已经回复的列表内容
     */
    private void removeMyNewReplyIfCommentsContained(List<CommentReply> replys) {
        if (replyInfo == null || ListUtils.isEmpty(replyInfo.myNewReplys)) return;
        Iterator<CommentReply> iterator = replyInfo.myNewReplys.iterator();
        while (iterator.hasNext()) {
            CommentReply newReply = iterator.next();
            Iterator<CommentReply> iterator2 = replys.iterator();
            while (iterator2.hasNext()) {
                CommentReply reply = iterator2.next();
                // Matches by cid, not equals, and reply.getCid() must be non-null. The local reply
                // is also taken out of the cached merged list so the two agree, and each local
                // reply is removed at its first match only.
                if (reply.getCid().equals(newReply.getCid())) {
                    if (!ListUtils.isEmpty(totalReplyList) && totalReplyList.contains(newReply)) {
                        totalReplyList.remove(newReply);
                    }
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * 自己发布的评论(发布了评论之后的对应的回复数据)
     */
    public void publishCommentReplys(CommentReply newReply) {
        if (totalReplyList != null){
            // Also adds to the cached merged list, so a holder of the last getCommentReplylist
            // result sees the new reply without a rebuild.
            totalReplyList.add(newReply);
        }
        if (replyInfo == null) {
            replyInfo = new ReplyInfo();
        }
        // Creates the list on the first publish, since ReplyInfo leaves it null.
        if (ListUtils.isEmpty(replyInfo.myNewReplys)) {
            replyInfo.myNewReplys = new ArrayList<>();
        }
        replyInfo.myNewReplys.add(newReply);
        // For example, count 4 becomes 5, and isHasGetAllReplyWhenMoreThanTwo then compares
        // against 5.
        replyInfo.count = replyInfo.count + 1;
    }

    /**
     * 删除回复(也是删除的本地的数据)
     */
    public void removeMyCommentReplys(CommentReply myReply) {
        if (!ListUtils.isEmpty(totalReplyList) && totalReplyList.contains(myReply)) {
            totalReplyList.remove(myReply);
        }
        if (replyInfo == null || ListUtils.isEmpty(replyInfo.commentlist)) {
            // do nothing
        } else {
            // Server replies are matched by equals here; local replies below are matched by cid.
            if (replyInfo.commentlist.contains(myReply)) {
                replyInfo.commentlist.remove(myReply);
            }
        }
        if (replyInfo == null) return;
        // count drops for a server-loaded reply as well as for a local one.
        if (!ListUtils.isEmpty(replyInfo.myNewReplys)) {
            Iterator<CommentReply> iterator = replyInfo.myNewReplys.iterator();
            while (iterator.hasNext()) {
                CommentReply reply = iterator.next();
                if (reply.getCid().equals(myReply.getCid())) {
                    // Removes through the list rather than the iterator, so the break right after
                    // is needed to avoid advancing the iterator again.
                    replyInfo.myNewReplys.remove(reply);
                    break;
                }
            }
        }
        replyInfo.count = replyInfo.count - 1;
    }

    public void setPraise(boolean isPraise) {
        // likestatus is "1" for liked and "0" otherwise; isPraise reads null or empty as not
        // liked.
        this.likestatus = isPraise ? "1" : "0";
    }

    public boolean isPraise() {
        if (TextUtils.isEmpty(likestatus)) return false;
        return likestatus.equals("1");
    }

    public Replydetail getReplydetail() {
        return replydetail;
    }

    public void setReplydetail(Replydetail replydetail) {
        this.replydetail = replydetail;
    }

    public class Replydetail implements Serializable {
        String uid;

        String time;

        String content;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Reply paging state: offset for the next page, count for the total, and the server and local
     * reply lists.
     */
    public class ReplyInfo implements Serializable {
        String offset = new String("");
        int count = 0;
        // 服务器请求的对应评论列表的数据
        List<CommentReply> commentlist = new ArrayList<>();
        // 刚发布的新的回复(新添加本地数据，不需要网络请求)
        List<CommentReply> myNewReplys;
    }

    @Override
    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }


    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getReplycid() {
        return replycid;
    }

    public void setReplycid(String replycid) {
        this.replycid = replycid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLikecnt() {
        // A null or empty likecnt reads as "0".
        return TextUtils.isEmpty(likecnt) ? "0" : likecnt;
    }

    public void setLikecnt(String likecnt) {
        this.likecnt = likecnt;
    }

    public String getExcellent() {
        return excellent;
    }

    public void setExcellent(String excellent) {
        this.excellent = excellent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public int compareTo(@NonNull Comment o) {
        return 0;
    }

    public void addPraiseNum(int num) {
        // Parses the count, adds num and stores the sum back as text, so "12" with num 1 gives
        // "13"; a count that does not parse leaves likecnt unchanged.
        try{
            setLikecnt(Integer.valueOf(Integer.valueOf(getLikecnt()) + num).toString());
        }catch(Exception e){
            
        }
    }
}
