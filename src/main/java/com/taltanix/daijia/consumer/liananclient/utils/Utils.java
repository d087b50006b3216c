/*
 * Names the class of the newest activity tracked by AppManager, and falls back to "" when none is
 * tracked.
 */
package com.taltanix.daijia.consumer.liananclient.utils;

import android.app.Activity;
import android.content.Context;

import com.taltanix.daijia.consumer.liananclient.adapter.AppManager;

public class Utils {
    /**
     * 前台Activity的类名，没有时为空字符串
     */
    public static String getCurrentActivityName(Context context) {
        Activity activity = AppManager.getAppManager().currentActivity();
        return activity == null ? "" : activity.getClass().getName();
    }
}
