/*
 * Gives list screens a shared skeleton: it owns the items, the adapter over them and the loading
 * and hasMore flags. Subclasses supply the layout ids, fetch the pages and bind the rows. onCreate
 * starts with refresh and the scroll listener calls loadMore; both end in the subclass's loadPage.
 * loadPage must answer with showPage or showPageFailed, or the loading flag is never cleared.
 * Every change to items goes through notifyItemsChanged, which keeps the adapter and the empty
 * text in step.
 */
package com.briterex.video.my.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.base.TtkSwipeBackActivity;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.common.http.BaseRequest;
import com.briterex.video.common.http.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A title bar over a paged list (layout activity_my_list): the first page loads on create, the
 * next one when the list is scrolled to its end, and an empty list shows the empty text.
 * Subclasses load the pages and bind the rows.
 */
public abstract class MyListActivity<T> extends TtkSwipeBackActivity {

    /**
     * The single list the adapter reads; showPage and removeItem change it.
     */
    private final List<T> items = new ArrayList<>();
    private RecyclerView listView;
    private TextView emptyView;
    /**
     * Set before each loadPage call and cleared by showPage or showPageFailed; while it is set,
     * loadMore does nothing.
     */
    private boolean loading = false;
    private boolean hasMore = true;

    protected abstract int getTitleRes();

    protected abstract int getEmptyRes();

    protected abstract int getItemLayout();

    /**
     * Loads the first page when refresh is true, else the page after the last item; the answer
     * goes to showPage or showPageFailed.
     */
    protected abstract void loadPage(boolean refresh);

    protected abstract void bindItem(View itemView, T item, int position);

    protected abstract void onItemClick(T item, int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_list);
        ((TextView) findViewById(R.id.title_tv)).setText(getTitleRes());
        findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.my_list_empty);
        emptyView.setText(getEmptyRes());
        listView = (RecyclerView) findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(new ItemAdapter());
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires once the last row is visible; for example, with 10 items, when position 9
                // shows. With no items the test is -1 >= -1 and passes, but loadMore's empty check
                // stops it there.
                if (layoutManager.findLastVisibleItemPosition() >= items.size() - 1) {
                    loadMore();
                }
            }
        });
        refresh();
    }

    protected void refresh() {
        // refresh does not check loading, so it may start while another page is still pending.
        loading = true;
        loadPage(true);
    }

    private void loadMore() {
        // An empty list never loads more by scrolling; only refresh loads its first page.
        if (!loading && hasMore && !items.isEmpty()) {
            loading = true;
            loadPage(false);
        }
    }

    protected void showPage(List<T> page, boolean more, boolean refresh) {
        loading = false;
        // A refresh reply replaces the rows and any other reply appends them. A null page only
        // updates hasMore and the view.
        if (refresh) {
            items.clear();
        }
        if (page != null) {
            items.addAll(page);
        }
        hasMore = more;
        notifyItemsChanged();
    }

    protected void showPageFailed(String message) {
        loading = false;
        // Falls back to the generic request-failed text when no message came. Items and hasMore
        // stay as they were, so a later scroll can retry.
        ToastUtils.show(TextUtils.isEmpty(message) ? ResourceUtils.getString(R.string.request_url_fail) : message);
    }

    protected List<T> getItems() {
        return items;
    }

    protected void removeItem(T item) {
        // List.remove drops the first item equal to the given one.
        items.remove(item);
        notifyItemsChanged();
    }

    protected void notifyItemsChanged() {
        listView.getAdapter().notifyDataSetChanged();
        // The empty text shows whenever no rows remain, including after a clear or a removal.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected TextView getTitleRightButton() {
        return (TextView) findViewById(R.id.title_right_btn);
    }

    /**
     * Shows the title's right button with textRes; a tap asks clearUrl to clear the whole list
     * and, once the server agrees, empties it.
     */
    protected void addClearButton(int textRes, final String clearUrl) {
        TextView clearView = getTitleRightButton();
        clearView.setText(textRes);
        clearView.setVisibility(View.VISIBLE);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAll(clearUrl);
            }
        });
    }

    /**
     * Sends clearUrl with no parameters. On success, an empty page with refresh true empties the
     * list and sets hasMore false, so scrolling stops loading.
     */
    private void clearAll(final String clearUrl) {
        new BaseRequest() {
            @Override
            public String getUrl() {
                return clearUrl;
            }
        }.request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                showPage(new ArrayList<T>(), false, true);
            }

            @Override
            public void onFailure(int code, String message) {
                showPageFailed(message);
            }
        });
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final T item = items.get(position);
            bindItem(holder.itemView, item, position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, because removals may have shifted it
                    // since the row was bound.
                    onItemClick(item, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
