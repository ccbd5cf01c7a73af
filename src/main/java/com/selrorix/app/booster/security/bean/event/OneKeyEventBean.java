/*
 * Carries the results of one one-key run as a single event object, so a sender can hand over the
 * boosted package names, all running package names and the removed files together.
 */
package com.selrorix.app.booster.security.bean.event;

import java.io.File;
import java.util.List;

public class OneKeyEventBean {
    //一建加速被加速的packagenames
    private List<String> runningPackageNames;
    //所有运行的packagenames
    private List<String>allPackageNames;
    //所有的被删除的apk和log
    private List<File> apkAndLogFiles;

    public List<String> getRunningPackageNames() {
        return runningPackageNames;
    }

    public void setRunningPackageNames(List<String> runningPackageNames) {
        this.runningPackageNames = runningPackageNames;
    }

    public List<String> getAllPackageNames() {
        return allPackageNames;
    }

    public void setAllPackageNames(List<String> allPackageNames) {
        this.allPackageNames = allPackageNames;
    }

    public List<File> getApkAndLogFiles() {
        return apkAndLogFiles;
    }

    public void setApkAndLogFiles(List<File> apkAndLogFiles) {
        this.apkAndLogFiles = apkAndLogFiles;
    }

    /**
     * Stores the three lists as passed, without copying, so later changes the sender makes to them
     * show through the getters; null lists are kept as null.
     */
    public OneKeyEventBean(List<String> runningPackageNames, List<String> allPackageNames, List<File> apkAndLogFiles) {
        this.runningPackageNames = runningPackageNames;
        this.allPackageNames = allPackageNames;
        this.apkAndLogFiles = apkAndLogFiles;
    }
}
