/*
 * Shows the wallet screen by inflating activity_my_wallet inside the swipe-back base activity,
 * attaching no data or listeners here.
 */
package com.briterex.video.my.ui;

import android.os.Bundle;

import com.briterex.video.R;
import com.briterex.video.base.TtkSwipeBackActivity;

public class MyWalletActivity extends TtkSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
    }
}
