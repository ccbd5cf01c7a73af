/*
 * Stand-in for the maker's ad SDK (com.fenmeren.mesdk), which can't be had: the full-screen
 * screen an interstitial's show() opens in test mode. A click on it is the ad click; Close or
 * back closes it, reported to the MeAd that loaded it. See README, "Stand-ins".
 */
package com.fenmeren.mesdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdPlaceholderActivity extends Activity {

    static final String EXTRA_AD_KEY = "ad_key";

    private int mAdKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mAdKey = getIntent().getIntExtra(EXTRA_AD_KEY, 0);

        FrameLayout root = new FrameLayout(this);
        TextView adView = new TextView(this);
        adView.setText("Ad");
        adView.setTextColor(Color.WHITE);
        adView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
        adView.setTypeface(Typeface.DEFAULT_BOLD);
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(MeAd.AD_COLOR);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeAd.onPlaceholderClick(mAdKey);
            }
        });
        root.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        Button closeButton = new Button(this);
        closeButton.setText("Close");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.setMargins(margin, margin, margin, margin);
        root.addView(closeButton, lp);

        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        closeAd();
    }

    private void closeAd() {
        finish();
        MeAd.onPlaceholderClosed(mAdKey);
    }
}
