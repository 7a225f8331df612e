/*
 * Flattens tags and users into one list of objects: a FollowTag item becomes a tag-name row and a
 * Commenter item becomes a user row, and getItemViewType picks the holder from the item's class.
 * setUsers replaces everything with plain users, addUsers appends, and setTags interleaves each
 * tag with its users. Follow buttons call the adapter's AuthorFollowPresenter. Rows don't change
 * on the click itself; they change when the owning screen forwards the result to
 * updateFollowState, which rewrites the Commenter's followed flag and redraws every matching row.
 */
package com.briterex.video.follow.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.briterex.video.R;
import com.briterex.video.author.presenter.AuthorFollowPresenter;
import com.briterex.video.author.ui.AuthorActivity;
import com.briterex.video.author.ui.AuthorLoadListener;
import com.briterex.video.follow.model.FollowTag;
import com.briterex.video.login.ui.MainLoginActivity;
import com.briterex.video.user.Author;
import com.briterex.video.user.UserManager;
import com.briterex.video.video.entity.Commenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of users with a follow button, optionally under the names of the tags they are
 * recommended for. A row opens that user's page; its button follows or unfollows the user.
 */
public class FollowUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AuthorLoadListener {
    /**
     * TYPE_USER is also the fallback for any item that is not a FollowTag.
     */
    private static final int TYPE_USER = 0;
    private static final int TYPE_TAG = 1;

    private final Context context;
    /**
     * Holds only FollowTag and Commenter objects; onBindViewHolder casts each item to one of these
     * two types.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * The presenter gets this adapter as its AuthorLoadListener, so its results come back through
     * onAuthorResult and onAuthorLoaded.
     */
    private final AuthorFollowPresenter presenter = new AuthorFollowPresenter(this);

    public FollowUserAdapter(Context context) {
        this.context = context;
    }

    public void setUsers(List<Commenter> users) {
        items.clear();
        addUsers(users);
    }

    /**
     * Passing null only redraws the list as it is.
     */
    public void addUsers(List<Commenter> users) {
        if (users != null) {
            items.addAll(users);
        }
        notifyDataSetChanged();
    }

    /**
     * Each tag's name is followed by the users recommended under it.
     */
    public void setTags(List<FollowTag> tags) {
        // Example: tag A with users u1 and u2, then tag B with a null list, gives the items [A,
        // u1, u2, B]; that is four rows, with nothing beneath B.
        items.clear();
        if (tags != null) {
            for (FollowTag tag : tags) {
                items.add(tag);
                if (tag.getList() != null) {
                    items.addAll(tag.getList());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks every row of that user as followed ("1") or not ("0").
     */
    public void updateFollowState(boolean followed, String uid) {
        // The whole list is scanned because the same user can appear under several tags, and each
        // match is redrawn on its own.
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof Commenter && TextUtils.equals(((Commenter) item).getUid(), uid)) {
                ((Commenter) item).followed = followed ? Author.hasAttention : Author.hasNotAttention;
                notifyItemChanged(i);
            }
        }
    }

    /**
     * The presenter also posts the result as an AuthorInfoEvent, and every screen that shows
     * these rows passes that event on to updateFollowState; the rows change there only.
     */
    @Override
    public void onAuthorResult(boolean followed, String uid) {
    }

    @Override
    public void onAuthorLoaded(Author author) {
        // Rows only follow and unfollow; no profile is loaded here.
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof FollowTag ? TYPE_TAG : TYPE_USER;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TAG) {
            return new TagHolder(inflater.inflate(R.layout.item_follow_tag, parent, false));
        }
        return new UserHolder(inflater.inflate(R.layout.item_follow_user, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // The holder was created from the item's class in getItemViewType, so each cast matches
        // the item at that position.
        if (holder instanceof TagHolder) {
            ((TagHolder) holder).name.setText(((FollowTag) item).getName());
        } else {
            ((UserHolder) holder).bind((Commenter) item);
        }
    }

    class TagHolder extends RecyclerView.ViewHolder {
        final TextView name;

        TagHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.follow_tag_name);
        }
    }

    class UserHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final SimpleDraweeView portrait;
        final TextView nick;
        final TextView followBtn;
        /**
         * Set on every bind, so a recycled holder's clicks act on the user it currently shows.
         */
        Commenter commenter;

        UserHolder(View itemView) {
            super(itemView);
            portrait = (SimpleDraweeView) itemView.findViewById(R.id.follow_user_portrait);
            nick = (TextView) itemView.findViewById(R.id.follow_user_nick);
            followBtn = (TextView) itemView.findViewById(R.id.follow_user_btn);
            itemView.setOnClickListener(this);
            followBtn.setOnClickListener(this);
        }

        void bind(Commenter commenter) {
            this.commenter = commenter;
            // The image is loaded only when the portrait address is non-empty.
            if (!TextUtils.isEmpty(commenter.getPortrait())) {
                portrait.setImageURI(commenter.getPortrait());
            }
            nick.setText(commenter.getNick());
            // No button on one's own row. Selected is the not-followed look, as on the author page.
            boolean self = UserManager.getInstance().hasLogin()
                    && TextUtils.equals(UserManager.getInstance().getUser().getUid(), commenter.getUid());
            followBtn.setVisibility(self ? View.GONE : View.VISIBLE);
            // Only Author.hasAttention counts as followed; null or any other value shows the
            // not-followed button.
            boolean followed = Author.hasAttention.equals(commenter.followed);
            followBtn.setText(followed ? R.string.has_followed : R.string.has_not_followed);
            followBtn.setSelected(!followed);
        }

        @Override
        public void onClick(View v) {
            if (v == followBtn) {
                // A logged-out user is sent to the login screen, and no follow request is made.
                if (!UserManager.getInstance().hasLogin()) {
                    MainLoginActivity.start(context);
                } else if (Author.hasAttention.equals(commenter.followed)) {
                    presenter.unfollow(commenter.getUid());
                } else {
                    presenter.follow(commenter.getUid());
                }
            } else {
                // Any click other than on the button, such as on the row itself, opens that user's
                // author page.
                AuthorActivity.start(context, commenter.getUid());
            }
        }
    }
}
