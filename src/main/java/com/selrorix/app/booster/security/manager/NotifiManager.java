package com.selrorix.app.booster.security.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.RemoteViews;

import com.selrorix.app.booster.security.R;
import com.selrorix.app.booster.security.bean.NotifiCationBean;
import com.selrorix.app.booster.security.ui.activity.HomePageActivity;
import com.selrorix.app.booster.security.utils.AppUtils;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;
import com.orhanobut.logger.Logger;

import java.util.Random;

/**
 * 通知的控制类
 * 通知延迟三分钟后发送
 */

public class NotifiManager {
    private static final String CHANNEL_ID = "1";
    private static final String CHANNEL_NAME = "Boost";
    private static Context mContext;

    public static final int NOTIFITYPE_FILE=1000;//文件缓存
    public static final int NOTIFITYPE_MOMERY=1001;//内存
    public static final int NOTIFITYPE_CUP = 1002;//CUP
    public static final int NOTIFITYPE_BATTERY = 1003;//电池管理
    private static final int NOTIFIMAX = 4;
    private static final int NOTIFIYANSHITIME = 3 * 60 * 1000;

    private static long INTERVALTIME = 7200000;
    public static final String NOTIFI_TYPE_CODE = "notifi_type";

    private static Handler mHandler = null;
    private static final int[] TYPE = new int[]{NOTIFITYPE_MOMERY, NOTIFITYPE_BATTERY, NOTIFITYPE_FILE };

    public static void sendNotification(Context context, final int index) {
        if (context == null) return;

        mContext = context.getApplicationContext();


        NotifiCationBean mNotifiCationBean = getNotifiBean(index);
        if (mNotifiCationBean == null) return;


        NotificationManager mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.view_notifi);
        remoteViews.setImageViewResource(R.id.iv_notifi_logo, mNotifiCationBean.getLogo());
        remoteViews.setTextViewText(R.id.tv_notifi_title, Html.fromHtml(mNotifiCationBean.getTitle()));
        remoteViews.setTextViewText(R.id.tv_notifi_content, mNotifiCationBean.getContent());
        remoteViews.setTextViewText(R.id.tv_notifi_btn, mNotifiCationBean.getBtnContent());
        builder.setContent(remoteViews);
        Intent intent = new Intent(mContext, HomePageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra(NOTIFI_TYPE_CODE, index);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, index, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5以上版本使用logo_trans
            builder.setSmallIcon(R.drawable.logo_trans);
        } else {
            builder.setSmallIcon(mNotifiCationBean.getLogo());
        }
        if (mNotificationManager != null) {
            try {
                Notification notification = builder.build();
                notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;//DEFAULT_SOUND添加声音 // requires VIBRATE permission
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                mNotificationManager.notify(index, notification);
            } catch (SecurityException e) {
                Logger.e("发送通知时权限不够");
            }

        }
    }

    private static NotifiCationBean getNotifiBean(int index) {
        NotifiCationBean mNotifiCationBean = null;
        switch (index) {
            case NOTIFITYPE_MOMERY:

                mNotifiCationBean = new NotifiCationBean();

                mNotifiCationBean.setLogo(R.drawable.notifi_momory);
                mNotifiCationBean.setTitle(AppUtils.getStrFormat(mContext, R.string
                        .notifi_memory_title, getMomerySize()));
                mNotifiCationBean.setContent(AppUtils.getStr(mContext, R.string.notifi_memory_content));
                mNotifiCationBean.setBtnContent(AppUtils.getStr(mContext, R.string.notifi_memory_btn));

                break;

            case NOTIFITYPE_BATTERY:
                mNotifiCationBean = new NotifiCationBean();
                mNotifiCationBean.setLogo(R.drawable.notifi_battery);
                mNotifiCationBean.setTitle(AppUtils.getStrFormat(mContext, R.string
                        .notifi_battery_title, getBatterySize()));
                mNotifiCationBean.setContent(AppUtils.getStr(mContext, R.string.notifi_battery_content));
                mNotifiCationBean.setBtnContent(AppUtils.getStr(mContext, R.string.notifi_battery_btn));
                break;

            case NOTIFITYPE_FILE:
                mNotifiCationBean = new NotifiCationBean();
                mNotifiCationBean.setLogo(R.drawable.notifi_file);
                mNotifiCationBean.setTitle(AppUtils.getStrFormat(mContext, R.string.notifi_file_title, getfileSize
                        ()));
                mNotifiCationBean.setContent(AppUtils.getStr(mContext, R.string.notifi_file_content));
                mNotifiCationBean.setBtnContent(AppUtils.getStr(mContext, R.string.notifi_file_btn));

                break;
            case NOTIFITYPE_CUP:
                mNotifiCationBean = new NotifiCationBean();
                mNotifiCationBean.setLogo(R.drawable.notifi_cup);
                mNotifiCationBean.setTitle(AppUtils.getStrFormat(mContext, R.string.notifi_cup_title, getCUPSize()));
                mNotifiCationBean.setContent(AppUtils.getStr(mContext, R.string.notifi_cup_content));
                mNotifiCationBean.setBtnContent(AppUtils.getStr(mContext, R.string.notifi_cup_btn));
                break;

        }
        return mNotifiCationBean;
    }

    /**
     * 获取通知下标
     * 规则：距离上一次通知时间间隔2个小时可以再弹通知
     * 随机弹通知
     */
    public static int getNotifiIndex(Context context) {
        int index = -1;
        long nowTime = System.currentTimeMillis();
        long getNotifyTime = (long) SharePreferencesUtils.getParam(context, "key_notifi_time", -1L);

        Random mRandom = new Random();
        if (nowTime - getNotifyTime >= INTERVALTIME) {
            SharePreferencesUtils.setParam(context, "key_notifi_time", nowTime);
            index = mRandom.nextInt(TYPE.length);
        }
        if (index != -1) {
            index = TYPE[index];
        }
        return index;
    }

    private static String getfileSize() {
        int size = new Random().nextInt(200) + 180;
        return size + "MB";
    }

    private static String getMomerySize() {
        int size = new Random().nextInt(20) + 10;
        return size + "%";
    }

    private static String getCUPSize() {

        int size = new Random().nextInt(30) + 100;
        return size + "°F";
    }

    private static String getBatterySize() {
        int size = new Random().nextInt(30) + 100;
        return size + "°F";
    }

    /**
     * 判断此次是否应该放通知
     * 基础判断：
     * 1.当前时间距离最初放通知的时间超过24小时，则重置最初时间和次数
     * 2.如果次数未超过四次，则放
     */
    public static boolean whetherSendNotifi(Context context) {
        if (context == null) return false;
        boolean whetherSend = false;
        long nowTime = System.currentTimeMillis();
        long firstTime = (long) SharePreferencesUtils.getParam(context, "key_notifi_first_time", -1L);
        int notifiMax = (int) SharePreferencesUtils.getParam(context, "key_notifi_max", -1);
        //如果当前时间距离第一次时间超过一天
        if (firstTime != -1 && notifiMax != -1) {
            if (nowTime - firstTime >= 24 * 60 * 60 * 1000) {//1天
                SharePreferencesUtils.setParam(context, "key_notifi_max", 1);
                SharePreferencesUtils.setParam(context, "key_notifi_first_time", nowTime);
                whetherSend = true;
            } else {//如果未超过1天，判断次数
                if (notifiMax < NOTIFIMAX) {
                    SharePreferencesUtils.setParam(context, "key_notifi_max", notifiMax + 1);
                    whetherSend = true;
                } else {//超过最大次数
                    whetherSend = false;
                }
            }

        } else {//第一次打开
            SharePreferencesUtils.setParam(context, "key_notifi_first_time", nowTime);
            SharePreferencesUtils.setParam(context, "key_notifi_max", 1);
            whetherSend = true;
        }

        return whetherSend;
    }

    /**
     * 发送通知
     */
    public static void sendNotifi(final Context context, final int index) {
        if (mHandler == null) {
            mHandler = new Handler();
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendNotification(context, index);
            }
        }, AppUtils.isDebug(context) ? 3000 : NOTIFIYANSHITIME);
    }

}
