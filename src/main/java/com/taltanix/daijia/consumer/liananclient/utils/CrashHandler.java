/*
 * Installs itself as the default uncaught-exception handler when constructed, logs each crash with
 * the package and thread name, and then passes the crash to the handler that was installed before
 * it.
 */
package com.taltanix.daijia.consumer.liananclient.utils;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常的处理：记录日志后交给之前的处理者
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        this.context = context;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        // Unwraps an earlier CrashHandler, so building several of them does not log the same crash
        // twice.
        if (previous instanceof CrashHandler) {
            previous = ((CrashHandler) previous).previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", context.getPackageName() + " crashed in " + thread.getName(), ex);
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
