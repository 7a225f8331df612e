/*
 * Extends MyListActivity, supplying the title, empty text, item layout and row binding, and
 * feeding pages to showPage. loadPage fetches the messages after the last id shown, wraps each one
 * in an InKeHolderModel and shows them. It then looks up all senders in one batched request and
 * copies their names and portraits onto the Msg objects already in the list before redrawing. A
 * tap marks the message read on the server and, without waiting for that, opens either the liker
 * list or the video in a one-item feed.
 */
package com.briterex.video.msgcenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.model.Response;
import com.briterex.video.R;
import com.briterex.video.base.BaseEntityData;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.common.http.ApiUrls;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.EntityCallback;
import com.briterex.video.common.http.ResultCallback;
import com.briterex.video.common.http.RxApiRequest;
import com.briterex.video.common.http.TtkNetException;
import com.briterex.video.home.entity.NiceVideoList;
import com.briterex.video.msgcenter.entity.Msg;
import com.briterex.video.my.ui.MyListActivity;
import com.briterex.video.video.entity.Commenter;
import com.briterex.video.video.entity.VideoFeedParam;
import com.briterex.video.video.player.VideoApi;
import com.briterex.video.video.ui.ShortVideoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The message centre: the user's messages (getMyMsgUrl, paged by the last message's id), with
 * the senders' names and portraits (usersInfoUrl). Tapping a message marks it read (readMsgUrl)
 * and opens its video, or the users who liked the comment; the title's right button clears all
 * messages (clearMsgUrl).
 */
public class MsgCenterActivity extends MyListActivity<InKeHolderModel> implements MsgListView {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MsgCenterActivity.class));
    }

    private final VideoApi videoApi = new VideoApi();
    /**
     * Counts pages loaded since the last refresh and is reset to 0 by a refresh. The request
     * itself pages by the last id, not by this number.
     */
    private int page = 0;

    /**
     * Posts to readMsgUrl with the message id as a header; parsing is BaseRequest's.
     */
    static class ReadMsgRequest extends BaseRequest {
        @Override
        public String getUrl() {
            return ApiUrls.readMsgUrl;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the title's right button, labelled my_msg_clear and tied to clearMsgUrl.
        addClearButton(R.string.my_msg_clear, ApiUrls.clearMsgUrl);
    }

    @Override
    protected int getTitleRes() {
        return R.string.msg_center;
    }

    @Override
    protected int getEmptyRes() {
        return R.string.my_msg_empty;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_my_user;
    }

    @Override
    public int getPage() {
        return page;
    }

    /**
     * The id of the last message shown, 0 while the list is empty.
     */
    @Override
    public long getLastId() {
        List<InKeHolderModel> items = getItems();
        // Every model loadPage builds wraps a Msg, so the cast reads the last row's id: rows with
        // ids 40, 38 and 35 give 35.
        return items.isEmpty() ? 0 : ((Msg) items.get(items.size() - 1).getData()).getId();
    }

    @Override
    protected void loadPage(final boolean refresh) {
        // A refresh restarts at page 0 and asks from id "0". Otherwise the page count goes up by
        // one and the request continues after the last id shown; after two load-mores, page is 2.
        page = refresh ? 0 : page + 1;
        String lastId = refresh ? "0" : String.valueOf(getLastId());
        videoApi.fetchMessages(lastId, new EntityCallback<List<Msg>>() {
            @Override
            public void onSuccess(Response<BaseEntityData<List<Msg>>> response) {
                List<Msg> msgs = response.body().data;
                // Null data is treated as an empty page, which adds nothing and reports no further
                // pages.
                if (msgs == null) {
                    msgs = Collections.emptyList();
                }
                List<InKeHolderModel> models = new ArrayList<>();
                for (Msg msg : msgs) {
                    models.add(new InKeHolderModel<>(msg));
                }
                // hasMore is simply whether this page had any messages, so paging ends on the
                // first empty page.
                showList(models, !msgs.isEmpty(), refresh);
                // Senders are looked up after showList, so the rows already exist to receive
                // names; the first draw shows the rows without nick or portrait.
                loadCommenters(msgs);
            }

            @Override
            public void handleError(Response<BaseEntityData<List<Msg>>> response) {
                TtkNetException exception = (TtkNetException) response.getException();
                // The server's message for the failure is shown in place of the page.
                showPageFailed(exception.getEntityData().message);
            }
        });
    }

    private void loadCommenters(List<Msg> msgs) {
        // LinkedHashSet drops duplicate uids and keeps their first-seen order, so uids a, b, a
        // become "a,b" in the request.
        Set<String> uids = new LinkedHashSet<>();
        for (Msg msg : msgs) {
            if (!TextUtils.isEmpty(msg.getUid())) {
                uids.add(msg.getUid());
            }
        }
        // Without any sender uid no lookup is made.
        if (uids.isEmpty()) {
            return;
        }
        videoApi.fetchUsersInfo(TextUtils.join(",", uids), new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to a Commenter list; its shape comes from how fetchUsersInfo
                // parses the answer.
                @SuppressWarnings("unchecked")
                List<Commenter> commenters = (List<Commenter>) result;
                showCommenters(commenters);
            }

            @Override
            public void onFailure(int code, String message) {
                // The messages stay without names.
            }
        });
    }

    @Override
    public void showList(List<InKeHolderModel> list, boolean hasMore, boolean isRefresh) {
        showPage(list, hasMore, isRefresh);
    }

    /**
     * Puts the senders' names and portraits on their messages.
     */
    @Override
    public void showCommenters(List<Commenter> list) {
        // Every shown item is matched, not only the new page, so rows from earlier pages are
        // filled again too; the work grows as items times commenters. A uid missing from the list
        // keeps its message's current nick and portrait.
        for (InKeHolderModel model : getItems()) {
            Msg msg = (Msg) model.getData();
            for (Commenter commenter : list) {
                if (TextUtils.equals(msg.getUid(), commenter.getUid())) {
                    msg.setNick(commenter.getNick());
                    msg.setPortrait(commenter.getPortrait());
                }
            }
        }
        notifyItemsChanged();
    }

    /**
     * Shows msg as read.
     */
    @Override
    public void showMsg(Msg msg) {
        // Changes the Msg held by the list and redraws, so the row's unread dot disappears.
        msg.setRead(true);
        notifyItemsChanged();
    }

    @Override
    protected void bindItem(View itemView, InKeHolderModel item, int position) {
        Msg msg = (Msg) item.getData();
        ((SimpleDraweeView) itemView.findViewById(R.id.my_user_portrait)).setImageURI(msg.getPortrait());
        ((TextView) itemView.findViewById(R.id.my_user_nick)).setText(msg.getNick());
        TextView contentView = (TextView) itemView.findViewById(R.id.my_user_content);
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(msg.getContent());
        ((TextView) itemView.findViewById(R.id.my_user_time)).setText(msg.getTime());
        // The unread dot shows whenever read is not 1.
        itemView.findViewById(R.id.my_user_unread).setVisibility(msg.isRead() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onItemClick(InKeHolderModel item, int position) {
        final Msg msg = (Msg) item.getData();
        // Only unread messages are reported. The request runs alongside the navigation below, so
        // opening the target never waits for it.
        if (!msg.isRead()) {
            RxApiRequest request = new ReadMsgRequest();
            // msgid travels as a header, as the id's decimal string.
            request.addHeader("msgid", String.valueOf(msg.getId()));
            request.request(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    showMsg(msg);
                }

                @Override
                public void onFailure(int code, String message) {
                    // Stays unread; the next tap tries again.
                }
            });
        }
        // A like on a comment opens its liker list, with an empty vid when the message has no
        // video. Any other message with a video opens that video; a message without either is only
        // marked read.
        if (msg.getType() == Msg.TYPE_LIKE && !TextUtils.isEmpty(msg.getCid())) {
            ThumbUpListActivity.start(this, msg.getVideo() == null ? "" : msg.getVideo().getVid(), msg.getCid());
        } else if (msg.getVideo() != null) {
            NiceVideoList videoList = new NiceVideoList();
            // Copies the singleton into an ArrayList, so the list handed on to the feed can be
            // changed, which Collections.singletonList does not allow.
            videoList.setList(new ArrayList<>(Collections.singletonList(msg.getVideo())));
            VideoFeedParam param = new VideoFeedParam();
            param.niceVideoList = videoList;
            ShortVideoActivity.startFromFeed(this, param);
        }
    }
}
