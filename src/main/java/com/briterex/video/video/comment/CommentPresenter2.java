/*
 * Presenter for a video's comment screen: it validates and posts comments and replies, pages
 * through the comment list, fills in commenter names and portraits, and forwards follow, like,
 * report, related-video and bind-status requests, passing each result to the CommentListView.
 * Loading a list takes two steps: loadComments or loadCommentPage turns the three returned comment
 * lists into holder models and hands them to the view, then fillUserInfo fetches user info for
 * their uids and patches those same Comment objects before asking the view to redraw. The offset
 * field is the shared paging cursor: loadComments clears it, each page stores the server's next
 * value, and "-1" stops further paging until reset. Reply lists for a single comment report back
 * through the Handler given to bindHandler, so that must be set before loadCommentReplies runs.
 */
package com.briterex.video.video.comment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.briterex.video.R;
import com.briterex.video.author.model.AuthorRepository;
import com.briterex.video.base.BaseEntityData;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.base.utils.collection.ListUtils;
import com.briterex.video.common.http.EntityCallback;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.http.TtkNetException;
import com.briterex.video.common.view.bounty.BountyToast;
import com.briterex.video.home.entity.NiceVideo;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.login.model.BindModel;
import com.briterex.video.my.entity.BindStatus;
import com.briterex.video.appinfo.AppConfigHelper;
import com.briterex.video.user.Author;
import com.briterex.video.user.User;
import com.briterex.video.user.UserManager;
import com.briterex.video.video.entity.Comment;
import com.briterex.video.video.entity.CommentMyPublish;
import com.briterex.video.video.entity.CommentMyReply;
import com.briterex.video.video.entity.CommentReply;
import com.briterex.video.video.entity.CommentReplyList;
import com.briterex.video.video.entity.CommentSum;
import com.briterex.video.video.entity.Commenter;
import com.briterex.video.video.entity.NewComments;
import com.briterex.video.video.entity.UserProfile;
import com.briterex.video.video.event.CommentCountEvent;
import com.briterex.video.video.player.VideoApi;
import com.briterex.video.video.player.VideoReportApi;
import com.briterex.video.video.ui.CommentListView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommentPresenter2 implements CommentActions {
    /**
     * View type given to every holder model that toHolderModels builds.
     */
    private static final int COMMENT_ITEM_TYPE = 3;
    /**
     * Display time for the server message shown when a post fails with status 999.
     */
    private static final int TOAST_DURATION = 1000;
    /**
     * Starting cap on comment length; checkContent overwrites it from AppConfigHelper on every
     * call, and because it is static the value is shared by all instances.
     */
    private static int maxCommentLength = 200;
    /**
     * Paging cursor for the main comment list, sent with each fetchComments call: empty means the
     * first page, "-1" means no more pages.
     */
    String offset = new String();
    /**
     * Paging cursor for loadRelatedVideos, replaced by each response's offset and cleared by
     * reset.
     */
    String relatedOffset = new String();
    /**
     * Holder models waiting for user info: each loaded page is appended here, and fillUserInfo
     * drains whatever it holds when its response arrives.
     */
    List<InKeHolderModel> comments = new ArrayList<>();
    CommentListView view;
    VideoApi commentRepository;
    VideoReportApi videoRepository;
    AuthorRepository authorRepository;
    /**
     * Stays null until bindHandler is called; loadCommentReplies sends its refresh message through
     * it.
     */
    Handler handler;

    private BindModel bindRepository;


    /**
     * Each presenter creates its own API and repository objects; the view is kept and called from
     * every callback.
     */
    public CommentPresenter2(CommentListView view) {
        this.view = view;
        commentRepository = new VideoApi();
        videoRepository = new VideoReportApi();
        authorRepository = new AuthorRepository();
        bindRepository = new BindModel();
    }

    public void loadAuthor(String aid){
        // Passes the fetched Author to the view; failures are ignored.
        authorRepository.fetchAuthor(aid, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                view.showAuthor((Author) data);
            }

            @Override
            public void onFailure(int status, String message) {

            }
        });
    }

    @Override
    public void replyComment(String vid, final UserProfile userProfile, String content, String cids) {
        // cids is either "cid" or "cid,replyid"; an empty value posts a top-level comment instead.
        if(TextUtils.isEmpty(cids)){
            sendComment(vid,content);
            return;
        }
        // Example: "12,34" gives cid "12" and reply "34"; "12" gives reply ""; any elements after
        // the second are ignored.
        List<String> cidlist = Arrays.asList(cids.split(","));
        String cid = cidlist.get(0);
        String reply = cidlist.size() > 1 ? cidlist.get(1) : new String("");
        replyComment(vid,userProfile,content,cid,reply);
    }

    /**
     * Posts a reply under comment cid; on success it shows the coin reward, fills in the reply's
     * author (and, when answering another reply, the target user), then lets the view attach the
     * reply under cid.
     */
    public void replyComment(final String vid,final UserProfile userProfile, final String content, final String cid, final String replyid){
        if(!checkContent(content)){
            return;
        }
        commentRepository.postReply(vid, content, cid, replyid, new EntityCallback<CommentMyReply>() {
            @Override
            public void onSuccess(Response<BaseEntityData<CommentMyReply>> response) {
                super.onSuccess(response);
                CommentMyReply commentPublish = response.body().data;
                int coin = commentPublish.getCoin();
                showCoinReward(coin);
                CommentReply replyInfo = commentPublish.getComment();
                // An empty replyid means the reply answers the top-level comment itself, so
                // fillReplyUser leaves the reply-target fields unset.
                boolean isReply2Ztz = TextUtils.isEmpty(replyid);
                fillReplyUser(replyInfo,userProfile,isReply2Ztz);
                view.onReplyPosted(cid,replyInfo);
            }

            @Override
            public void handleError(Response response) {
                Throwable e = response.getException();
                if(e instanceof TtkNetException) {
                    TtkNetException netException = ((TtkNetException) e);
                    if(netException.getEntityData().status == 999) {
                        ToastUtils.show(netException.getEntityData().message, TOAST_DURATION);
                    }
                }
            }
        });
    }

    /**
     * Copies the logged-in user's nick, portrait and vip picture onto the reply; when isSameOwner
     * is false it also copies the answered user's nick and vip picture from userProfile. Returns
     * the same object.
     */
    private CommentReply fillReplyUser(CommentReply reply, UserProfile userProfile, boolean isSameOwner) {
        User user = UserManager.getInstance().getUser();
        reply.setNick(user.getNick());
        reply.setPortrait(user.getPortrait());
        reply.setVippic(user.getVippic());
        if(!isSameOwner) {
            reply.setNick_reply(userProfile.getNick());
            reply.setVippic_reply(userProfile.getVippic());
        }
        return reply;
    }

    /**
     * Posts a top-level comment; the returned comment gets the current user's nick and portrait,
     * and showContent runs before onCommentPosted so an empty-state screen is replaced by the
     * list.
     */
    public void sendComment(String vid,String content) {
        if(!checkContent(content)){
            return;
        }
        commentRepository.postVideoComment(vid, content, new EntityCallback<CommentMyPublish>() {
            @Override
            public void onSuccess(Response<BaseEntityData<CommentMyPublish>> response) {
                super.onSuccess(response);
                CommentMyPublish commentPublish = response.body().data;
                int coin = commentPublish.getCoin();
                showCoinReward(coin);
                Comment comment = commentPublish.getComment();
                fillCommentUser(comment);
                view.showContent();
                view.onCommentPosted(comment);
            }

            @Override
            public void handleError(Response response) {
                Throwable e = response.getException();
                if(e instanceof TtkNetException){
                    TtkNetException netException = ((TtkNetException) e);
                    if(netException.getEntityData().status == 999){
                       ToastUtils.show(netException.getEntityData().message,TOAST_DURATION);
                    }
                }
            }
        });
    }

    /**
     * Rejects, with a toast, in this order: empty, longer than the configured limit, letters only,
     * digits only. Plain spaces are removed first, so "hello world" is checked as "helloworld" and
     * rejected as letters only, while "abc 123" passes; length is also measured without spaces.
     */
    private boolean checkContent(String content){
        content = content.replace(" ","");
        if(TextUtils.isEmpty(content)){
            ToastUtils.show(ResourceUtils.getContext(),ResourceUtils.getString(R.string.comment_warning_empty_content));
            return false;
        }

        // The limit is reread on every check, so a changed app config applies to the next comment.
        maxCommentLength = AppConfigHelper.getInstance().getMaxCommentLength();
        if(content.length() > maxCommentLength){
            ToastUtils.show(ResourceUtils.getContext(),ResourceUtils.getString(R.string.comment_warning_too_much_word));
            return false;
        }
        //仅字母
        if(content.matches("[a-zA-Z]+")){
            ToastUtils.show(ResourceUtils.getContext(),ResourceUtils.getString(R.string.comment_warning_letter_only));
            return false;
        }
        //仅纯数字
        if(content.matches("[0-9]+")){
            ToastUtils.show(ResourceUtils.getContext(),ResourceUtils.getString(R.string.comment_warning_num_only));
            return false;
        }
        return true;
    }


    private void showCoinReward(int coin){
        // A positive coin count shows the bounty toast with that number; zero or below shows the
        // plain success toast.
        if(coin > 0){
            BountyToast.show(ResourceUtils.getString(R.string.comment_coin_get_success),Integer.toString(coin));
        }else{
            ToastUtils.show(ResourceUtils.getString(R.string.comment_send_success));
        }
    }


    /**
     * Sets only nick and portrait from the current user, not the vip picture that fillReplyUser
     * also copies.
     */
    private Comment fillCommentUser(Comment comment){
        comment.setNick(UserManager.getInstance().getUser().getNick());
        comment.setPortrait(UserManager.getInstance().getUser().getPortrait());
        return comment;
    }

    @Override
    public void removeComment(String vid,String cid,final int position) {
        // position is captured at call time and handed back to the view so it can drop that row;
        // failures go to onRemoveCommentFailed.
        commentRepository.deleteComment(vid, cid, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                view.onCommentDeleted(position);
            }

            @Override
            public void onFailure(int status, String message) {
                view.onRemoveCommentFailed();
            }
        });
    }

    public void deleteReply(String vid,String cid,String replyCid,EntityCallback cb){
        // The caller's callback receives the result directly; the presenter keeps no state for it.
        commentRepository.deleteReply(vid, cid, replyCid, cb);
    }


    @Override
    public void cancelRequest(String vid) {
        loadCommentPage(vid, "");
    }

    @Override
    public void loadComments(String vid) {
        // Clearing the cursor makes this a first-page load, so an empty response shows the empty
        // state.
        offset = new String();
        view.showLoading();
        commentRepository.fetchComments(vid, offset, "", new EntityCallback<NewComments>() {
            @Override
            public void onSuccess(Response<BaseEntityData<NewComments>> response) {
                NewComments commentList = response.body().data;
                List<Comment> exs = commentList.getCommentlistex();
                List<Comment> primarys = commentList.getCommentlist();
                List<Comment> best = commentList.getCommentlistmsg();
                // Models are ordered as commentlistmsg, then commentlistex, then commentlist; for
                // example 2, 0 and 5 items give 7 models shown with the server's count.
                ArrayList<InKeHolderModel> excomments = toHolderModels(best);
                ArrayList<InKeHolderModel> exdmodels = toHolderModels(exs);
                ArrayList<InKeHolderModel> premodels = toHolderModels(primarys);
                excomments.addAll(exdmodels);
                excomments.addAll(premodels);
                // offset has not yet been replaced by this response's cursor here, so an empty
                // result on the first page shows the empty state.
                if (excomments != null && excomments.isEmpty() && TextUtils.isEmpty(offset)) {
                    view.showEmpty();
                } else {
                    view.showContent();
                }
                if (excomments != null) {
                    comments.addAll(excomments);
                }
                int count = commentList.getCount();
                // Stores the next cursor so loadCommentPage continues from this page.
                offset = commentList.getOffset();
                view.showComments(excomments, count);
                // Nick and portrait are filled afterwards by a separate user-info request keyed by
                // uid; it also asks for the reply-detail uids, whose nicks name the answered user.
                String uids = joinAllUids(excomments);
                fillUserInfo(uids);
            }

            @Override
            public void handleError(Response<BaseEntityData<NewComments>> response) {
                // Only a failed first page replaces the screen with the error state; later
                // failures just report the message and whether to show it.
                if (TextUtils.isEmpty(offset)) {
                    view.showError();
                }
                view.onCommentLoadResult(response.getException().getMessage(),true,shouldShowError(response));
            }
        });
    }

    /**
     * this.offset is the paging cursor. mcid is sent as a separate third argument, and null is
     * sent as "".
     */
    public void loadCommentPage(String vid, String mcid) {
        // "-1" marks that the last page has been loaded
        if(this.offset.equals("-1")){
            // Ends without a request once the cursor is "-1".
            view.onCommentLoadResult("没有更多的数据了",false,true);
            return;
        }
        // A null mcid is sent as "" so the request always carries a value.
        if(mcid == null){
            mcid = "";
        }
        commentRepository.fetchComments(vid, this.offset, mcid, new EntityCallback<NewComments>() {
            @Override
            public void onSuccess(Response<BaseEntityData<NewComments>> response) {
                NewComments commentList = response.body().data;
                List<Comment> exs = commentList.getCommentlistex();
                List<Comment> primarys = commentList.getCommentlist();
                List<Comment> best = commentList.getCommentlistmsg();
                ArrayList<InKeHolderModel> excomments = toHolderModels(best);
                ArrayList<InKeHolderModel> exdmodels = toHolderModels(exs);
                ArrayList<InKeHolderModel> premodels = toHolderModels(primarys);
                excomments.addAll(exdmodels);
                excomments.addAll(premodels);
                // With an empty cursor, an empty response means there are no comments at all;
                // otherwise an empty page means the end, and the cursor becomes "-1" so the next
                // call stops before requesting.
                if (excomments != null && excomments.isEmpty() && TextUtils.isEmpty(CommentPresenter2.this.offset)) {
                    view.showEmpty();
                } else {
                    view.showContent();

                    if(ListUtils.isEmpty(excomments)){
                        view.onCommentLoadResult("没有更多的数据了",false,true);
                        CommentPresenter2.this.offset = "-1";
                    }else {
                        // Appended models wait here until fillUserInfo patches their names.
                        CommentPresenter2.this.comments.addAll(excomments);


                        int count = commentList.getCount();
                        CommentPresenter2.this.offset = commentList.getOffset();
                        // appendComments keeps the rows already shown and adds this page after
                        // them.
                        view.appendComments(excomments, count, vid);
                        fillUserInfo(joinAllUids(excomments));
                    }
                }

            }

            @Override
            public void handleError(Response<BaseEntityData<NewComments>> response) {
                if(TextUtils.isEmpty(CommentPresenter2.this.offset)) {
                    view.showError();
                }
                view.onCommentLoadResult(response.getException().getMessage(),true,shouldShowError(response));
            }
        });
    }


    /**
     * Returns false only for a TtkNetException with status 999, the same status whose message the
     * post callbacks show in a toast; every other failure, including non-TtkNetException errors,
     * returns true.
     */
    public boolean shouldShowError(Response response){
        Throwable e = response.getException();
        if(e instanceof TtkNetException){
            TtkNetException netException = ((TtkNetException) e);
            if(netException.getEntityData().status == 999){
                return false;
            }else {
                return true;
            }
        }
        return true;
    }

    /**
     * Puts the models into a HashSet to drop duplicates, then joins each one's comment uid with
     * commas in the set's iteration order; reply-detail uids are not included.
     */
    private String joinUids(ArrayList<InKeHolderModel> models) {
        Set<InKeHolderModel> inKeHolderModels = new HashSet<>();
        ArrayList<InKeHolderModel> controls = new ArrayList<>();
        inKeHolderModels.addAll(models);
        controls.addAll(inKeHolderModels);
        StringBuffer buffer = new StringBuffer();
        int count = controls.size();
        for(int i = 0; i < count ; i++){
            Comment comment = (Comment) controls.get(i).getData();
            String uid = comment.getUid();
            if(i == count - 1){
                buffer.append(uid);
            }else{
                buffer.append(uid).append(",");
            }
        }
        return buffer.toString();
    }

    /**
     * Collects the uids, removes duplicates, then joins them into one comma-separated request
     * value.
     */
    private String joinAllUids(ArrayList<InKeHolderModel> models) {
        return joinWithComma(distinct(collectUids(models)));
    }

    /**
     * Takes both each comment's own uid and the uid in its reply detail, so one lookup covers the
     * commenter's name and the answered user's name.
     */
    private List<String> collectUids(ArrayList<InKeHolderModel> models) {
        List<String> uids = new ArrayList<>();
        for (InKeHolderModel model : models) {
            Comment comment = (Comment) model.getData();
            if (comment != null && comment.getUid() != null) {
                uids.add(comment.getUid());
            }
            if (comment != null && comment.getReplydetail() != null) {
                uids.add(comment.getReplydetail().getUid());
            }
        }
        return uids;
    }

    /**
     * Order is not kept; the result follows HashSet iteration, so ["a","b","a"] becomes two
     * entries in either order.
     */
    private ArrayList<String> distinct(List<String> uids) {
        Set<String> uidSet = new HashSet<>();
        ArrayList<String> result = new ArrayList<>();
        uidSet.addAll(uids);
        result.addAll(uidSet);
        return result;
    }

    /**
     * Separators go only between entries: ["7","9"] gives "7,9", and an empty list gives "".
     */
    private String joinWithComma(ArrayList<String> uids) {
        StringBuffer buffer = new StringBuffer();
        int count = uids.size();
        for(int i = 0; i < count ; i++){
            buffer.append(uids.get(i));
            if(i != count - 1){
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    /**
     * Wraps each comment, in order, in a model of COMMENT_ITEM_TYPE; the models hold the same
     * Comment objects the view later displays.
     */
    private ArrayList<InKeHolderModel> toHolderModels(List<Comment> comments) {
        ArrayList<InKeHolderModel> map = new ArrayList<>();
        for (Comment comment : comments) {
            map.add(new InKeHolderModel(COMMENT_ITEM_TYPE, comment));
        }
        return map;
    }

    private void fillUserInfo(String uids) {
        // On success, patches every model pending in comments with nick, portrait and vip picture,
        // and sets the answered user's name from the reply-detail uid; failures leave names
        // unfilled.
        commentRepository.fetchUsersInfo(uids, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                List<Commenter> userinfos = ((List<Commenter>) data);
                // Iterating over a copy lets the loop remove models from comments without a
                // ConcurrentModificationException.
                List<InKeHolderModel> snapshot = new ArrayList<>();
                snapshot.addAll(comments);
                HashMap<String, Commenter> users = toCommenterMap(userinfos);
                for (InKeHolderModel model : snapshot) {
                    Comment comment = ((Comment) model.getData());
                    // A comment whose uid is missing from the response keeps its current nick and
                    // portrait.
                    Commenter commenter = users.get(comment.getUid());
                    if (commenter != null) {
                        comment.setNick(commenter.getNick());
                        comment.setPortrait(commenter.getPortrait());
                        comment.vippic = commenter.vippic;
                    }
                    if (comment.getReplydetail() != null) {
                        Commenter replyUser = users.get(comment.getReplydetail().getUid());
                        if (replyUser != null) {
                            comment.setReplyUserName(replyUser.getNick());
                        }
                    }
                    // Every model pending when the response arrives is removed, found or not, so a
                    // later fill only touches pages loaded afterwards.
                    comments.remove(model);
                }
                snapshot.clear();
                userinfos.clear();
                // The patched Comment objects are the ones already handed to the view, so a redraw
                // is enough to show the names.
                view.notifyCommentsChanged();
            }

            @Override
            public void onFailure(int status, String message) {

            }
        });
    }

    /**
     * Builds a lookup by uid; if two entries share a uid, the later one wins.
     */
    private HashMap<String, Commenter> toCommenterMap(List<Commenter> commenters) {
        HashMap<String, Commenter> map = new HashMap<>();
        for (Commenter commenter : commenters) {
            map.put(commenter.getUid(), commenter);
        }
        return map;
    }


    @Override
    public void follow(final String uid) {
        // Success tells the view the user is now followed; failure shows the server's message.
        authorRepository.follow(uid, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                view.onFollowChanged(true,uid);
            }

            @Override
            public void onFailure(int status, String message) {
                ToastUtils.show(ResourceUtils.getContext(),message);
            }
        });
    }

    @Override
    public void unfollow(final String uid) {
        // Mirror of follow: success reports false for this uid, and failure shows the server's
        // message.
        authorRepository.unfollow(uid, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                view.onFollowChanged(false,uid);
            }

            @Override
            public void onFailure(int status, String message) {
                ToastUtils.show(ResourceUtils.getContext(), message);
            }
        });
    }

    @Override
    public void likeVideo(String vid, String plfrom) {
        // Both outcomes are ignored; the view is not told about the result.
        commentRepository.likeVideo(vid, plfrom, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailure(int status, String message) {

            }
        });
    }


    @Override
    public void unlikeVideo(String vid, String plfrom) {
        // As with likeVideo, the result is not passed on.
        commentRepository.unlikeVideo(vid, plfrom, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailure(int status, String message) {

            }
        });
    }

    @Override
    public void loadVideo(String vid, String plfrom) {
        // Hands the fetched NiceVideo to the view; errors are ignored.
        videoRepository.fetchPlayInfo(vid, plfrom, new EntityCallback<NiceVideo>() {
            @Override
            public void onSuccess(Response<BaseEntityData<NiceVideo>> response) {
                super.onSuccess(response);
                view.showVideo(response.body().data);
            }

            @Override
            public void handleError(Response response) {

            }
        });

    }




    @Override
    public void likeComment(String vid, String cid, EntityCallback cb) {
        // The caller's callback receives the result directly.
        commentRepository.likeComment(vid, cid, cb);
    }

    public void likeReply(String vid, String cid, String replyCid, EntityCallback cb) {
        commentRepository.likeReply(vid, cid, replyCid, cb);
    }

    @Override
    public void bindHandler(Handler handler) {
        // Must be called before loadCommentReplies, which sends its refresh message through this
        // handler.
        this.handler = handler;
    }

    public void refreshComments(String vid) {
        // Reloads the first page and requests fresh counts; the two requests are independent, so
        // their responses may arrive in either order.
        loadComments(vid);
        postRefreshEvent(vid);
    }

    private void postRefreshEvent(String vid) {
        // Publishes the counts on the default EventBus so subscribers elsewhere can update; a
        // failure posts nothing.
        commentRepository.fetchCommentCounts(vid, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                List<CommentSum> sums  = ((List<CommentSum>) data);
                CommentCountEvent event = new CommentCountEvent();
                event.setCommentSums(sums);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(int status, String message) {

            }
        });
    }


    /**
     * 请求单个评论下的回复列表
     */
    public void loadCommentReplies(final String vid, final Comment comment) {
        String cid = comment.getCid();
        // The comment's own offset is its reply cursor, so repeated calls page through its
        // replies.
        String offset = comment.getOffset();
        commentRepository.fetchReplies(vid,cid,offset, new EntityCallback<CommentReplyList>() {
            @Override
            public void onSuccess(Response<BaseEntityData<CommentReplyList>> response) {
                super.onSuccess(response);
                CommentReplyList commentReplyList = response.body().data;
                // Count and cursor are updated even when the page brings no replies.
                comment.setReplyCnt(commentReplyList.getCount());
                comment.setOffset(commentReplyList.getOffset());
                List<CommentReply> commentReplys = commentReplyList.getCommentlist();
                boolean refresh = false;
                if (!ListUtils.isEmpty(commentReplys)) {
                    comment.addCommentReplys(commentReplys);
                    refresh = true;
                }
                if (refresh) {
                    Message message = Message.obtain();
                    // Sent only when replies were added; what 2 with the comment id as obj tells
                    // the handler which comment to redraw.
                    message.what = 2;
                    message.obj = comment.getCid();
                    handler.sendMessage(message);
                }
            }
            @Override
            public void handleError(Response response) {
            }
        });
    }

    public void reportComment(String vid,String cid,String replyId) {
        // Success tells the view the report went through; failures are silent.
        commentRepository.reportComment(vid, cid, replyId, new EntityCallback() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                view.onReportSuccess();
            }

            @Override
            public void handleError(Response response) {

            }
        });
    }

    /**
     * Clears both cursors and the pending models; after a "-1" end marker, this is what lets
     * loadCommentPage fetch again.
     */
    public void reset() {
        offset = new String("");
        relatedOffset =  new String("");
        comments.clear();
    }

    public void reportDisplayedVideos(String videoIds) {
        // An empty videoIds sends no request.
        if(TextUtils.isEmpty(videoIds)){
            return;
        }
        // Uses a new VideoApi rather than commentRepository; the result is ignored.
        new VideoApi().reportDisplayedVideos(videoIds, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
            }
            @Override
            public void onFailure(int status, String message) {

            }
        });
    }


    public void loadCommentCount(String vid){
        // Shows the second value of the first CommentSum as the count; an empty list, a null entry
        // or a null view changes nothing.
        commentRepository.fetchCommentCounts(vid, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                List<CommentSum> commentCountList = ((List<CommentSum>) data);
                if(!ListUtils.isEmpty(commentCountList)){
                    CommentSum sum = commentCountList.get(0);
                    if(view != null && sum != null){
                        view.onCommentCountChanged(sum.getSecondValue());
                    }
                }
            }

            @Override
            public void onFailure(int status, String message) {

            }
        });
    }

    public void loadRelatedVideos(String vid,boolean clearData) {
        // Sends the related-video cursor, lets NiceVideoList reshape the result for this video
        // (clearData is passed through), then stores the next cursor.
        commentRepository.fetchRecommendVideos(vid, relatedOffset, new EntityCallback<NiceVideoList>() {
            @Override
            public void onSuccess(Response<BaseEntityData<NiceVideoList>> response) {
                super.onSuccess(response);
                 NiceVideoList videoList = response.body().data;
                videoList = videoList.transformToRelativedVideo(videoList,vid,clearData);
                relatedOffset = videoList.getOffset();
                // Only an offset equal to "-1" stops loading; null or any other value allows more,
                // so "20" gives true and "-1" gives false.
                boolean canLoadMore = relatedOffset == null ? true : !relatedOffset.equals("-1") ? true : false;
                view.showRelatedVideos(videoList,canLoadMore);
            }
            @Override
            public void handleError(Response response) {
            }
        });
    }


    public void loadBindStatus() {
        // Asks only when a user is logged in, and shows the status only if both the view and the
        // result are non-null.
        if(UserManager.getInstance().hasLogin()) {
            bindRepository.loadBindStatus(new ResultCallback<BindStatus>() {
                @Override
                public void onSuccess(BindStatus bindStatus) {
                    if (view != null && bindStatus != null) {
                        view.showBindStatus(bindStatus);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }
    }
}
