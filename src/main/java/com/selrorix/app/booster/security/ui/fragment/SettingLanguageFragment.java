/*
 * Lets the user pick the app's display language from a fixed list and applies the choice when
 * leaving. getLanguageList builds rows with numeric codes and checks the row that matches the
 * saved "language" preference, or the value from LanguageUtils when nothing is saved. Item clicks
 * move the single check mark and record the chosen code. The OK and back buttons share
 * onViewClicked, which, only after a row was tapped, saves the code, logs an event and updates the
 * resource locale through initLocaleLanguage before popping the fragment. onResume lays the list
 * out right to left for code 6.
 */
package com.selrorix.app.booster.security.ui.fragment;

import android.app.Fragment;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selrorix.app.booster.security.R;
import com.selrorix.app.booster.security.adapter.SettingLanguageAdapter;
import com.selrorix.app.booster.security.bean.WrapContentLinearLayoutManager;
import com.selrorix.app.booster.security.bean.child.SettingLanguageItem;
import com.selrorix.app.booster.security.ui.activity.HomePageActivity;
import com.selrorix.app.booster.security.utils.AppUtils;
import com.selrorix.app.booster.security.utils.FirebaseEventUtils;
import com.selrorix.app.booster.security.utils.LanguageUtils;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;
import com.selrorix.app.booster.security.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingLanguageFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_memu)
    ImageView tvBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    private SettingLanguageAdapter adapter;
    /**
     * Code of the checked language, not its row index; it starts as the saved or current language
     * and changes on each tap.
     */
    private int lastLanguageCode = 0;
    /**
     * Set by any tap, even on the row that is already checked, so leaving after a tap always saves
     * and reapplies the locale.
     */
    private boolean isClicked = false;
    /**
     * Row index of the checked item; it stays 0 if no row matches the starting code.
     */
    private int indexLanguage = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setttinglanguage, container, false);
        unbinder = ButterKnife.bind(this, view);
        tvBack.setBackgroundResource(R.drawable.back);
        RelativeLayout.LayoutParams lpBack = (RelativeLayout.LayoutParams) tvBack.getLayoutParams();
        lpBack.width= AppUtils.dip2px(getActivity(),30);
        lpBack.height= AppUtils.dip2px(getActivity(),25);
        tvBack.setLayoutParams(lpBack);
        tvName.setText(getString(R.string.setting_language));
        ivAd.setVisibility(View.GONE);
        tvOk.setVisibility(View.VISIBLE);
        tvOk.setText(getResources().getString(R.string.ok));
        adapter = new SettingLanguageAdapter(R.layout.item_language, getLanguageList());
        rv.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row that is already checked skips the uncheck step and simply checks
                // it again.
                if (position != indexLanguage) {
                    SettingLanguageItem lastItem = (SettingLanguageItem) adapter.getData().get(indexLanguage);
                    if (lastItem != null) {
                        lastItem.setCheck(false);
                    }
                    // Only the two affected rows are redrawn, not the whole list.
                    adapter.notifyItemChanged(indexLanguage);
                }
                SettingLanguageItem item = (SettingLanguageItem) adapter.getData().get(position);
                item.setCheck(true);
                adapter.notifyItemChanged(position);
                indexLanguage = position;
                //记录
                lastLanguageCode = item.getCode();
                isClicked = true;
            }
        });
        rv.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        int language = LanguageUtils.getCurrentLanguage(getActivity());
        // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so older devices keep the
        // default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Urdu is laid out right to left
            if (language == 6) {
                rv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                rv.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    private List<SettingLanguageItem> getLanguageList() {
        List<SettingLanguageItem> list = new ArrayList<>();
        // Codes are not contiguous (5, 7 and 8 are absent); they must match the cases in
        // initLocaleLanguage and the code 6 check in onResume.
        SettingLanguageItem item1 = new SettingLanguageItem(getString(R.string.setting_language_english), false, 1);
        list.add(item1);
        SettingLanguageItem item2 = new SettingLanguageItem(getString(R.string.setting_language_thai), false, 2);
        list.add(item2);
        SettingLanguageItem item3 = new SettingLanguageItem(getString(R.string.setting_language_hindi), false, 3);
        list.add(item3);
        SettingLanguageItem item4 = new SettingLanguageItem(getString(R.string.setting_language_Indonesian), false, 4);
        list.add(item4);
        SettingLanguageItem item5 = new SettingLanguageItem(getString(R.string.setting_language_urdu), false, 6);
        list.add(item5);
        SettingLanguageItem item6 = new SettingLanguageItem(getString(R.string.setting_language_vietnamese), false, 9);
        list.add(item6);
        SettingLanguageItem item7 = new SettingLanguageItem(getString(R.string.setting_language_burmese), false, 10);
        list.add(item7);
        // -1 means nothing is saved; the value from LanguageUtils is then used and compared
        // against the codes below, not against row indices.
        int language = (int) SharePreferencesUtils.getParam(getActivity(), "language", -1);
        if (language < 0) {
            language = getCurrentLanguagePosition();
        }
        lastLanguageCode = language;
        // If the code matches no row, for example a saved 5, no row is checked and indexLanguage
        // stays 0.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCode() == lastLanguageCode) {
                list.get(i).setCheck(true);
                indexLanguage = i;
            }
        }
        return list;
    }

    private int getCurrentLanguagePosition() {
        return LanguageUtils.getCurrentLanguagePosition(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Both OK and back land here, so going back after a tap also saves the choice.
     */
    @OnClick({R.id.tv_ok, R.id.tv_memu})
    public void onViewClicked() {
        if (isClicked) {
            // Both preferences are written before the locale is changed below.
            SharePreferencesUtils.setParam(getActivity(), "language_reset", true);
            SharePreferencesUtils.setParam(getActivity(), "language", lastLanguageCode);
            // getCurrentLanguageName is called before initLocaleLanguage changes the
            // configuration.
            FirebaseEventUtils.recordEvent(getActivity(), "ME_AD_LANGUAGE", TimeUtils.stampToDate(String.valueOf(System.currentTimeMillis()), true), "ME_AD_LANGUAGE_SELECT", LanguageUtils.getCurrentLanguageName(getActivity()));
            initLocaleLanguage(lastLanguageCode);
        }
        HomePageActivity.popFragment();
    }

    /**
     * Maps a language code to a Locale and writes it into the activity's resource configuration;
     * unknown codes fall back to English. Strings already on screen keep their text, and only
     * resources loaded afterwards use the new locale.
     */
    private void initLocaleLanguage(int code) {
        Resources resources = getActivity().getResources();
        Configuration config = resources.getConfiguration();
        switch (code) {
            case 1://英语
                Logger.i("选择语言是： 1--英语");
                config.locale = Locale.ENGLISH;
                break;
            case 2://泰语
                Logger.i("选择语言是： 2--泰语");
                config.locale = new Locale("th");
                break;
            case 3://印地语
                Logger.i("选择语言是： 3--印地语");
                config.locale = new Locale("hi");
                break;
            case 4://印尼语
                Logger.i("选择语言是： 4--印尼语");
                // "in" is the older ISO code for Indonesian that Java's Locale has traditionally
                // used.
                config.locale = new Locale("in");
                break;
            case 6://乌尔都语
                Logger.i("选择语言是： 6--乌尔都语");
                config.locale = new Locale("ur");
                break;
            case 9://越南
                Logger.i("上次保存的语言是： 9--越南");
                config.locale = new Locale("vi");
                break;
            case 10://缅甸
                Logger.i("上次保存的语言是： 10--缅甸");
                config.locale = new Locale("my");
                break;
            default:
                config.locale = Locale.ENGLISH;
                break;
        }
        // Applies the edited configuration to the same Resources object that was read above,
        // keeping the current display metrics.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
