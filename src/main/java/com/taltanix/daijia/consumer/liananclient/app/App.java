package com.taltanix.daijia.consumer.liananclient.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局的应用数据
 */
public class App {
    /**
     * One shared holder that hands out the app's private preferences file, opened through the
     * context that Application saves in onCreate.
     */
    private static final App me = new App();

    public static App me() {
        return me;
    }

    public SharedPreferences getSharedPreferences() {
        return Application.getContext().getSharedPreferences("em", Context.MODE_PRIVATE);
    }
}
