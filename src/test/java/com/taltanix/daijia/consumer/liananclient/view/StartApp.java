/*
 * Serves the rental data on loopback and logs a passenger in through shared preferences. It then
 * opens the order list and prints each row and the latest toast, with nothing asserted.
 */
package com.taltanix.daijia.consumer.liananclient.view;

import static com.taltanix.daijia.consumer.liananclient.Rental.waitFor;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.taltanix.daijia.consumer.liananclient.R;
import com.taltanix.daijia.consumer.liananclient.Rental;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README), not a test: the stand-in rental server on loopback, then the launcher
 * screen under Robolectric as the passenger -Dphone / -DpassengerId, printed row by row.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        String url = Rental.serve().url();
        // Without these system properties it falls back to the same phone and id that
        // MyOrderActivityTest uses.
        String phone = System.getProperty("phone", "13800000001");
        long passengerId = Long.getLong("passengerId", 1);
        // login is set true here, unlike in MyOrderActivityTest, which sets only phone and
        // passengerId.
        RuntimeEnvironment.getApplication().getSharedPreferences("em", 0).edit().putBoolean("login", true)
                .putString("phone", phone).putLong("passengerId", passengerId).commit();
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Rows are read only after the screen's dialog hides, which is taken as the end of the
        // load.
        waitFor(() -> !screen.dialog.isShowing());
        ListAdapter rows = ((ListView) screen.findViewById(R.id.orders)).getAdapter();
        System.out.println("\n" + screen.getClass().getSimpleName() + " (rental server " + url + ", passenger "
                + passengerId + ", phone " + phone + "): " + rows.getCount() + " orders");
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println("  " + rows.getItem(i));
        }
        // Any toast the screen raised during the load is printed after the rows.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  message: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
