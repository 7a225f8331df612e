/*
 * Shows a popup menu for a long-pressed row. attach installs the long-press listener. Each press
 * builds a new popup: it inflates one entry per item, asks the listener whether to keep each
 * entry, then places the popup centred above the row. A tap on an entry closes the popup and
 * reports the entry's index in items.
 */
package com.briterex.video.video.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briterex.video.R;

import java.util.List;

/**
 * Long-press menu of a comment or reply row: a small popup above the row with one entry per item
 * (here "举报").
 */
public class CommentMenu {

    /**
     * onPrepare decides per entry whether it is shown; onItemClick gets the chosen entry.
     */
    public interface CommentMenuListener {
        boolean onPrepare(View anchor, View view, int pos);

        void onItemClick(View anchor, int pos, int id);
    }

    private final Context context;
    /**
     * Each show replaces this field with the latest popup, and entry clicks dismiss whatever it
     * holds at that moment.
     */
    private PopupWindow popupWindow;

    public CommentMenu(Context context) {
        this.context = context;
    }

    /**
     * From now on a long press on anchor opens the menu.
     */
    public void attach(final View anchor, final List<String> items, final CommentMenuListener listener) {
        anchor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                show(anchor, items, listener);
                // Returning true consumes the long press, so the row's normal click does not also
                // fire.
                return true;
            }
        });
    }

    private void show(final View anchor, List<String> items, final CommentMenuListener listener) {
        LinearLayout menuView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_comment_menu, null);
        for (int i = 0; i < items.size(); i++) {
            final int pos = i;
            // Inflating against menuView without attaching gives the entry layout params from
            // menuView's type; addView attaches it later.
            TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_comment_menu, menuView, false);
            itemView.setText(items.get(i));
            // An entry rejected by onPrepare is never added. pos still counts every item, so
            // indexes always match items, even with gaps.
            if (!listener.onPrepare(anchor, itemView, pos)) {
                continue;
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the callback runs, so the callback may open other
                    // UI.
                    popupWindow.dismiss();
                    listener.onItemClick(anchor, pos, v.getId());
                }
            });
            menuView.addView(itemView);
        }
        // The popup is focusable, so it takes the touch events while it is showing.
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background lets a touch outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // The menu is measured before it is shown so its size is known for placing it.
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Centres the popup over the row. Example: a row at x 100 that is 600 wide, with a 200
        // wide menu, gives x = 100 + 200 = 300. The popup's bottom sits on the row's top edge.
        int x = location[0] + (anchor.getWidth() - menuView.getMeasuredWidth()) / 2;
        int y = location[1] - menuView.getMeasuredHeight();
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
