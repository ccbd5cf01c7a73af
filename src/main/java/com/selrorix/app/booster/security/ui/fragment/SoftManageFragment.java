/*
 * Lists the apps installed by the user with their first install time and storage size, on two
 * pages of a ViewPager: one sorted newest first and one largest first. Both pages read one shared
 * item list, which a background scan fills. The scan's completion hides the progress bar and sorts
 * the list. Uninstalls are started with ACTION_DELETE, and a package-removed receiver drops the
 * matching row. initView must run before the scan, because the scan reads the package list and
 * package manager that initView sets up; onDestroyView undoes the subscription, the receiver and
 * the view binding.
 */
package com.selrorix.app.booster.security.ui.fragment;

import android.app.Fragment;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selrorix.app.booster.security.R;
import com.selrorix.app.booster.security.adapter.SoftManagerAdapter;
import com.selrorix.app.booster.security.adapter.UnInstallGridViewAdapter;
import com.selrorix.app.booster.security.bean.WrapContentLinearLayoutManager;
import com.selrorix.app.booster.security.bean.child.MemoryCleanItem;
import com.selrorix.app.booster.security.broadcast.UninstallApkBroadCast;
import com.selrorix.app.booster.security.ui.activity.HomePageActivity;
import com.selrorix.app.booster.security.utils.AppUtils;
import com.selrorix.app.booster.security.utils.TimeUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class SoftManageFragment extends Fragment {
    @BindView(R.id.tv_memu)
    ImageView tvBack;
    @BindView(R.id.tv_btn_Clean)
    TextView tvUnInstall;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.view_divider)
    View viewDivider;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.rl_down)
    RelativeLayout rlDown;
    @BindView(R.id.progress)
    ContentLoadingProgressBar progress;
    Unbinder unbinder;
    /**
     * Both adapters wrap the same items list, so sorting or removing once changes both pages.
     */
    private SoftManagerAdapter adapterDate;
    private SoftManagerAdapter adapterSize;
    /**
     * Stays null if the reflective lookup in initView finds no such method.
     */
    private Method getPackageSizeInfoMethod;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Counts the packages handled so far, including skipped ones. On the callback path the scan
     * completes when this equals installedPackages.size().
     */
    private int mAppCount;
    private List<MemoryCleanItem> items = new ArrayList<>();
    /**
     * The installed package list read once in initView; the scan walks it and its size is the
     * completion target.
     */
    private List<PackageInfo> installedPackages;
    private List<PackageInfo> softManagerPackages;
    private PackageManager packageManager;
    private RecyclerView rvDate;
    private RecyclerView rvSize;
    /**
     * Indexed by page position: 0 is the date page and 1 is the size page, matching the type
     * passed to sortList.
     */
    private RecyclerView[] recyclerViews;
    private UninstallApkBroadCast uninstallReceiver;
    /**
     * The adapter position of the last row whose uninstall was started; the receiver checks the
     * removed package against this row only.
     */
    private int positionUninstall;
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_softmanage, container, false);
        // Binding happens before initView, because initView reads the bound views right away.
        unbinder = ButterKnife.bind(this, view);
        initView();
        // Runs after initView, since the scan uses installedPackages, packageManager and
        // mCompositeDisposable, which are set there.
        startGetInstalledInfo();
        return view;
    }


    private void initView() {
        mContext = getActivity();
        // A view re-created from the back stack scans again, from an empty list and count.
        items.clear();
        mAppCount = 0;
        tvBack.setImageDrawable(getResources().getDrawable(R.drawable.back));
        tvName.setText(getString(R.string.soft_manage));
        ivAd.setVisibility(View.GONE);
        // The tab indicator takes half the screen width, one half for each of the two pages.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvIndex.getLayoutParams();
        params.width = AppUtils.getScreenWidth(getActivity()) / 2;
        tvIndex.setLayoutParams(params);
        rvDate = new RecyclerView(getActivity());
        rvDate.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        rvSize = new RecyclerView(getActivity());
        rvSize.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mCompositeDisposable = new CompositeDisposable();
        packageManager = mContext.getApplicationContext().getPackageManager();
        installedPackages = packageManager.getInstalledPackages(0);
        softManagerPackages = new ArrayList<>();
        adapterDate = new SoftManagerAdapter(R.layout.item_memoryclean, items);
        adapterSize = new SoftManagerAdapter(R.layout.item_memoryclean, items);

        // Clicks on either page share this listener; it records the position for the later removal
        // broadcast and opens the system uninstall screen.
        UnInstallClick listener = new UnInstallClick() {
            @Override
            public void uninstall(int position, MemoryCleanItem item) {
                Logger.i("点击的位置是：" + position);
                positionUninstall = position;
                Uri uri = Uri.fromParts("package", item.getPackageName(), null);
                Intent intent = new Intent(Intent.ACTION_DELETE, uri);
                mContext.startActivity(intent);

            }
        };
        adapterDate.setListener(listener);
        adapterSize.setListener(listener);
        rvDate.setAdapter(adapterDate);
        rvSize.setAdapter(adapterSize);
        recyclerViews = new RecyclerView[]{rvDate, rvSize};
        vp.setAdapter(new RVPagerAdapter());
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.i("偏移量是：" + positionOffset + " 偏移大小是：" + positionOffsetPixels);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvIndex.getLayoutParams();
                if (position == 1 && positionOffset == 0) {
                    positionOffset = 1f;
                }
                // The indicator's left margin follows the swipe. With a 1080 px screen and an
                // offset of 0.5 it is 1080 * 0.5 / 2 = 270 px; at rest on page 1 the offset is
                // forced to 1, which gives 540 px, so the indicator sits under the right half.
                params.leftMargin = (int) (AppUtils.getScreenWidth(getActivity()) * positionOffset / 2);
                tvIndex.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {

                // The page position doubles as the sort type, so page 0 sorts the shared list by
                // time and page 1 by size. Both adapters are then refreshed and scrolled back to
                // the top.
                sortList(items, position);
                adapterSize.setSizeSort(true);
                adapterDate.notifyDataSetChanged();
                adapterSize.notifyDataSetChanged();
                rvDate.smoothScrollToPosition(0);
                rvSize.smoothScrollToPosition(0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        try {
            //利用反射获取该方法PackageManager.getPackageSizeInfo:
            getPackageSizeInfoMethod = packageManager.getClass().getMethod(
                    "getPackageSizeInfo", String.class,
                    IPackageStatsObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        uninstallReceiver = new UninstallApkBroadCast(new UnInstallInfo() {
            @Override
            public void updateAdapter(String packageName) {
                // Drops everything up to and including the first colon. "package:com.example.app"
                // becomes "com.example.app"; with no colon, indexOf returns -1, so the whole
                // string is kept.
                packageName = packageName.substring(packageName.indexOf(":") + 1, packageName.length());
                Logger.i("接受到的包名是：" + packageName);
                Logger.i("接受到时位置是：" + positionUninstall);

                // A row is removed only if it is still at the remembered position and has the same
                // package. The bounds check avoids an index error when the list has shrunk. Any
                // other removed package leaves the list unchanged.
                if (positionUninstall < items.size()
                        && packageName.equals(items.get(positionUninstall).getPackageName())) {
                    Logger.i("相同");
                    items.remove(positionUninstall);
                    adapterDate.notifyDataSetChanged();
                    adapterSize.notifyDataSetChanged();
                }
            }
        });
        // Package broadcasts carry a package: data URI, so the filter needs that scheme as well as
        // the action to match. The receiver registered here is unregistered in onDestroyView.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        mContext.registerReceiver(uninstallReceiver, filter);
    }

    /**
     * Returns -1 when the package is not found.
     */
    private int getUid(String pakName) {
        int uid = -1;
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(pakName, PackageManager.GET_META_DATA);
            uid = ai.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * Builds the scan as an Observable that emits no items and only signals completion. Exceptions
     * thrown out of subscribe reach the observer's onError.
     */
    private void startGetInstalledInfo() {
        Observable<Integer> observableFiles = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> e) throws Exception {

                Logger.i("大小是：" + installedPackages.size());

                for (int i = 0; i < installedPackages.size(); i++) {
                    final PackageInfo packageInfo = installedPackages.get(i);
                    // The app's own package is left out of the list but still counted, so the
                    // count can still reach the total.
                    if (packageInfo.packageName.equals(mContext.getPackageName())) {
                        //跳过自己应用,继续下一次循环
                        synchronized (SoftManageFragment.this) {
                            mAppCount++;
                        }
                        continue;
                    }
                    // A zero FLAG_SYSTEM bit marks a user app. System apps fall through to the
                    // count at the end of the loop without an item.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        //通过applicationInfo的flags判断：分为系统应用和三方应用，
                        // 我们这里开启三方应用的大小统计

                        if (!AppUtils.isAndroid8()) {
                            softManagerPackages.add(packageInfo);
                            // The size query answers later through the observer callback. The
                            // continue after it skips the loop's own count, so each user app on
                            // this path is counted once, in the callback.
                            getPackageSizeInfoMethod.invoke(packageManager, packageInfo.packageName, new IPackageStatsObserver.Stub() {
                                @Override
                                public void onGetStatsCompleted(final PackageStats pStats, final boolean succeeded) {
                                    //pStats：一个PackageStats对象,需要的大小就是在该类中；succeeded：是否成功
                                    if (succeeded) {
                                        ApplicationInfo applicationInfo = null;
                                        try {
                                            applicationInfo = packageManager.getApplicationInfo(packageInfo.packageName, 0);
                                            String appName = applicationInfo.loadLabel(packageManager).toString();
                                            Drawable icon = applicationInfo.loadIcon(packageManager);
                                            long time = packageInfo.firstInstallTime;
                                            Logger.i("时间是：" + TimeUtils.stampToDate(String.valueOf(time)));
                                            long codeSize = pStats.codeSize;
                                            long dataSize = pStats.dataSize;
                                            long cacheSize = pStats.cacheSize;
                                            MemoryCleanItem item = new MemoryCleanItem(icon, appName, "建议", "20.3MB", true, 0, 0);
                                            item.setTime(time);
                                            // The stored size is the sum of code, data and cache,
                                            // for example 10 MB + 4 MB + 1 MB = 15 MB.
                                            item.setCacheSize(codeSize + dataSize + cacheSize);
                                            item.setPackageName(packageInfo.packageName);
                                            // Callbacks come on binder threads, alongside the io
                                            // loop: the list and the count change under one lock.
                                            synchronized (SoftManageFragment.this) {
                                                items.add(item);
                                            }
                                        } catch (PackageManager.NameNotFoundException e1) {
                                            e1.printStackTrace();
                                        }
                                    }

                                    // Every callback counts its package, whether or not the query
                                    // succeeded. With 50 installed packages, whichever increment
                                    // brings the count to 50 completes the stream. The isDisposed
                                    // check stops counting and completion after onDestroyView has
                                    // cleared the subscription.
                                    synchronized (SoftManageFragment.this) {
                                        if (!e.isDisposed()) {
                                            mAppCount++;
                                            //如果所有包已读取，通知读取完毕
                                            if (mAppCount == installedPackages.size()) {
                                                e.onComplete();
                                            }
                                        }
                                    }
                                }
                            });
                            // 计数在回调中完成
                            continue;
                        } else {
                            // When the fragment is detached, getContext is null and the package is
                            // skipped. On this path completion comes after the loop, so the missed
                            // count does not matter.
                            try {
                                //Android 8.0 以后通过StorageStatsManager获取应用大小
                                if (getContext() == null) continue;
                                StorageStatsManager storageStatsManager = (StorageStatsManager) getContext().getSystemService(Context.STORAGE_STATS_SERVICE);
                                StorageManager storageManager = (StorageManager) getContext().getSystemService(Context.STORAGE_SERVICE);

                                // Sizes are queried on the storage volume that holds this app's
                                // data directory.
                                UUID uuid = storageManager.getUuidForPath(getContext().getDataDir());
                                int uid = getUid(packageInfo.packageName);

                                // queryStatsForUid reports the whole uid, so packages sharing one
                                // uid each get the combined size. A uid of -1 from getUid goes to
                                // this query as is.
                                StorageStats storageStats = storageStatsManager.queryStatsForUid(uuid, uid);
                                long appSizeL = storageStats.getAppBytes() + storageStats.getCacheBytes() + storageStats.getDataBytes();
                                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageInfo.packageName, 0);
                                String appName = applicationInfo.loadLabel(packageManager).toString();
                                Drawable icon = applicationInfo.loadIcon(packageManager);
                                long time = packageInfo.firstInstallTime;
                                Logger.i("时间是：" + TimeUtils.stampToDate(String.valueOf(time)));
                                MemoryCleanItem item = new MemoryCleanItem(icon, appName, "建议", "20.3MB", true, 0, 0);
                                item.setTime(time);
                                item.setCacheSize(appSizeL);
                                item.setPackageName(packageInfo.packageName);
                                items.add(item);

                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }

                        }

                    }
                    // Counts system apps on both paths, and user apps on the path that queries
                    // StorageStatsManager.
                    synchronized (SoftManageFragment.this) {
                        mAppCount++;
                    }
                }
                // On Android 8 and later each size query returns before the loop moves on, so
                // completion is signalled once after the loop instead of by counting. Before 8 the
                // count may also end here, when the last size callback came before the loop ended.
                synchronized (SoftManageFragment.this) {
                    if (AppUtils.isAndroid8() || (mAppCount == installedPackages.size() && !e.isDisposed())) {
                        e.onComplete();
                    }
                }

            }


        });

        // Runs on the main thread because of observeOn, so it can touch views and adapters.
        DisposableObserver<Integer> observer = new DisposableObserver<Integer>() {

            @Override
            public void onNext(Integer integer) {

            }

            @Override
            public void onError(Throwable e) {
                // A failed scan (e.g. no usage access on Android 8) ends the loading too and
                // shows the apps read before it failed.
                onComplete();
            }

            @Override
            public void onComplete() {
                // Shows the bottom bar, hides the progress bar and sorts by time, which matches
                // page 0, the page shown first.
                rlDown.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                sortList(items, 0);
                adapterDate.notifyDataSetChanged();
                adapterSize.notifyDataSetChanged();

            }
        };
        observableFiles.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        // Holding the observer here lets onDestroyView dispose it, which also makes e.isDisposed()
        // true for size callbacks that arrive late.
        mCompositeDisposable.add(observer);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the running scan, so onComplete will not touch views that unbind is about
        // to release.
        mCompositeDisposable.clear();
        // Pairs with the registerReceiver call in initView; each created view registers once and
        // unregisters once.
        mContext.unregisterReceiver(uninstallReceiver);
        unbinder.unbind();
    }


    /**
     * The two tab labels only switch pages; sorting happens in onPageSelected.
     */
    @OnClick({R.id.tv_memu, R.id.tv_btn_Clean, R.id.tv_date, R.id.tv_size})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_memu:
                //退出fragment
                HomePageActivity.popFragment();
                break;
            case R.id.tv_btn_Clean:
                // Collects the icons of the checked rows for the confirmation grid.
                List<Drawable> drawables = new ArrayList<>();
                for (MemoryCleanItem item : items) {

                    if (item.isCheck()) {
                        drawables.add(item.getIcon());
                    }

                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                View convertView = View.inflate(getActivity(),
                        R.layout.dialog_unstall, null);
                GridView gridView = convertView.findViewById(R.id.gv);
                gridView.setAdapter(new UnInstallGridViewAdapter(drawables, getActivity()));
                builder.setView(convertView);
                builder.setCancelable(true);
                final AlertDialog dialog = builder.create();
                dialog.show();
                TextView tvOk = convertView.findViewById(R.id.tv_ok);
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts one system uninstall screen per checked row. The dialog stays
                        // open afterwards.
                        for (MemoryCleanItem item : items) {
                            if (item.isCheck()) {
                                Uri uri = Uri.fromParts("package", item.getPackageName(), null);
                                Intent intent = new Intent(Intent.ACTION_DELETE, uri);
                                startActivity(intent);
                            }
                        }
                    }
                });
                TextView tvCancel = convertView.findViewById(R.id.tv_cancel);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                break;
            case R.id.tv_date:
                vp.setCurrentItem(0);


                break;
            case R.id.tv_size:
                vp.setCurrentItem(1);


                break;
            default:
                break;
        }
    }

    /**
     * Sorts the list in place in descending order, by time for type 0 and by size otherwise.
     * Install times 100, 300, 200 come out as 300, 200, 100.
     */
    private void sortList(List<MemoryCleanItem> items, final int type) {
        Collections.sort(items, new Comparator<MemoryCleanItem>() {
            @Override
            public int compare(MemoryCleanItem o1, MemoryCleanItem o2) {
                return type == 0 ? -Long.valueOf(o1.getTime()).compareTo(o2.getTime()) :
                        -Long.valueOf(o1.getCacheSize()).compareTo(o2.getCacheSize());
            }
        });
    }

    /**
     * Two fixed pages whose page objects are the RecyclerViews themselves, so isViewFromObject is
     * an identity check. Each page adds or removes the same view instance, never a new one.
     */
    private class RVPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(recyclerViews[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(recyclerViews[position]);
            return recyclerViews[position];
        }
    }

    /**
     * Called by SoftManagerAdapter with the row's adapter position and item when an uninstall is
     * asked for.
     */
    public interface UnInstallClick {
        void uninstall(int position, MemoryCleanItem item);
    }

    /**
     * Called by UninstallApkBroadCast with the removed package's string, which may carry a scheme
     * prefix that updateAdapter strips.
     */
    public interface UnInstallInfo {
        void updateAdapter(String packageName);
    }
}
