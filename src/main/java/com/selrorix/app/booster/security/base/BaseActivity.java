/*
 * Gives every activity that extends it a translucent status bar from KitKat on, an app-chosen
 * language, and an auto-clean prompt shown at most once a day. onCreate stores the activity in
 * context, and the later methods pass that to the preference helper. setLanguage maps a number
 * saved under "language" to a Locale and applies it. On first use it seeds that number from the
 * device language through getTypeByLanguage. autoClean reads flags and a timestamp that the
 * buttons of the showWindow dialog write, so the user's choice in the dialog decides whether
 * autoClean shows it again.
 */
package com.selrorix.app.booster.security.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrorix.app.booster.security.R;
import com.selrorix.app.booster.security.utils.AppUtils;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;
import com.selrorix.app.booster.security.utils.ViewUtil;
import com.solrino.mintcleaner.mysuspendedball.FloatWindowPresenter;
import com.orhanobut.logger.Logger;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    /**
     * Null until onCreate assigns this. setLanguage, autoClean and showWindow pass it to the
     * helper classes, so they rely on onCreate having run first.
     */
    protected Activity context;
    protected Dialog dialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat), so older devices skip it and keep
        // an opaque status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        context=this;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 设置语言
     */
    public void setLanguage(){
            // When no value is saved, the default -1 comes back; it matches no case and falls to
            // default.
            int languageType= (int) SharePreferencesUtils.getParam(context,"language",-1);
            Resources resources=getResources();
            Configuration config = resources.getConfiguration();
            // Only types 1, 2, 3, 4, 6, 9 and 10 have a case; any other stored value, such as 5,
            // is handled like a missing one.
            switch (languageType){
                case 1:
                    Logger.i("上次保存的语言是： "+languageType+"--英语");
                    config.locale = Locale.ENGLISH;
                    break;
                case 2:
                    Logger.i("上次保存的语言是： "+languageType+"--泰语");
                    config.locale = new Locale("th");
                    break;
                case 3:
                    Logger.i("上次保存的语言是： "+languageType+"--印地语");
                    config.locale = new Locale("hi");
                    break;
                case 4:
                    Logger.i("上次保存的语言是： "+languageType+"--印尼语");
                    config.locale = new Locale("in");
                    break;
                case 6:
                    Logger.i("上次保存的语言是： "+languageType+"--乌尔都语");
                    config.locale = new Locale("ur");
                    break;
                case 9:
                    Logger.i("上次保存的语言是： "+languageType+"--越南");
                    config.locale = new Locale("vi");
                    break;
                case 10:
                    Logger.i("上次保存的语言是： "+languageType+"--缅甸");
                    config.locale = new Locale("my");
                    break;
                // Uses the device locale for this run and saves its type, so the next call lands
                // in a numbered case. Example: device language "vi" saves 9, and the next call
                // sets Locale "vi". Device language "de" is not listed, so it saves 1, and from
                // then on the app switches to English.
                default:
                    config.locale=Locale.getDefault();
                    Logger.i("没有保存过语言，默认使用系统语言是："+config.locale.getLanguage());
                    String language=config.locale.getLanguage();
                    SharePreferencesUtils.setParam(this.getApplicationContext(),"language",getTypeByLanguage(language));//保存默认语言的类型
                    break;
            }
            // Pushes the chosen locale into this activity's Resources. Text already set on views
            // is not reloaded, so only layouts inflated after this call show the new language.
            resources.updateConfiguration(config,resources.getDisplayMetrics());

    }

    /**
     * 获取系统语言
     * @return
     */
    public String getLanguageCode(){
        // Returns the device default language code, such as "en". It reads nothing from
        // preferences and, unlike setLanguage, never calls updateConfiguration.
        Resources resources=getResources();
        Configuration config = resources.getConfiguration();
        config.locale=Locale.getDefault();

        return config.locale.getLanguage();
    }

    /**
     * Reverse of the setLanguage switch, giving the same numbers so a saved type round-trips. Any
     * code that is not listed keeps the starting value 1, the English type.
     */
    private int getTypeByLanguage(String language){
        Logger.i("系统默认的语言是："+language);
        int type=1;
        switch (language){
            case "th":
                type=2;//泰语
                break;
            case "en":
                type=1;//英语
                break;
            case "hi":
                type=3;//印地语
                break;
            case "in":
                type=4;//印尼语
                break;
            case "ur":
                type=6;//乌尔都语
                break;
            case "vi":
                type=9;//越南
                break;
            case "my":
                type=10;//缅甸语
                break;

        }
        return type;
    }

    /**
     * Shows the prompt only when neither key_window_is_nevershow nor key_window_enable is true and
     * more than a day has passed since key_window_nexttime_time.
     */
    public void autoClean() {

        boolean isEnable = (boolean) SharePreferencesUtils.getParam(context, "key_window_enable", false);
        boolean nevershow = (boolean) SharePreferencesUtils.getParam(context, "key_window_is_nevershow", false);
        if (!nevershow && !isEnable) {
            long nexttime = (long) SharePreferencesUtils.getParam(context, "key_window_nexttime_time", 0L);
            long nowtime = System.currentTimeMillis();
            // 24*60*60*1000 is 86,400,000 ms and fits in an int. With the default 0, the
            // difference is the whole current time, so the first check passes. If the tv_nexttime
            // button saved 09:00, calls before 09:00 the next day do nothing.
            if (nowtime - nexttime > 24 * 60 * 60 * 1000) {
                showWindow();
            }
        }
    }

    /**
     * 显示大窗口
     */
    protected void showWindow() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_autoclean, null);
        dialog.setContentView(dialogView);//设置为当前的view
        // Back presses and outside taps are blocked, so the dialog closes only through the three
        // text buttons; each one sets cancelable to true before dismissing.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        final TextView tvAutoInfo = dialogView.findViewById(R.id.tv_auto_info);

        ViewUtil.changeDirection(context,tvAutoInfo);
        final CheckBox checkBoxNextTime = dialogView.findViewById(R.id.cb);
        final CheckBox checkBoxNeverShow = dialogView.findViewById(R.id.cb_float_windows);
        TextView tvNextTime = dialogView.findViewById(R.id.tv_nexttime);
        tvNextTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the current time as the start of autoClean's 24-hour wait; the check box
                // states are ignored on this path.
                SharePreferencesUtils.setParam(context, "key_window_nexttime_time", System.currentTimeMillis());
                dialog.setCancelable(true);
                dialog.dismiss();
            }
        });
        TextView tvNeverShow = dialogView.findViewById(R.id.tv_nevershow);
        tvNeverShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once this is saved, autoClean's first condition fails and the prompt stops
                // appearing.
                SharePreferencesUtils.setParam(context, "key_window_is_nevershow", true);
                dialog.setCancelable(true);
                dialog.dismiss();
            }
        });
        TextView tvEnable = dialogView.findViewById(R.id.tv_enable);
        tvEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.setCancelable(true);
                // Saving key_window_enable also stops autoClean from showing the prompt again.
                SharePreferencesUtils.setParam(context, "key_window_enable", true);
                // When unchecked, is_show_autoclean and auto_opened keep whatever value they had;
                // nothing here sets them to false.
                if (checkBoxNextTime.isChecked()) {
                    SharePreferencesUtils.setParam(context, "is_show_autoclean", true);
                    SharePreferencesUtils.setParam(context, "auto_opened", true);
                }

                if (checkBoxNeverShow.isChecked()) {
                    //勾选 不再提醒 会开启悬浮球
                    SharePreferencesUtils.setParam(context, "key_float_windows_ball_status", true);
                    FloatWindowPresenter.getInstance().setFloatWindowsSwitch(true);

                }
                dialog.dismiss();
            }
        });
        LinearLayout llSelect = dialogView.findViewById(R.id.ll_select);
        // Tapping the row flips its check box, so the whole row changes the value that the enable
        // button reads.
        llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxNextTime.setChecked(!checkBoxNextTime.isChecked());
            }
        });

        LinearLayout llFloat = dialogView.findViewById(R.id.ll_select_float);
        llFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxNeverShow.setChecked(!checkBoxNeverShow.isChecked());
            }
        });

        Window dialogWindow = dialog.getWindow();
        // If the dialog has no window, nothing is sized and show is never called, so the prompt
        // does not appear.
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            //获得窗体的属性
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.y = 25;
            lp.height = (int) getResources().getDimension(R.dimen.layout_autoclean2);
            // Screen width minus 50: for example, 1080 becomes 1030, leaving 25 on each side once
            // the dialog is centered.
            lp.width = AppUtils.getScreenWidth(context) - 50;
            dialogWindow.setAttributes(lp);//将属性设置给窗体
            if (!dialog.isShowing()){
                dialog.show();
            }
        }
    }

}
