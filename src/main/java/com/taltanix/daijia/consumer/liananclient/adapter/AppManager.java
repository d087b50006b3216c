/*
 * Tracks open activities in one shared stack: addActivity pushes, removeActivity drops an entry,
 * and currentActivity reads the newest one still present.
 */
package com.taltanix.daijia.consumer.liananclient.adapter;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用中打开的Activity栈
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes only the first equal entry, so an activity added twice stays listed once.
        activityStack.remove(activity);
    }

    /**
     * 当前在前台的Activity（最后加入的），栈为空时为null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
