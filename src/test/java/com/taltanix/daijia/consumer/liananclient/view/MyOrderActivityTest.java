/*
 * Drives the order-list screen under Robolectric against the loopback rental server. It puts a
 * passenger into shared preferences, opens the screen and reads its list rows as strings. It then
 * cancels orders on the server and checks that a pull-to-refresh and a cancel broadcast each
 * reload the rows.
 */
package com.taltanix.daijia.consumer.liananclient.view;

import static com.taltanix.daijia.consumer.liananclient.Rental.await;
import static com.taltanix.daijia.consumer.liananclient.Rental.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.taltanix.daijia.consumer.liananclient.R;
import com.taltanix.daijia.consumer.liananclient.Rental;
import com.taltanix.daijia.consumer.liananclient.zuche.model.OrderDetailsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
    private static String row(ListView list, int position) {
        return (String) list.getAdapter().getItem(position);
    }

    @Test
    public void listsThePassengersOrdersAndRefreshesThem() throws Exception {
        Rental.serve();
        // Phone and passengerId must both match an order, since the server filters orders on the
        // two together.
        RuntimeEnvironment.getApplication().getSharedPreferences("em", 0).edit()
                .putString("phone", "13800000001").putLong("passengerId", 1).commit();
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.orders);
        // A hidden dialog is taken as the end of the load, so the adapter is read only after it.
        waitFor(() -> !screen.dialog.isShowing());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("大众朗逸 · 西湖店 · ¥654.00 · 待支付", row(list, 0));
        assertEquals("丰田卡罗拉 · 萧山机场店 · ¥1120.00 · 已支付", row(list, 1));

        await(new OrderDetailsModel().cancelRentOrder(1));
        // The refresh listener is read from the layout by reflection and called directly, which
        // runs the screen's refresh handler without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.refresh))).onRefresh();
        waitFor(() -> !screen.dialog.isShowing());
        assertEquals("大众朗逸 · 西湖店 · ¥654.00 · 已取消", row(list, 0));

        // a cancel notice on this screen reloads it in place
        await(new OrderDetailsModel().cancelRentOrder(2));
        screen.sendBroadcast(new Intent(BaseActivity.ORDER_CANCEL).putExtra("title", "订单已取消"));
        // The broadcast is expected to raise an alert, and the reload is awaited only after its
        // positive button is clicked.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> row(list, 1).endsWith("已取消"));
    }
}
