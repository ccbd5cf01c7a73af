/*
 * Carries one process's name, pid and uid. Each value stays null or 0 until its setter is called.
 */
package com.selrorix.app.booster.security.bean;

/**
 * 一个正在运行的进程：进程名(包名，可能带":xxx"后缀)、pid、uid
 */
public class RunningProcess {
    private String packageName;
    private int pid;
    private int uid;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
