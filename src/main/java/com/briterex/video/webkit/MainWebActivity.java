/*
 * Hosts one MainWebFragment in R.id.main_web_container under a title bar. The URL given to start()
 * travels as an intent extra into the fragment's arguments, and the fragment reports page titles
 * back through setPageTitle. Back presses are offered to the fragment before the activity closes.
 */
package com.briterex.video.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briterex.video.R;
import com.briterex.video.base.TtkBaseActivity;

/**
 * Shows a web page (MainWebFragment) under a title bar with the page's title; back goes back in
 * the page's history first, close leaves at once.
 */
public class MainWebActivity extends TtkBaseActivity {

    private static final String EXTRA_URL = "url";

    private MainWebFragment webFragment;
    private TextView titleView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, MainWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, because there is no current task to put it in.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_web);
        titleView = (TextView) findViewById(R.id.title_tv);
        findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View closeView = findViewById(R.id.title_close_btn);
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only a fresh start adds the fragment. After a re-creation the fragment manager has
        // already restored it, so adding another would stack a second page in the container; the
        // field is looked up instead.
        if (savedInstanceState == null) {
            webFragment = MainWebFragment.newInstance(getIntent().getStringExtra(EXTRA_URL));
            getSupportFragmentManager().beginTransaction().add(R.id.main_web_container, webFragment).commit();
        } else {
            webFragment = (MainWebFragment) getSupportFragmentManager().findFragmentById(R.id.main_web_container);
        }
    }

    void setPageTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onBackPressed() {
        // When the fragment exists and its web view has history, the press moves back one page and
        // the activity stays; otherwise the activity closes as usual.
        if (webFragment == null || !webFragment.goBack()) {
            super.onBackPressed();
        }
    }
}
