/*
 * A single instance holds the last popup answer, set by setCurrent, and shows its popups one at a
 * time. show moves a scene's showable popups from that answer into the pending queue. showPending
 * takes them off one by one, waiting delayshow seconds where set, and each dialog's dismiss
 * listener calls showPending again to chain the rest. The showing and scheduled fields keep a
 * second dialog from opening. clear stops the chain, and release also forgets the answer.
 */
package com.briterex.video.home.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.common.util.LinkUtils;
import com.briterex.video.home.entity.PopupDetailEntity;
import com.briterex.video.home.entity.PopupEntity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the popups of the last popupListUrl answer and shows them one at a time: the start ones
 * (scene 1) on the home screen, the quit ones (scene 2) on the way out. A popup shows only while
 * its own limits allow (PopupDetailEntity.isCanShowDialog), and once per answer.
 */
public class PopupManager {

    /**
     * The holder class is loaded on the first getInstance call, which creates the instance once.
     */
    private static class Holder {
        private static final PopupManager instance = new PopupManager();
    }

    public static PopupManager getInstance() {
        return Holder.instance;
    }

    /**
     * Bound to the main looper, so delayed popups open on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The lists not yet taken for showing. */
    private PopupEntity current;
    /** Taken for showing and waiting for their turn. */
    private final LinkedList<PopupDetailEntity> pending = new LinkedList<>();
    private Dialog showing;
    /** A popup waits for its delayshow seconds. */
    private boolean scheduled;

    private PopupManager() {
    }

    public void setCurrent(PopupEntity entity) {
        current = entity;
    }

    /**
     * Queues the popups of the scene (PopupDetailEntity.START_APP_SCENE or EXIT_APP_SCENE) that may
     * show, and shows the first one.
     */
    public void show(Activity activity, int scene) {
        List<PopupDetailEntity> list = sceneList(scene);
        if (list != null) {
            Iterator<PopupDetailEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                PopupDetailEntity popup = iterator.next();
                // Every popup is removed from the held list, even one that can't show, so a second
                // show for the scene finds nothing left.
                iterator.remove();
                if (canShow(popup)) {
                    pending.add(popup);
                }
            }
        }
        showPending(activity);
    }

    /**
     * Shows the next queued popup, unless one is showing or waiting already.
     */
    public void showPending(final Activity activity) {
        // Returns while a dialog is open or a delay is running; the next popup then follows from
        // the dismiss listener.
        if (activity == null || activity.isFinishing() || showing != null || scheduled || pending.isEmpty()) {
            return;
        }
        final PopupDetailEntity popup = pending.poll();
        // delayshow is in seconds: for example, 3 becomes a 3000 ms delay.
        if (popup.delayshow > 0) {
            scheduled = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduled = false;
                    // display checks again that the activity is still alive, since it may have
                    // finished during the wait.
                    display(activity, popup);
                }
            }, popup.delayshow * 1000L);
        } else {
            display(activity, popup);
        }
    }

    /**
     * True while a quit popup may still show.
     */
    public boolean hasPopup() {
        // Only reads the quit list; nothing is taken or shown.
        if (current == null || current.quit == null) {
            return false;
        }
        for (PopupDetailEntity popup : current.quit) {
            if (canShow(popup)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the queued popups and closes the one showing; the lists held stay.
     */
    public void clear() {
        pending.clear();
        // Drops any delayed display, so a waiting popup never opens after clear.
        handler.removeCallbacksAndMessages(null);
        scheduled = false;
        Dialog dialog = showing;
        // showing is cleared before dismiss, so the dismiss listener sees another dialog and does
        // not start the next popup.
        showing = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The app closes: nothing is held any more.
     */
    public void release() {
        clear();
        current = null;
    }

    /**
     * A popup with its data that its own limits still let show.
     */
    private static boolean canShow(PopupDetailEntity popup) {
        return popup != null && !popup.hasEmptyData() && popup.isCanShowDialog();
    }

    private List<PopupDetailEntity> sceneList(int scene) {
        if (current == null) {
            return null;
        }
        // Any scene other than EXIT_APP_SCENE gets the start list.
        return scene == PopupDetailEntity.EXIT_APP_SCENE ? current.quit : current.initiate;
    }

    private void display(final Activity activity, final PopupDetailEntity popup) {
        if (activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.MainDialog);
        dialog.setContentView(R.layout.dialog_popup);
        setText(dialog, R.id.popup_title, popup.title);
        setText(dialog, R.id.popup_title2, popup.title2);
        setText(dialog, R.id.popup_content, popup.content);
        setText(dialog, R.id.popup_money, popup.money > 0
                ? activity.getString(R.string.popup_money, popup.money) : null);
        TextView button = (TextView) dialog.findViewById(R.id.popup_button);
        if (!TextUtils.isEmpty(popup.btnlabel)) {
            button.setText(popup.btnlabel);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btnlink wins; gotolink is used only when btnlink is empty.
                String link = TextUtils.isEmpty(popup.btnlink) ? popup.gotolink : popup.btnlink;
                dialog.dismiss();
                LinkUtils.openLink(activity, link);
            }
        });
        dialog.findViewById(R.id.popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // A dialog closed by clear is no longer the one showing.
                if (showing == dialog) {
                    showing = null;
                    showPending(activity);
                }
            }
        });
        // Marked as showing before it opens, so showPending holds the queue until this dialog is
        // dismissed.
        showing = dialog;
        dialog.show();
        // Runs only for popups actually displayed, not for ones skipped because the activity was
        // finishing.
        popup.recordCurrentPopupStateData();
    }

    private static void setText(Dialog dialog, int id, String text) {
        TextView view = (TextView) dialog.findViewById(id);
        view.setText(text);
        // Empty text hides the view. For example, money 0 passes null, so the money line is gone.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
