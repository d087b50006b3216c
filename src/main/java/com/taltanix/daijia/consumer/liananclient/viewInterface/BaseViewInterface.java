/*
 * Screen operations that a view offers: a loading dialog, message display and closing itself.
 */
package com.taltanix.daijia.consumer.liananclient.viewInterface;

import android.content.Context;

public interface BaseViewInterface {
    void showLoading(Context context);

    void hideLoading(Context context);

    void showMessage(Context context, String msg);

    void finishActivity();
}
