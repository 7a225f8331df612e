/*
 * Screen that only inflates the proposal layout; it binds no views and has no presenter or logic
 * of its own.
 */
package com.briterex.video.my.ui;

import android.os.Bundle;

import com.briterex.video.R;
import com.briterex.video.base.TtkBaseActivity;

public class ProposalActivity extends TtkBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposal);
    }
}
