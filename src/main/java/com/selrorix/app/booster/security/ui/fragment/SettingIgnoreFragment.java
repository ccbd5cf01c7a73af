/*
 * Lists user-installed apps so the user can maintain an ignore list, saved in preferences under
 * "ignore_list" as a map from package name to the time the app was ignored. onCreateView sets up
 * the header and an adapter over itemsRV, then scans installed packages on an IO thread. The scan
 * splits them into itemsSelected (already ignored) and items (the rest); on completion
 * showIgnoreList sorts both lists and shows the ignored ones. The add button switches itemsRV to
 * the apps not yet ignored, and the back button either leaves that mode or writes itemsSelected
 * back to preferences and pops the fragment. Each mode installs its own adapter listener, which
 * moves the tapped app between the two lists.
 */
package com.selrorix.app.booster.security.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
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
import com.selrorix.app.booster.security.adapter.SettingIgnoreAdapter;
import com.selrorix.app.booster.security.bean.WrapContentLinearLayoutManager;
import com.selrorix.app.booster.security.bean.child.MemoryCleanItem;
import com.selrorix.app.booster.security.ui.activity.HomePageActivity;
import com.selrorix.app.booster.security.utils.AppUtils;
import com.selrorix.app.booster.security.utils.SharePreferencesUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingIgnoreFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.tv_memu)
    ImageView tvBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.progress)
    ContentLoadingProgressBar progress;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    /**
     * Scanned apps that are not on the ignore list; itemsSelected below holds the ones that are.
     */
    private List<MemoryCleanItem> items;
    private List<MemoryCleanItem> itemsSelected;
    /**
     * The list the adapter displays, refilled from items or itemsSelected on each mode switch, so
     * adapter positions index into whichever list it was last copied from.
     */
    private List<MemoryCleanItem> itemsRV;
    private SettingIgnoreAdapter adapter;
    private CompositeDisposable mCompositeDisposable;
    private List<PackageInfo> installedPackages;
    /**
     * Package name to the millisecond time it joined the ignore list; loaded in initData and
     * rebuilt from itemsSelected when leaving.
     */
    private Map<String, Long> ignoreMap;
    /**
     * True while the screen shows apps that can be added; decides what the back button does.
     */
    private boolean isAdding = false ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ignorelist,container,false);
        unbinder = ButterKnife.bind(this,view);
        // initData must run first, because the scan adds to items and itemsSelected and reads
        // ignoreMap, all of which are created there.
        initData();
        getAllInstalledApp();
        return view;
    }

    private void initData(){
        tvName.setText(getString(R.string.setting_whitelist));
        tvBack.setBackgroundResource(R.drawable.back);
        ivAd.setBackgroundResource(R.drawable.add);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivAd.getLayoutParams();
        lp.width= AppUtils.dip2px(getActivity(),25);
        lp.height= AppUtils.dip2px(getActivity(),25);
        ivAd.setLayoutParams(lp);

        RelativeLayout.LayoutParams lpBack = (RelativeLayout.LayoutParams) tvBack.getLayoutParams();
        lpBack.width= AppUtils.dip2px(getActivity(),30);
        lpBack.height= AppUtils.dip2px(getActivity(),25);
        tvBack.setLayoutParams(lpBack);
        items = new ArrayList<>();
        itemsSelected = new ArrayList<>();
        itemsRV = new ArrayList<>();
        ignoreMap = new HashMap<>();
        adapter = new SettingIgnoreAdapter(R.layout.item_setting_whitelist,itemsRV);
        adapter.setAdd(false);
        rv.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        rv.setAdapter(adapter);
        mCompositeDisposable = new CompositeDisposable();
        // Replaces the empty map created above with the saved one, so the scan can restore each
        // package's earlier ignore time.
        ignoreMap = SharePreferencesUtils.getHashMapData(getActivity(),"ignore_list");
    }

    private void getAllInstalledApp() {
        Context context = getActivity();
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        // The package list is fetched on the calling thread; only the per-app icon and label
        // loading runs on the IO thread below.
        installedPackages = packageManager.getInstalledPackages(0);
        Observable<Integer> observableFiles = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) {
                for (int i = 0; i < installedPackages.size(); i++) {
                    PackageInfo packageInfo = installedPackages.get(i);
                    // Skips this app itself and every package flagged FLAG_SYSTEM, so only
                    // user-installed apps can be ignored.
                    if (!packageInfo.packageName.equals(context.getPackageName())) {
                        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            try {
                                // Throws NameNotFoundException if the package disappeared after
                                // the list was taken; the catch drops that app and the loop goes
                                // on.
                                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageInfo.packageName, 0);
                                Drawable icon = applicationInfo.loadIcon(packageManager);
                                String name = packageManager.getApplicationLabel(applicationInfo).toString();
                                long time = packageInfo.firstInstallTime;
                                MemoryCleanItem item = new MemoryCleanItem(icon,name,"","",true,0,0);
                                item.setTime(time);
                                item.setPackageName(packageInfo.packageName);
                                // An app found in the saved map keeps its stored ignore time, so
                                // sorting by ignore time preserves the order in which the user
                                // added them.
                                if(ignoreMap.size()>0 && ignoreMap.keySet().contains(item.getPackageName())){
                                    item.setIgnoreTime(ignoreMap.get(item.getPackageName()));
                                    itemsSelected.add(item);
                                }else{
                                    items.add(item);
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
                // No values are emitted; completion alone signals that the lists are filled, and
                // it triggers showIgnoreList on the main thread.
                e.onComplete();
            }
        });
        DisposableObserver<Integer> observer = new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer memory) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                showIgnoreList();
            }
        };
        observableFiles.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        // Kept so onDestroyView can dispose it.
        mCompositeDisposable.add(observer);
    }

    private void sortList(List<MemoryCleanItem> items ,int type){
        Collections.sort(items, new Comparator<MemoryCleanItem>() {
            @Override
            public int compare(MemoryCleanItem o1, MemoryCleanItem o2) {
                // Sorts newest first: for times 100 and 200, compareTo gives -1, which is negated
                // to 1, so 200 comes first. Type 0 compares ignore times; any other type compares
                // first install times.
                return -(Long.valueOf(type == 0?o1.getIgnoreTime():o1.getTime()).compareTo((type == 0?o2.getIgnoreTime():o2.getTime())));
            }
        });
    }

    private void showIgnoreList(){
        // Ignored apps are ordered by when they were ignored and the rest by install date, both
        // newest first.
        sortList(itemsSelected,0);
        sortList(items,1);
        rv.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        // Filled in place rather than replaced, because the adapter was built around this same
        // list object.
        itemsRV.clear();
        itemsRV.addAll(itemsSelected);
        // In ignore-list mode a tap moves the app back to items and re-sorts items, so the app
        // takes its install-date slot in the add view.
        adapter.setListener(new SettingIgnoreAdapter.IgnoreListener() {
            @Override
            public void addIgnore(int position) {
                items.add(itemsSelected.get(position));
                sortList(items,1);
                itemsSelected.remove(position);
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the scan observer, so a scan that finishes after the view is gone no longer
        // calls showIgnoreList on unbound views.
        mCompositeDisposable.clear();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_ad, R.id.tv_memu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_ad:
                // The scan fills the lists on its own thread; while its progress shows there is
                // nothing to add from yet.
                if (progress.getVisibility() == View.VISIBLE) {
                    break;
                }
                isAdding = true ;
                tvName.setText(getString(R.string.setting_whitelist_add));
                ivAd.setVisibility(View.GONE);
                itemsRV.clear();
                itemsRV.addAll(items);
                adapter.setAdd(true);
                adapter.setListener(new SettingIgnoreAdapter.IgnoreListener() {
                    @Override
                    public void addIgnore(int position) {
                        // position indexes items directly, which works only because itemsRV was
                        // just copied from items in the same order. The ignore time is the tap
                        // time, which puts the app first once itemsSelected is sorted.
                        MemoryCleanItem item = items.get(position);
                        item.setIgnoreTime(System.currentTimeMillis());
                        itemsSelected.add(item);
                        items.remove(position);
                    }
                });
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_memu:
                if(isAdding){
                    tvName.setText(getString(R.string.setting_whitelist));
                    ivAd.setVisibility(View.VISIBLE);
                    itemsRV.clear();
                    // Re-sorts so that apps added in add mode, stamped with the current time,
                    // appear at the top.
                    sortList(itemsSelected,0);
                    itemsRV.addAll(itemsSelected);
                    for(MemoryCleanItem item : itemsSelected){
                        Logger.i("已经排序好的："+item.getIgnoreTime());
                    }
                    adapter.setAdd(false);
                    adapter.setListener(new SettingIgnoreAdapter.IgnoreListener() {
                        @Override
                        public void addIgnore(int position) {
                            items.add(itemsSelected.get(position));
                            sortList(items,1);
                            itemsSelected.remove(position);
                        }
                    });
                    adapter.notifyDataSetChanged();
                    isAdding = false;
                }else{
                    // Before the scan has completed, itemsSelected is partial: the screen closes
                    // and the saved list stays as it is.
                    if (progress.getVisibility() == View.VISIBLE) {
                        HomePageActivity.popFragment();
                        break;
                    }
                    // Rebuilding from scratch makes the saved map match itemsSelected exactly, so
                    // apps moved back out of the list are dropped; an empty itemsSelected saves an
                    // empty map.
                    ignoreMap.clear();
                    if(itemsSelected.size()>0){
                        for(MemoryCleanItem item : itemsSelected){
                            ignoreMap.put(item.getPackageName(),item.getIgnoreTime());
                        }
                    }
                    SharePreferencesUtils.setHashMapData(getActivity(),"ignore_list", ignoreMap);
                    HomePageActivity.popFragment();
                }
                break;
        }
    }
}
