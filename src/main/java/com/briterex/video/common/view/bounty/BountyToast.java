/*
 * Fills the bounty_toast string resource with the title and amount and shows it through
 * ToastUtils. Nothing is kept between calls.
 */
package com.briterex.video.common.view.bounty;

import com.briterex.video.R;
import com.briterex.video.base.ui.toast.ToastUtils;
import com.briterex.video.base.utils.ResourceUtils;

/**
 * The toast that tells of coins paid: the title and "+amount金币".
 */
public final class BountyToast {

    private BountyToast() {
    }

    public static void show(String title, String amount) {
        ToastUtils.show(ResourceUtils.getString(R.string.bounty_toast, title, amount));
    }
}
