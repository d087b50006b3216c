/*
 * Saves itself in onCreate so the static getContext returns the app context; before that it
 * returns null.
 */
package com.taltanix.daijia.consumer.liananclient.app;

import android.content.Context;

public class Application extends android.app.Application {
    private static Application context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
