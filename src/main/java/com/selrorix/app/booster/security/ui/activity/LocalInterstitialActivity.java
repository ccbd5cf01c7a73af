/*
 * Shows the same full-screen local ad as the in-app variant, but can be launched from outside an
 * activity, because start adds FLAG_ACTIVITY_NEW_TASK. onCreate reads AppConfig from
 * HomePageActivity and logs a show event. It then loads store links through initDate and shows a
 * random image whose tap opens a link. Closing finishes the activity and then launches the home
 * screen, so the user lands on the launcher rather than on an app screen.
 */
package com.selrorix.app.booster.security.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selrorix.app.booster.security.R;
import com.selrorix.app.booster.security.bean.http.AppConfig;
import com.selrorix.app.booster.security.global.MeConstant;
import com.selrorix.app.booster.security.utils.AppUtils;
import com.selrorix.app.booster.security.utils.FirebaseEventUtils;
import com.selrorix.app.booster.security.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 全屏广告插屏
 *
 * 以FLAG_ACTIVITY_NEW_TASK启动，关闭后返回桌面
 */

public class LocalInterstitialActivity extends Activity {

    protected AppConfig mAppConfig;
    private List<String> mGpUrls = new ArrayList<>();
    private List<String> mGpPkgs = new ArrayList<>();

    public static void start(Context context) {
        Intent starter = new Intent(context, LocalInterstitialActivity.class);
        // The platform requires this flag when an activity is started from a Context that is not
        // an Activity, such as a service or receiver.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localinterstitial);
        // Config comes from HomePageActivity's instance, so that activity must exist even when
        // this screen is started from the background.
        mAppConfig = HomePageActivity.getActivity().getAppConfig();

        FirebaseEventUtils.recordEvent(LocalInterstitialActivity.this, "ME_AD_SHOW_LOCAL_TABLEPLAQUE", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));
        // Runs after mAppConfig is set, so the lists are filled before the image can be tapped.
        initDate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//透明状体栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ImageView iv = findViewById(R.id.iv);
        Random random = new Random();
        // Picks an image at random: with 5 images the index is 0 to 4. An empty array would make
        // nextInt throw.
        int result = random.nextInt(MeConstant.AdCPImag.length);
        iv.setBackgroundResource(MeConstant.AdCPImag[result]);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseEventUtils.recordEvent(LocalInterstitialActivity.this, "ME_AD_CLICI_LOCAL_TABLEPLAQUE", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));
                // Uses the lists built by initDate. A null result means the tap does nothing and
                // the ad stays open.
                String gpUrl = AppUtils.getGpLink(getApplicationContext(), mGpUrls, mGpPkgs);
                if (gpUrl != null) {
                    AppUtils.goGp(LocalInterstitialActivity.this, gpUrl);
                }
            }
        });
        //关闭
        ImageView iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing first removes the ad. The HOME intent then brings the launcher forward
                // and needs NEW_TASK because the launcher runs in its own task.
                finish();
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(homeIntent);
            }
        });
    }

    /**
     * Parses the same way as the in-app variant: split strings are appended only when non-null and
     * non-empty, so a missing config leaves both lists empty.
     */
    private void initDate() {
        if (mAppConfig != null) {
            String[] meGpurls = AppUtils.slipStr(mAppConfig.getGpurls());
            String[] meGpPgks = AppUtils.slipStr(mAppConfig.getGppkgs());
            if (meGpurls != null && meGpurls.length > 0) {
                Collections.addAll(mGpUrls, meGpurls);
            }
            if (meGpPgks != null && meGpPgks.length > 0) {
                Collections.addAll(mGpPkgs, meGpPgks);
            }
        }
    }
}
