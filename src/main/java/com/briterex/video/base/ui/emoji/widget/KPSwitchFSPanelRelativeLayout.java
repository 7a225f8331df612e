/*
 * A RelativeLayout with no behaviour of its own; only its type marks the panel view in layouts.
 */
package com.briterex.video.base.ui.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The panel under a comment input on a full-screen page: it takes the place the soft keyboard
 * covers and is shown and hidden with it (see EmojiPanelUtils).
 */
public class KPSwitchFSPanelRelativeLayout extends RelativeLayout {

    public KPSwitchFSPanelRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor with the XML attributes.
     */
    public KPSwitchFSPanelRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPSwitchFSPanelRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
