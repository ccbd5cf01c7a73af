/*
 * Builds the lock screen overlay, fills it with the clock, the captured notifications, an ad
 * header and a notification-access header, and tears it down again. initView must run first:
 * initLockView inflates the layout, adds it as a window through LockWindowPopUtils and registers
 * this instance with LockScreenPresenter, and the later steps use the views it looks up. A long
 * slide, the setting, cleanup and camera buttons, a notification tap and the enable header all
 * close the screen through removeView, which hides the window and unregisters from the presenter.
 * The slide and the three buttons also report an action code from 1 to 4 to the presenter's
 * listener. New notifications and clearing arrive through notifyItemInserted and notifyRemoveAll.
 */
package com.solrino.mintcleaner.mylockscreen.lockscreen.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.mintcleaner.mylockscreen.R;
import com.solrino.mintcleaner.mylockscreen.lockscreen.LockScreenPresenter;
import com.solrino.mintcleaner.mylockscreen.lockscreen.customview.SlideRelativeLayout;
import com.solrino.mintcleaner.mylockscreen.lockscreen.notification.adapter.LockScreenAdapter;
import com.solrino.mintcleaner.mylockscreen.lockscreen.notification.bean.NotificationMsgBean;
import com.solrino.mintcleaner.mylockscreen.lockscreen.notification.ntfmanager.NotificationListenersEnabled;
import com.solrino.mintcleaner.mylockscreen.lockscreen.notification.ntfmanager.NotificationMsgManager;
import com.solrino.mintcleaner.mylockscreen.lockscreen.utils.LockUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Calendar;

/**
 * One lock screen instance; the presenter singleton holds a reference to it from initLockView
 * until removeView sets that reference back to null.
 */
public class LockScreenView implements View.OnClickListener, ILockScreenView {

    private static final String TAG = "LockScreenView";

    private View lockScreenView;
    private Button mSetting;
    private TextView mTvTime;
    private TextView mTvDate;
    private TextView mTvWeek;
    private SlideRelativeLayout mSlideRelativeLayout;           //滑动父容器
    private RelativeLayout mRlLocksSlideView;         //滑动视图
    private RecyclerView mRecyclerView;

    private LockScreenAdapter mAdapter;
    private Context mContext;
    /**
     * Created in initLockView; setTextData reschedules itself only while this is non-null, so
     * clearing it in removeView ends the clock loop after its next run.
     */
    private Handler mHandler;
    /**
     * Container inside the ad header; it stays null until initView has run, and setLoadAd checks
     * for that before handing it to the ad loader.
     */
    private FrameLayout mADFragmentLayout;


    public LockScreenView(Context context) {
        this.mContext = context;
    }

    /**
     * Order matters: initLockView must come first because it inflates the layout and finds every
     * view the others touch, and initRcy must precede both header methods since they add headers
     * to mAdapter.
     */
    public void initView() {
        initLockView();
        initListener();
        setTextData();
        initRcy();
        initAdvertisingHeadView();
        initEnableHeadView();
    }

    private void initLockView() {
        mHandler = new Handler();
        // Inflated with a null parent; its size comes from the MATCH_PARENT window params set in
        // LockWindowPopUtils.
        lockScreenView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.activity_lockscreen_notification, null);

        // Adds the layout as a full-screen window; LockWindowPopUtils returns without adding it if
        // a lock window is already shown.
        LockWindowPopUtils.showPopupWindow(mContext.getApplicationContext(), lockScreenView);

        mSetting                    = lockScreenView.findViewById(R.id.bt_lock_setting);
        mSlideRelativeLayout        = lockScreenView.findViewById(R.id.srl_lock_slide);
        mTvTime                     = lockScreenView.findViewById(R.id.tv_lock_time);
        mTvDate                     = lockScreenView.findViewById(R.id.tv_lock_date);
        mTvWeek                     = lockScreenView.findViewById(R.id.tv_lock_week);
        mRlLocksSlideView           = lockScreenView.findViewById(R.id.rl_locks);
        mRecyclerView               = lockScreenView.findViewById(R.id.rv_lock);

        lockScreenView.findViewById(R.id.ib_lock_menu).setOnClickListener(this);
        lockScreenView.findViewById(R.id.tb_lock_cleanup).setOnClickListener(this);
        lockScreenView.findViewById(R.id.tb_lock_camera).setOnClickListener(this);
        mSetting.setOnClickListener(this);

        // Registers this instance with the presenter singleton; removeView sets it back to null.
        LockScreenPresenter.getInstance().setLockScreenView(this);
    }

    private void initRcy() {
        Log.i("app--", "initRcy(LockScreenView.java:92)-->>通知数量初始化列表" + NotificationMsgManager.getInstance().getListNotificationMsg().size());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Notifications captured before the lock screen opened appear as rows immediately.
        mAdapter = new LockScreenAdapter(NotificationMsgManager.getInstance().getListNotificationMsg());
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.i("app--", "onItemClick(LockScreenView.java:106)-->>点击通知的position" + position);
                NotificationMsgBean item = mAdapter.getItem(position);
                if (mAdapter == null) return;
                if (item == null) return;


                // Only rows that carry a PendingIntent react to a tap: the intent is fired, the
                // row leaves the list and the status bar, and the lock screen closes.
                PendingIntent pendingIntent = item.getMsgPendingIntent();
                if (pendingIntent != null) {
                    try {
                        // A cancelled intent is only logged; the row is still removed and the
                        // screen still closes.
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }

                    mAdapter.notifyItemRemoved(position);

                    //将其删除 更新数据源
                    NotificationMsgBean beanMsg = mAdapter.getItem(position);
                    NotificationMsgManager.getInstance().getListNotificationMsg().remove(beanMsg);
                    NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The system notification is cancelled by the tag and id of its
                    // StatusBarNotification.
                    if (mNotificationManager != null && item.getNotification() != null)
                        mNotificationManager.cancel(item.getStatusBarNotification().getTag(), item.getStatusBarNotification().getId());


                    //点击通知之后关闭锁屏
                    removeView();
                }
            }
        });
    }

    private void initAdvertisingHeadView() {
        Log.i("app--", "initAdvertisingHeadView(LockScreenView.java:136)-->>初始化广告位");
        // Inflated against the RecyclerView's parent with attachToRoot false, so it gets that
        // parent's layout params without being attached to it.
        View header = LayoutInflater.from(mContext).inflate(R.layout.item_lock_ad, (ViewGroup) mRecyclerView.getParent(), false);
        //添加广告View
        mADFragmentLayout = header.findViewById(R.id.fl_lock_advertising);
        // Index 0 keeps the ad as the first header, above the enable header and all rows.
        mAdapter.addHeaderView(header, 0);
    }

    private void initEnableHeadView() {
        Log.i("app--", "initEnableHeadView(LockScreenView.java:146)-->>初始化权限开关");
        View header = LayoutInflater.from(mContext).inflate(R.layout.item_lock_enable_notification, (ViewGroup) mRecyclerView.getParent(), false);
        View enable = header.findViewById(R.id.btn_lock_enable_notification_enable);
        enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NotificationListenersEnabled.isNotificationListenersEnabled(mContext)) {
                    //如果没有打开权限,跳转释放设置页面
                    NotificationListenersEnabled.gotoNotificationAccessSetting(mContext);
                }
                // The lock screen closes whether or not the access settings page was opened.
                removeView();
            }
        });

        // The enable header appears only while notification access is off, placed after the
        // existing headers; with the ad header present the count is 1, so it lands at index 1.
        if (!NotificationListenersEnabled.isNotificationListenersEnabled(mContext)) {
            mAdapter.addHeaderView(header, mAdapter.getHeaderLayoutCount());
        }
    }


    private void initListener() {
        mSlideRelativeLayout.setOnSlideListener(new SlideRelativeLayout.SlideListener() {
            @Override
            public void onMove(float downX, float downRawX, float moveRawX, float moveX) {

                // disX, in the container's own coordinates, moves the panel step by step; disRawX,
                // measured on screen from the touch-down point, decides whether it may move.
                final float disX = moveX - downX;
                final float disRawX = moveRawX - downRawX;

                if (mRlLocksSlideView == null) return;

                // Only rightward drags shorter than the screen width move the panel; a leftward or
                // zero drag snaps it back to x = 0.
                if (disRawX > 0) {
                    if (disRawX < LockUtils.getScreenWidth(mContext)) {
                        mRlLocksSlideView.setX(mRlLocksSlideView.getX() + disX);
                    }
                } else {
                    mRlLocksSlideView.setX(0);
                }
            }

            @Override
            public void onUp(float downX, float downRawX, float upRawX, float upX) {
                if (mRlLocksSlideView == null) return;

                // Only a rightward release animates; a leftward or zero release leaves the panel
                // where onMove put it.
                final float disX = upRawX - downRawX;

                if (disX > 0) {
                    ObjectAnimator animator;
                    //小于屏幕1/3 页面回到原点
                    if (disX < LockUtils.getScreenWidth(mContext) / 3) {
                        // Example: on a 1080 px wide screen the threshold is 1080 / 3 = 360, so a
                        // 300 px release springs back to 0 over 500 ms and a 400 px release slides
                        // out.
                        animator = ObjectAnimator.ofFloat(mRlLocksSlideView, "translationX", disX, 0);
                        animator.setDuration(500);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Pins the panel's x to the left edge once the spring-back has
                                // finished.
                                mRlLocksSlideView.setX(0);
                                super.onAnimationEnd(animation);
                            }
                        });
                    }
                    //否则滑出屏幕并关闭锁屏
                    else {
                        animator = ObjectAnimator.ofFloat(mRlLocksSlideView, "translationX", disX, LockUtils.getScreenWidth(mContext));
                        animator.setDuration(500);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The window is removed only after the slide-out finishes, then
                                // action code 4 goes to the presenter's listener if one is set.
                                removeView();
                                if (LockScreenPresenter.getInstance().getILockScreenOnListener() != null) {
                                    LockScreenPresenter.getInstance().getILockScreenOnListener().onLockScreenListener(mContext, 4);
                                } else {
                                    Log.i("flag--", "onAnimationEnd(LockScreenView.java:119)-->>LockScreenOnListener is null");
                                }
                                super.onAnimationEnd(animation);
                            }
                        });
                    }
                    animator.start();
                }
            }
        });
    }

    /**
     * 装载广告
     */
    public void setLoadAd() {
        // Does nothing but log unless initView has created the ad container and the presenter has
        // an ad loader.
        if (LockScreenPresenter.getInstance().getILockScreenOnLoadAd() != null && mADFragmentLayout != null) {
            LockScreenPresenter.getInstance().getILockScreenOnLoadAd().onLoadAdvertising(mADFragmentLayout);
        } else {
            Log.i("app--", "setLoadAd(LockScreenView.java:137)-->>ILockScreenOnLoadAdListener is null or Fragment is null");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The menu button toggles the setting button and gives itself a background only while that
        // button is visible.
        if (id == R.id.ib_lock_menu) {
            mSetting.setVisibility(mSetting.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (mSetting.getVisibility() == View.VISIBLE)
                lockScreenView.findViewById(R.id.ib_lock_menu).setBackground(mContext.getResources().getDrawable(R.drawable.lock_screen_down_bg));
            else
                lockScreenView.findViewById(R.id.ib_lock_menu).setBackground(null);
        } else if (id == R.id.bt_lock_setting) {
            // Each action button closes the lock screen first, then reports its code to the
            // presenter's listener: setting 1, cleanup 2, camera 3.
            removeView();
            if (LockScreenPresenter.getInstance().getILockScreenOnListener() != null) {
                LockScreenPresenter.getInstance().getILockScreenOnListener().onLockScreenListener(mContext, 1);
            } else {
                Log.i(TAG, "LockScreenOnListener is null");
            }
        } else if (id == R.id.tb_lock_cleanup) {
            removeView();
            if (LockScreenPresenter.getInstance().getILockScreenOnListener() != null) {
                LockScreenPresenter.getInstance().getILockScreenOnListener().onLockScreenListener(mContext, 2);
            } else {
                Log.i(TAG, "LockScreenOnListener is null");
            }
        } else if (id == R.id.tb_lock_camera) {
            removeView();
            if (LockScreenPresenter.getInstance().getILockScreenOnListener() != null) {
                LockScreenPresenter.getInstance().getILockScreenOnListener().onLockScreenListener(mContext, 3);
            } else {
                Log.i(TAG, "LockScreenOnListener is null");
            }
        }
    }

    @Override
    public void removeView() {
        // Headers and rows are cleared only when the list was set up, so calling this before
        // initRcy skips that step.
        if (mRecyclerView != null && mAdapter != null) {
            mAdapter.removeAllHeaderView();
            mRecyclerView.removeAllViews();
        }
        // Clearing mHandler stops setTextData from scheduling further refreshes.
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
            mHandler = null;
        }
        LockWindowPopUtils.hidePopupWindow();
        // After this the presenter no longer holds this view; showing the lock screen again means
        // running initView.
        LockScreenPresenter.getInstance().setLockScreenView(null);
        Log.i("app--", "removeView(LockScreenView.java:286)-->>关闭锁屏");
    }

    @Override
    public void notifyItemInserted(final NotificationMsgBean bean) {
        // Posted to the main looper so the adapter change runs on the UI thread, whichever thread
        // delivers the notification.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The adapter holds the shared list itself (initRcy), so addData puts the bean at
                // index 0 of both, and the newest notification shows first.
                if (bean != null && mAdapter != null && NotificationMsgManager.getInstance().getListNotificationMsg() != null) {
                    //再将bean添加到adapter数据集合
                    mAdapter.addData(0, bean);
                    Log.i("app--", "run(LockScreenView.java:296)-->>Adapter 添加通知成功ID" + bean.getId());
                }
            }
        });
    }

    @Override
    public void notifyRemoveAll() {
        Log.i("app--", "notifyRemoveAll(LockScreenView.java:301)-->>清空Adapter");
        // Runs directly on the caller's thread, unlike notifyItemInserted, which posts to the main
        // looper.
        if (mAdapter != null)
            mAdapter.setNewData(null);
    }

    @SuppressLint("SetTextI18n")
    private void setTextData() {
        Calendar c = Calendar.getInstance();
        // MONTH is zero-based, hence the + 1; month and day stay unpadded, e.g. 3/7, while hour
        // and minute are padded, so 9:05 shows as 09:05.
        String month = String.valueOf(c.get(Calendar.MONTH) + 1);
        String day = String.valueOf(c.get(Calendar.DATE));
        int hour = c.get(Calendar.HOUR_OF_DAY);
        String hourStr  = hour > 9 ? String.valueOf(hour) : "0" + hour;
        int minute = c.get(Calendar.MINUTE);
        String minuteStr = minute > 9 ? String.valueOf(minute) : "0" + minute;
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), which the chain below maps to
        // localized day names.
        String weekDay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));

        if ("1".equals(weekDay)) {
            weekDay = mContext.getResources().getString(R.string.lock_sunday);
        } else if ("2".equals(weekDay)) {
            weekDay = mContext.getResources().getString(R.string.lock_monday);
        } else if ("3".equals(weekDay)) {
            weekDay = mContext.getResources().getString(R.string.lock_tuesday);
        } else if ("4".equals(weekDay)) {
            weekDay = mContext.getResources().getString(R.string.lock_wednesday);
        } else if ("5".equals(weekDay)) {
            weekDay = mContext.getResources().getString(R.string.lock_thursday);
        } else if ("6".equals(weekDay)) {
            weekDay = mContext.getResources().getString(R.string.lock_friday);
        } else if ("7".equals(weekDay)) {
            weekDay = mContext.getResources().getString(R.string.lock_saturday);
        }
        mTvTime.setText(hourStr + ":" + minuteStr);
        mTvDate.setText(month + "/" + day);
        mTvWeek.setText(weekDay);

        // Refreshes every 10 seconds, so the shown minute lags the clock by at most that long.
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTextData();
                }
            }, 10000);
        }
    }

    @Override
    public RelativeLayout getLockScreenBackground() {
        // Returns the sliding panel, which is null until initView has run.
        return mRlLocksSlideView;
    }
}
