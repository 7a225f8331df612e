/*
 * A RecyclerView adapter over a list of InKeHolderModel items. Subclasses create rows through
 * createItemHolder. getItemViewType, getItemCount and binding all read getItems(). The add, remove
 * and clear methods change dataList directly and send the matching notify call, so RecyclerView
 * animates only the changed range. Row taps are wired once per holder when the holder is created,
 * and each tap is resolved to the row's current adapter position.
 */
package com.briterex.video.base.ui.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briterex.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.briterex.video.base.ui.recycleview.helper.InKeHolderModel;
import com.briterex.video.base.ui.recycleview.helper.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Multi-type list adapter: each InKeHolderModel's type picks the row made by createItemHolder, and
 * the row is bound with the model's data.
 */
public abstract class InkeBaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected LayoutInflater inflater;
    /**
     * The items shown. setData puts the caller's own list here, so both see the same items.
     */
    protected List<InKeHolderModel> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public InkeBaseRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Makes the row for the view type.
     */
    public abstract BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseRecycleViewHolder holder = createItemHolder(parent, viewType);
        // Existing click handlers read the field at tap time. A later setOnItemClick with another
        // listener therefore redirects taps from these rows, and setting it to null silences them.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at creation, so rows
                    // moved by inserts or removals report where they are now. NO_POSITION means
                    // the row is being removed or the data changed without a new layout, and such
                    // a tap is dropped.
                    int position = holder.getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(v, holder, position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder is declared to return a BaseRecycleViewHolder.
        bindViewHolder((BaseRecycleViewHolder) holder, position);
    }

    /**
     * Binds the row with the data of the item at the position.
     */
    public void bindViewHolder(BaseRecycleViewHolder holder, int position) {
        // getItems() is read rather than dataList, so a subclass that overrides getItems controls
        // what is bound. The row receives the item's data, not the model.
        holder.bind(getItems().get(position).getData(), position);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItems().get(position).getType();
    }

    /**
     * With stable ids on, a row keeps its id as long as its model stays in the list.
     */
    @Override
    public long getItemId(int position) {
        // The id is the model object's identity hash, so replacing a model with an equal but new
        // object gives the row a new id.
        return System.identityHashCode(getItems().get(position));
    }

    /**
     * Rows made after this call report taps to the listener.
     */
    public void setOnItemClick(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<InKeHolderModel> getItems() {
        return dataList;
    }

    public List<InKeHolderModel> getData() {
        return getItems();
    }

    /**
     * Shows the given list itself (not a copy); null shows an empty list.
     */
    public void setData(List<InKeHolderModel> list) {
        // The list is shared with the caller, so a caller who changes it later must call a notify
        // method itself.
        dataList = list == null ? new ArrayList<InKeHolderModel>() : list;
        notifyDataSetChanged();
    }

    public void addItems(Collection<? extends InKeHolderModel> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // start is the old size. With 5 items and 3 added, the inserted range is positions 5 to 7
        // (start 5, count 3).
        int start = dataList.size();
        dataList.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void addItem(InKeHolderModel item) {
        dataList.add(item);
        // After the add, the new item sits at index size − 1.
        notifyItemInserted(dataList.size() - 1);
    }

    /**
     * Inserts at the position; a position past the end appends.
     */
    public void addItem(InKeHolderModel item, int position) {
        // The index is clamped into 0..size. With 4 items, position 10 becomes 4 (an append) and
        // −1 becomes 0.
        int index = Math.max(0, Math.min(position, dataList.size()));
        dataList.add(index, item);
        notifyItemInserted(index);
    }

    public void removeItem(int position) {
        // Positions outside the list are ignored without throwing.
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        dataList.clear();
        // notifyDataSetChanged redraws every row instead of animating the removals.
        notifyDataSetChanged();
    }
}
