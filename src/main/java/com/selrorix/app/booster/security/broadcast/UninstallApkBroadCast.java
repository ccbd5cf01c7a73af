/*
 * The UnInstallInfo given at construction receives intent.getDataString() unchanged, scheme
 * included, for package-removed broadcasts. Any other action is ignored, so it does no harm to
 * register this receiver with a broader filter.
 */
package com.selrorix.app.booster.security.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.selrorix.app.booster.security.ui.fragment.SoftManageFragment;

/**
 * 应用卸载广播：把被卸载的包（"package:包名"）交给应用管理页去更新列表
 */
public class UninstallApkBroadCast extends BroadcastReceiver {

    private SoftManageFragment.UnInstallInfo mUnInstallInfo;

    public UninstallApkBroadCast(SoftManageFragment.UnInstallInfo unInstallInfo) {
        mUnInstallInfo = unInstallInfo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            Logger.i("卸载了应用：" + intent.getDataString());
            mUnInstallInfo.updateAdapter(intent.getDataString());
        }
    }
}
