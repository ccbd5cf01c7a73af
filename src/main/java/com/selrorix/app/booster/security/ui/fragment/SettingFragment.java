/*
 * Shows the settings screen, saves two switches, and passes each switch's state to the lock-screen
 * or floating-ball presenter. onAttach stores the context that every preference read and write
 * uses, so it must run before onCreateView. onCreateView binds the views and sets each switch from
 * its saved preference, which may fire onCheckedChanged. Clicks either pop back or push the
 * auto-cleaner page through HomePageActivity, and onDestroyView releases the bindings.
 */
package com.selrorix.app.booster.security.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selrorix.app.booster.security.R;
import com.selrorix.app.booster.security.ui.activity.HomePageActivity;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;
import com.solrino.mintcleaner.mylockscreen.lockscreen.LockScreenPresenter;
import com.solrino.mintcleaner.mysuspendedball.FloatWindowPresenter;
import com.orhanobut.logger.Logger;

/**
 * Settings screen: opens the auto-clean page and switches the lock screen and the floating ball.
 * Both switches show the saved state when the screen opens.
 */
public class SettingFragment extends Fragment {
    /**
     * Returned by ButterKnife.bind in onCreateView and null until then, so onDestroyView needs
     * onCreateView to have run first.
     */
    Unbinder unbinder;
    @BindView(R.id.sw_lock_screen)
    SwitchCompat mSwLockScreen;
    @BindView(R.id.sw_float_ball)
    SwitchCompat mSwFloatBall;
    /**
     * Set in onAttach; it is the context for every preference call and for stopping the floating
     * window.
     */
    private Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        // 显示保存的开关状态。开关默认是关的，所以只有保存为开时才会回调一次，写回的是同一个值
        boolean isLock = (boolean) SharePreferencesUtils.getParam(mContext, "is_screen_lockable", false);
        // getParam falls back to false for a missing key; the cast expects the stored value to be
        // a Boolean.
        boolean isBallStatus = (boolean) SharePreferencesUtils.getParam(mContext, "key_float_windows_ball_status", false);
        mSwLockScreen.setChecked(isLock);
        mSwFloatBall.setChecked(isBallStatus);
        return view;
    }

    @OnClick({R.id.iv_back, R.id.rl_auto_cleaner})
    public void onViewClicked(View view) {
        // The binding routes both ids here. Back pops the fragment stack, and the auto-cleaner row
        // pushes the page returned by SettingAutoCleanerFragment.getInstance.
        switch (view.getId()) {
            case R.id.iv_back:
                HomePageActivity.popFragment();
                break;
            case R.id.rl_auto_cleaner:
                HomePageActivity.getActivity().startToFragment(SettingAutoCleanerFragment.getInstance());
                break;
        }
    }

    @OnCheckedChanged({R.id.sw_lock_screen, R.id.sw_float_ball})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each branch first saves the new state under the key that onCreateView reads, then passes
        // it to its presenter. This keeps the switch and the presenter in step on the next visit.
        switch (buttonView.getId()) {
            case R.id.sw_lock_screen:
                Logger.i("锁屏开关：" + isChecked);
                SharePreferencesUtils.setParam(mContext, "is_screen_lockable", isChecked);
                LockScreenPresenter.getInstance().setLockSwitch(isChecked);
                break;
            case R.id.sw_float_ball:
                Logger.i("悬浮球开关：" + isChecked);
                SharePreferencesUtils.setParam(mContext, "key_float_windows_ball_status", isChecked);
                FloatWindowPresenter.getInstance().setFloatWindowsSwitch(isChecked);
                // 关闭时同时移除悬浮球
                if (!isChecked) {
                    FloatWindowPresenter.getInstance().stopFloatWindow(mContext);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the switch fields and detaches their listeners; a second call throws, so each
        // onCreateView must be matched by one unbind.
        unbinder.unbind();
    }
}
