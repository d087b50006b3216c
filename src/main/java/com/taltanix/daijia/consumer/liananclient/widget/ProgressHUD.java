/*
 * Loading dialog built from the progress_hud layout; show creates, fills and displays one in a
 * single call, then returns it so the caller can dismiss it later.
 */
package com.taltanix.daijia.consumer.liananclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.taltanix.daijia.consumer.liananclient.R;

/**
 * 加载中的对话框
 */
public class ProgressHUD extends Dialog {
    public ProgressHUD(Context context) {
        super(context);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                   DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        dialog.setContentView(R.layout.progress_hud);
        ((TextView) dialog.findViewById(R.id.message)).setText(message);
        dialog.setCancelable(cancelable);
        // A null listener is allowed, and cancelling then just closes the dialog.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
