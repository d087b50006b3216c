package com.taltanix.daijia.consumer.liananclient;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import rental.RentalServer;
import rx.Observable;
import rx.Subscription;

/**
 * Test helper: the stand-in rental server (stubs/) behind zuche.api.Api, and the wait for answers
 * that arrive on the main looper.
 */
public class Rental {
    private static RentalServer server;

    /** The stub server on loopback with its seed data; the Api's base URL setting points at it. */
    public static RentalServer serve() throws IOException {
        // Port 0 lets the system pick a free port. Later calls only reload the seed data, because
        // zuche.api.Api reads the URL just once.
        if (server == null) {
            server = new RentalServer(0);
            // Must run before the first Api.getInstance, which reads this property only once.
            System.setProperty("rent.base.url", server.url());
        } else {
            server.load();
        }
        return server;
    }

    /** Idles the main looper until done holds (at most 10 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of 10 ms give the 10 s limit. Each round idles the main looper so posted
        // answers get to run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** What the observable emits until it completes; its error is thrown with the server's message. */
    public static <T> List<T> await(Observable<T> observable) throws InterruptedException {
        List<T> items = new ArrayList<>();
        Throwable[] error = {null};
        // The subscriber unsubscribes itself on completion or error, which is what ends the wait.
        Subscription subscription = observable.subscribe(items::add, e -> error[0] = e);
        waitFor(subscription::isUnsubscribed);
        if (error[0] != null) {
            // Keeps the cause's message, so a test can match the server's msg.
            throw new IllegalStateException(error[0].getMessage(), error[0]);
        }
        return items;
    }
}
