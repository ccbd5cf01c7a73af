package com.solrino.mintcleaner.mylockscreen.lockscreen.lsinterface;

import android.content.Context;

/**
 * Told by LockScreenView which action closed the lock screen:
 * 1 settings, 2 clean up, 3 camera, 4 slide to unlock.
 */
public interface ILockScreenOnListener {

    void onLockScreenListener(Context context, int code);
}
