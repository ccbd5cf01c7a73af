/*
 * Shows a touch progress bar for the auto-cleaner setting and saves the chosen value when the view
 * is torn down. onCreateView reads the stored int under "key_auto_cleaner_cacel", shows it as a
 * percent label and sets it on the bar. The bar's listener keeps proSize and the label in step,
 * and onDestroyView writes proSize back before unbinding. The back icon pops this fragment through
 * HomePageActivity.
 */
package com.selrorix.app.booster.security.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selrorix.app.booster.security.R;
import com.selrorix.app.booster.security.ui.activity.HomePageActivity;
import com.selrorix.app.booster.security.utils.AppUtils;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;
import com.selrorix.app.booster.security.view.TouchProgressView;

public class SettingAutoCleanerFragment extends Fragment {

    /**
     * Set in onAttach, so the preference reads and writes in this class need the fragment attached
     * first.
     */
    private Context mContext;
    Unbinder unbinder;
    /**
     * Changed only by the bar's listener, and this is the value saved in onDestroyView.
     */
    private int proSize = 0;
    public static SettingAutoCleanerFragment getInstance(){
        return new SettingAutoCleanerFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_setauto, container, false);
        unbinder = ButterKnife.bind(this, view);

        int cacheSize = (int) SharePreferencesUtils.getParam(mContext,"key_auto_cleaner_cacel",0);
        mTvProSize.setText(AppUtils.getStrFormat(mContext,R.string.auto_cleaner_text,String.valueOf(cacheSize))+"%");
        // Set before setProgress, so if that call reports a change, proSize and the label follow
        // it. Dragging to 40, for example, shows the formatted text ending in "40%" and stores 40
        // on leaving.
        mTpProgress.setOnProgressChangedListener(new TouchProgressView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(View view, int progress) {
                Log.i("app--progress","onProgressChanged(SettingAutoCleanerFragment.java:43)-->>"+progress);
                proSize = progress;
                mTvProSize.setText(AppUtils.getStrFormat(mContext,R.string.auto_cleaner_text,String.valueOf(progress))+"%");
            }
        });
        mTpProgress.setProgress(cacheSize);
        mTpProgress.setLineHeight(AppUtils.dip2px(mContext,4));
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        HomePageActivity.popFragment();
    }

    @BindView(R.id.tp_progress)
    TouchProgressView mTpProgress;
    @BindView(R.id.tv_pro_size)
    TextView mTvProSize;

    @Override
    public void onDestroyView() {
        // Saves the last progress the listener reported, or 0 if none was reported, before
        // super.onDestroyView and unbind run.
        SharePreferencesUtils.setParam(mContext,"key_auto_cleaner_cacel",proSize);
        super.onDestroyView();
        unbinder.unbind();
    }
}
