/*
 * Shows a full-screen local ad image inside the app and sends the user to a store link when the
 * image is tapped. onCreate takes the shared AppConfig from HomePageActivity and logs a show
 * event. It then fills the URL and package lists through initDate and picks a random image. The
 * image's click handler reads those lists, and the close button only finishes, returning to
 * whatever screen launched it.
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

public class InAppLocInterActivity extends Activity {

    /**
     * Read from HomePageActivity in onCreate and may be null, in which case initDate leaves both
     * lists empty.
     */
    protected AppConfig mAppConfig;
    /**
     * Parallel lists filled once by initDate and read on every image tap through
     * AppUtils.getGpLink.
     */
    private List<String> mGpUrls = new ArrayList<>();
    private List<String> mGpPkgs = new ArrayList<>();

    public static void start(Context context) {
        Intent starter = new Intent(context, InAppLocInterActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localinterstitial);
        // Must run before initDate, which reads this field; HomePageActivity.getActivity() has to
        // return an instance at this point.
        mAppConfig = HomePageActivity.getActivity().getAppConfig();

        FirebaseEventUtils.recordEvent(InAppLocInterActivity.this, "ME_AD_SHOW_LOCAL_TABLEPLAQUE", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));
        initDate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//透明状体栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ImageView iv = findViewById(R.id.iv);
        Random random = new Random();
        // Uniform index into the image array: with 4 images, result is 0 to 3. An empty array
        // would make nextInt throw.
        int result = random.nextInt(MeConstant.AdCPImag.length);
        iv.setBackgroundResource(MeConstant.AdCPImag[result]);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseEventUtils.recordEvent(InAppLocInterActivity.this, "ME_AD_CLICI_LOCAL_TABLEPLAQUE", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true));
                String gpUrl = AppUtils.getGpLink(getApplicationContext(), mGpUrls, mGpPkgs);
                // A null link opens nothing, so the interstitial stays on screen after the tap.
                if (gpUrl != null) {
                    AppUtils.goGp(InAppLocInterActivity.this, gpUrl);
                }
            }
        });
        //关闭
        ImageView iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Copies the split gpurls and gppkgs strings into the lists. Null or empty splits are skipped,
     * so either list can stay empty.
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
