/*
 * Robolectric tests of the screen behaviour that BaseActivity subclasses share: order notices that
 * pop a dialog and open a follow-up screen, the loading dialog, toasts and the snack bar, the
 * permission flow, the activity stack, crash hand-off and window setup. open keeps one controller
 * and stops the previous screen before setting up the next, so the newest screen is in front.
 * notice sends a broadcast, idles the main looper until the dialog appears, clicks a button and
 * returns the next intent that the host started.
 */
package com.taltanix.daijia.consumer.liananclient.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.taltanix.daijia.consumer.liananclient.R;
import com.taltanix.daijia.consumer.liananclient.app.App;
import com.taltanix.daijia.consumer.liananclient.utils.CrashHandler;
import com.taltanix.daijia.consumer.liananclient.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * Controller of the newest screen; a test sets it to null after destroying that screen so that
     * open does not pause it again.
     */
    private ActivityController<? extends BaseActivity> shown;

    /** Opens the screen in front; the one before it stops, as it would under a new one. */
    @SuppressWarnings("unchecked")
    private <T extends BaseActivity> T open(Class<T> screen) {
        // Without this, both screens would stay resumed at once.
        if (shown != null) {
            shown.pause().stop();
        }
        // setup() runs create, start, postCreate, resume and visible, so the returned screen is
        // fully in front.
        shown = Robolectric.buildActivity(screen).setup();
        return (T) shown.get();
    }

    /** Sends an order notice and answers its dialog with the given button; returns the screen it opened. */
    private static Intent notice(Activity host, String action, int button) {
        // Fixed extras let assertOpens check that orderId 42 and orderType 1 are passed on to the
        // started screen.
        host.sendBroadcast(new Intent(action).putExtra("orderId", 42L).putExtra("orderType", 1)
                .putExtra("title", "订单通知").putExtra("message", "司机已接单").putExtra("serviceType", "zuche"));
        // The broadcast is delivered on the main looper, so idling the looper is what makes the
        // dialog appear.
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("司机已接单", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("订单通知", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The click's follow-up goes through the looper again before the started intent is read;
        // null means no screen was started.
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(42L, started.getLongExtra("orderId", 0));
        assertEquals(1, started.getIntExtra("orderType", 0));
    }

    @Test
    public void orderAcceptedOrArrivedOpensTheRunningOrder() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        // Expects that an accept notice sent from another package's context raises no dialog.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(login.getPackageManager()).installPackage(other);
        login.createPackageContext(other.packageName, 0).sendBroadcast(new Intent(BaseActivity.ORDER_ACCEPT)
                .putExtra("orderId", 7L).putExtra("title", "假通知"));
        shadowOf(getMainLooper()).idle();
        assertNull("another app's notice is shown", ShadowDialog.getLatestDialog());

        // Accepting from a non-order screen opens the running order but leaves the host open.
        assertOpens(OrderDetailRunning.class, notice(login, BaseActivity.ORDER_ACCEPT, DialogInterface.BUTTON_POSITIVE));
        assertFalse(login.isFinishing());

        // An arrival notice seen on OrderDetailRunning opens a new one and finishes the old one,
        // so only one stays.
        OrderDetailRunning running = open(OrderDetailRunning.class);
        assertOpens(OrderDetailRunning.class, notice(running, BaseActivity.ORDER_ARRIVE, DialogInterface.BUTTON_POSITIVE));
        assertTrue(running.isFinishing());
    }

    @Test
    public void tripEndedOpensPaymentAndClosesTheRunningOrder() {
        OrderDetailRunning running = open(OrderDetailRunning.class);
        // A trip-end notice leads to payment, its dialog cannot be cancelled with back, and the
        // running order closes.
        assertOpens(PostPaid.class, notice(running, BaseActivity.ORDER_CONFIRM, DialogInterface.BUTTON_POSITIVE));
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        assertTrue(running.isFinishing());

        // On PostPaid itself, the same notice starts nothing.
        assertNull(notice(open(PostPaid.class), BaseActivity.ORDER_CONFIRM, DialogInterface.BUTTON_POSITIVE));

        OrderDetailRunning other = open(OrderDetailRunning.class);
        // The negative button starts nothing but still closes the running order.
        assertNull(notice(other, BaseActivity.ORDER_CONFIRM, DialogInterface.BUTTON_NEGATIVE));
        assertTrue(other.isFinishing());
    }

    @Test
    public void orderPaidOpensTheReviewUnlessPaying() {
        // Paid notices lead to the review screen, except on PostPaid, where nothing opens.
        assertOpens(OrderDetailReview.class, notice(open(LoginActivity.class), BaseActivity.ORDER_FINISHED,
                DialogInterface.BUTTON_POSITIVE));
        assertNull(notice(open(PostPaid.class), BaseActivity.ORDER_FINISHED, DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void orderCancelledOpensMyOrders() {
        // Cancellation opens the order list and passes serviceType on from the notice.
        Intent started = notice(open(LoginActivity.class), BaseActivity.ORDER_CANCEL, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MyOrderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("zuche", started.getStringExtra("serviceType"));
    }

    @Test
    public void newsAndEventsNeedAgreementAndSignIn() {
        LoginActivity host = open(LoginActivity.class);
        // News and event notices go to the agreement screen until isAgreed is set, then to login
        // until login is set, and then to the message screen, with message true for news and false
        // for events.
        assertEquals(AgreementActivity.class.getName(),
                notice(host, BaseActivity.NEW_NOTICE_ARRIVED, DialogInterface.BUTTON_POSITIVE).getComponent().getClassName());
        // commit writes synchronously, so the next notice already sees the new flag.
        host.getPreferencesEditor().putBoolean("isAgreed", true).commit();
        assertEquals(LoginActivity.class.getName(),
                notice(host, BaseActivity.NEW_ACTIVITY_ARRIVED, DialogInterface.BUTTON_POSITIVE).getComponent().getClassName());
        host.getPreferencesEditor().putBoolean("login", true).commit();
        Intent news = notice(host, BaseActivity.NEW_NOTICE_ARRIVED, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MessageNotifiActionActivity.class.getName(), news.getComponent().getClassName());
        assertTrue(news.getBooleanExtra("message", false));
        assertFalse(notice(host, BaseActivity.NEW_ACTIVITY_ARRIVED, DialogInterface.BUTTON_POSITIVE)
                .getBooleanExtra("message", true));
    }

    @Test
    public void loadingMessagesAndSnackBar() {
        LoginActivity screen = open(LoginActivity.class);
        screen.showLoading(screen);
        // dialog and snackBar are read directly, so these fields must stay visible to this
        // package.
        assertTrue(screen.dialog.isShowing());
        assertEquals("请稍候…", ((TextView) screen.dialog.findViewById(R.id.message)).getText().toString());
        screen.hideLoading(screen);
        assertFalse(screen.dialog.isShowing());

        screen.showMessage(screen, "已提交");
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());

        screen.snackBarShow("网络已恢复");
        View bar = screen.snackBar.getContainerView();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("网络已恢复", ((TextView) bar.findViewById(R.id.snackMessage)).getText().toString());
        // The saved-state array counts queued snack messages: one after showing and none after
        // onMessageClick dismisses it.
        assertEquals(1, screen.snackBar.onSaveInstanceState().getParcelableArray("SAVED_MSGS").length);
        screen.onMessageClick(null);
        assertEquals(0, screen.snackBar.onSaveInstanceState().getParcelableArray("SAVED_MSGS").length);
    }

    @Test
    public void permissionsAreAskedOnceThenSentToSettings() {
        LoginActivity screen = open(LoginActivity.class);
        View content = screen.findViewById(android.R.id.content);
        List<String> accepted = new ArrayList<>();
        BaseActivity.PermissionCallback callback = () -> accepted.add("ok");

        // The first request with code 7 asks the system and sets a preference flag whose key
        // includes the code.
        screen.myCheckPermission(CAMERA, "需要相机", "请在设置中开启相机", 7, content, callback);
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(App.me().getSharedPreferences().getBoolean("notFirstLocPer7", false));

        // A second request, with the permission still denied and no rationale flag, shows the
        // snack bar whose action opens this app's details settings.
        screen.myCheckPermission(CAMERA, "需要相机", "请在设置中开启相机", 7, content, callback);
        shadowOf(getMainLooper()).idle();
        assertEquals("请在设置中开启相机", ((TextView) screen.findViewById(R.id.snackbar_text)).getText().toString());
        screen.findViewById(R.id.snackbar_action).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + screen.getPackageName(), settings.getDataString());

        LoginActivity asked = open(LoginActivity.class);
        // When the system says a rationale should be shown, nothing is requested until the snack
        // bar action is clicked, which then requests with code 8.
        shadowOf(asked.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        asked.myCheckPermission(CAMERA, "需要相机", "请在设置中开启相机", 8, asked.findViewById(android.R.id.content), callback);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(asked).getLastRequestedPermission());
        asked.findViewById(R.id.snackbar_action).performClick();
        assertEquals(8, shadowOf(asked).getLastRequestedPermission().requestCode);

        // Once the permission is granted, the callback runs instead of any prompt; accepted counts
        // its calls.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.myCheckPermission(CAMERA, "需要相机", "请在设置中开启相机", 7, content, callback);
        assertEquals(1, accepted.size());
    }

    @Test
    public void activityStackCrashHandlerAndWindow() {
        List<Throwable> handedOn = new ArrayList<>();
        // Set before any screen opens, so the CrashHandler built later finds this as its previous
        // handler and passes crashes on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        LoginActivity first = open(LoginActivity.class);
        open(PostPaid.class);
        // The newest screen is reported even when the query goes through an older screen's
        // context.
        assertEquals(PostPaid.class.getName(), Utils.getCurrentActivityName(first));
        // Destroying PostPaid must remove it from the stack so that the name falls back to
        // LoginActivity; clearing shown keeps open from stopping a destroyed screen.
        shown.pause().stop().destroy();
        shown = null;
        assertEquals(LoginActivity.class.getName(), Utils.getCurrentActivityName(first));

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        Throwable crash = new IllegalStateException("崩溃");
        handler.uncaughtException(Thread.currentThread(), crash);
        // Exactly one hand-off of the same throwable shows that the handler forwards the crash
        // without swallowing or wrapping it.
        assertEquals(1, handedOn.size());
        assertSame(crash, handedOn.get(0));

        // setStateBar is expected to add the translucent status flag to the window.
        first.setStateBar();
        assertTrue((first.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        // Both backAction and finishActivity finish the screen.
        first.backAction(null);
        assertTrue(first.isFinishing());
        LoginActivity other = open(LoginActivity.class);
        other.finishActivity();
        assertTrue(other.isFinishing());
    }
}
