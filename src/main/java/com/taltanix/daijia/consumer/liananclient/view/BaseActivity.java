/*
 * A base activity that the app's screens extend, which turns order and notice broadcasts into
 * dialogs and offers shared helpers. onStart registers seven receivers that only accept senders
 * holding NOTICE_PERMISSION, and onStop unregisters them, so only the activity currently started
 * reacts. Each receiver shows an AlertDialog from the broadcast's title and message extras. Its
 * confirm button then picks a target screen by comparing the name returned by
 * Utils.getCurrentActivityName with fully qualified class names, or by reading login and agreement
 * flags from the private "em" preferences. The class also provides a reusable progress HUD, a
 * snack bar, and a runtime-permission helper that remembers per request code whether it has
 * already asked.
 */
package com.taltanix.daijia.consumer.liananclient.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.taltanix.daijia.consumer.liananclient.R;
import com.taltanix.daijia.consumer.liananclient.adapter.AppManager;
import com.taltanix.daijia.consumer.liananclient.app.Api;
import com.taltanix.daijia.consumer.liananclient.app.App;
import com.taltanix.daijia.consumer.liananclient.app.Application;
import com.taltanix.daijia.consumer.liananclient.data.ShenBuOrder;
import com.github.mrengineer13.snackbar.SnackBar;
import com.taltanix.daijia.consumer.liananclient.utils.CrashHandler;
import com.taltanix.daijia.consumer.liananclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.liananclient.utils.Utils;
import com.taltanix.daijia.consumer.liananclient.viewInterface.BaseViewInterface;
import com.taltanix.daijia.consumer.liananclient.widget.ProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Implements BaseViewInterface with the loading, message and finish helpers below, and acts as the
 * click listener for snack bars built in snackBarShow.
 */
public class BaseActivity extends FragmentActivity implements BaseViewInterface, SnackBar.OnMessageClickListener {
    /**
     * Holds the dialog shown by the accept, arrive, confirm and pay-complete receivers, so each
     * new one of those broadcasts dismisses the previous dialog before showing its own. The
     * cancel, notice and activity receivers do not store their dialogs here.
     */
    AlertDialog alertDialog;
    /**
     * Progress HUD created on the first showLoading call and reused after that.
     */
    ProgressHUD dialog;
    protected Application mApp;
    /**
     * Action strings used as intent filters in onStart, so a sender must use exactly these values.
     * ORDER_FINISHED is the filter for the pay-complete receiver.
     */
    public static final String NEW_NOTICE_ARRIVED = "com.taltanix.daijia.consumer.liananclient.view.activity.NEW_NOTICE_ARRIVED";
    public static final String NEW_ACTIVITY_ARRIVED = "com.taltanix.daijia.consumer.liananclient.view.activity.NEW_ACTIVITY_ARRIVED";
    public static final String ORDER_ACCEPT = "com.taltanix.daijia.consumer.liananclient.view.activity.ORDER_ACCEPT";
    public static final String ORDER_ARRIVE = "com.taltanix.daijia.consumer.liananclient.view.activity.ORDER_ARRIVE";
    public static final String ORDER_CANCEL = "com.taltanix.daijia.consumer.liananclient.view.activity.ORDER_CANCEL";
    public static final String ORDER_FINISHED = "com.taltanix.daijia.consumer.liananclient.view.activity.ORDER_FINISHED";
    public static final String ORDER_CONFIRM = "com.taltanix.daijia.consumer.liananclient.view.activity.ORDER_CONFIRM";
    /** Signature permission that senders of these notices must hold, so other apps can't send them. */
    public static final String NOTICE_PERMISSION = "com.taltanix.daijia.consumer.liananclient.permission.NOTICE";
    /**
     * New receiver instances are created on each onStart. onStop unregisters these same objects,
     * so the fields must not be reassigned between the two calls.
     */
    protected NewNoticeBroadcastReceiver newNoticeReceiver;
    protected NewActivityBroadcastReceiver newActivityReceiver;
    protected OrderAcceptBroadcastReceiver orderAcceptReceiver;
    protected OrderArriveBroadcastReceiver orderArriveReceiver;
    protected OrderPayCompleteReceiver orderPayCompleteReceiver;
    protected OrderConfirmBroadcastReceiver orderConfirmBroadcastReceiver;
    protected OrderCancelBroadcastReceiver orderCancelBroadcastReceiver;
    /**
     * Last snack bar shown by snackBarShow, which onMessageClick clears and hides.
     */
    SnackBar snackBar;
    String message = "";
    /**
     * Set by the success callback in findOne with the parsed order and its type.
     */
    private ShenBuOrder mOrder;

    /**
     * Shows a short, default-styled snack bar with this activity as its click listener, so a tap
     * ends up in onMessageClick. Each call replaces the snackBar reference.
     */
    public void snackBarShow(String message) {
        snackBar = new SnackBar.Builder(this)
                .withOnClickListener(this)
                .withMessage(message)
                .withStyle(SnackBar.Style.DEFAULT)
                .withBackgroundColorId(R.color.sb__snack_bkgnd)
                .withDuration(SnackBar.SHORT_SNACK)
                .show();
    }

    /**
     * Makes the status bar translucent on Lollipop and later. It then marks the first child of the
     * content frame to fit system windows, so the layout is padded below the status bar instead of
     * drawn under it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStateBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = findViewById(Window.ID_ANDROID_CONTENT);
            // This must run after setContentView; before that the content frame has no child, and
            // the padding step is skipped.
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppManager here and unregisters in onDestroy, so the manager's list
        // tracks every live subclass instance.
        AppManager.getAppManager().addActivity(BaseActivity.this);
        // The cast needs Application.getContext() to return this app's Application subclass,
        // otherwise it throws ClassCastException.
        mApp = (Application) Application.getContext();
        // The instance is not kept, so whatever effect it has comes from its constructor.
        new CrashHandler(mApp);
    }

    /**
     *	onStart(); Called when the activity is becoming visible to the user.
     *	Followed by onResume() if the activity comes to the foreground,
     *		or onStop() if it becomes hidden.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // With a permission string and a null scheduler, broadcasts are delivered on the main
        // thread, and only from senders that hold NOTICE_PERMISSION. The receivers can therefore
        // build dialogs directly.
        newNoticeReceiver = new NewNoticeBroadcastReceiver();
        IntentFilter filter = new IntentFilter(NEW_NOTICE_ARRIVED);
        registerReceiver(newNoticeReceiver, filter, NOTICE_PERMISSION, null);

        newActivityReceiver = new NewActivityBroadcastReceiver();
        IntentFilter filter1 = new IntentFilter(NEW_ACTIVITY_ARRIVED);
        registerReceiver(newActivityReceiver, filter1, NOTICE_PERMISSION, null);

        orderAcceptReceiver = new OrderAcceptBroadcastReceiver();
        IntentFilter filter2 = new IntentFilter(ORDER_ACCEPT);
        registerReceiver(orderAcceptReceiver, filter2, NOTICE_PERMISSION, null);

        orderArriveReceiver = new OrderArriveBroadcastReceiver();
        IntentFilter filter3 = new IntentFilter(ORDER_ARRIVE);
        registerReceiver(orderArriveReceiver, filter3, NOTICE_PERMISSION, null);

        orderConfirmBroadcastReceiver = new OrderConfirmBroadcastReceiver();
        IntentFilter filter5 = new IntentFilter(ORDER_CONFIRM);
        registerReceiver(orderConfirmBroadcastReceiver, filter5, NOTICE_PERMISSION, null);

        orderCancelBroadcastReceiver = new OrderCancelBroadcastReceiver();
        IntentFilter filter6 = new IntentFilter(ORDER_CANCEL);
        registerReceiver(orderCancelBroadcastReceiver, filter6, NOTICE_PERMISSION, null);

        // The pay-complete receiver listens for ORDER_FINISHED, not for a pay-specific action.
        orderPayCompleteReceiver = new OrderPayCompleteReceiver();
        IntentFilter filter4 = new IntentFilter(ORDER_FINISHED);
        registerReceiver(orderPayCompleteReceiver, filter4, NOTICE_PERMISSION, null);
    }
    /*
     * 获取和刷新该订单的详细信息
     */
    private void findOnOrder(long ordersId, int modelType) {
        // Maps the service type to an endpoint: 0, 1 and 3 use a findOne lookup, while 2 uses the
        // freight findByOrderId path. Any other value makes no request and shows no loading.
        if (modelType == 0) {
            findOne("http://api.example/api/daijia/findOne?", ordersId, modelType);
        } else if (modelType == 1) {
            findOne("http://api.example/api/zhuanche/findOne?", ordersId, modelType);
        } else if (modelType == 2) {
            findOne("http://api.example/api/freight/findByOrderId?", ordersId, modelType);
        } else if (modelType == 3) {
            findOne("http://api.example/api/errand/v2/orders/findOne?", ordersId, modelType);
        }
    }

    /**
     * Shows the loading HUD, then asks Api for the order at the given URL. The type is captured as
     * final so the callback can stamp it onto the parsed order.
     */
    private void findOne(String url, long orderId, final int type) {
        showLoading(this);
        Api.getInstance().findOne(url, orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                // Gson maps the JSON payload onto ShenBuOrder by field name. The type is then set
                // from the request rather than taken from the payload.
                mOrder = gson.fromJson(data, ShenBuOrder.class);
                mOrder.setType(type);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = message;
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = getResources().getString(R.string.conn_error);
            }
        });
    }
    /**
     * 这里做接单的广播处理
     */
    class OrderAcceptBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Dismissing first keeps at most one of these order dialogs on screen when broadcasts
            // arrive close together.
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            // A missing orderId or orderType extra falls back to 0. Type 0 is the same value
            // findOnOrder maps to the first service endpoint.
            final long orderId = intent.getLongExtra("orderId", 0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);

            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The comparison uses fully qualified class names as strings, so
                            // renaming or moving OrderDetailRunning would silently switch this
                            // check to the other branch.
                            String nameOfActivity = Utils.getCurrentActivityName(context);
                            // If the detail screen is not in front, a new OrderDetailRunning is
                            // opened with the order id and type.
                            if (!nameOfActivity.equals("com.taltanix.daijia.consumer.liananclient.view.OrderDetailRunning")) {
                                Intent intent = new Intent();
                                intent.setClass(BaseActivity.this, OrderDetailRunning.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("orderType", type);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(BaseActivity.this, OrderDetailRunning.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("orderType", type);
                                // If the detail screen is already in front, this activity is
                                // finished and a fresh OrderDetailRunning is started. The detail
                                // screen is then rebuilt with the new extras instead of a second
                                // copy being stacked on the old one.
                                finish();
                                startActivity(intent);
                            }
                        }
                    });
            alertDialog = builder.show();
        }
    }



    /**
     * 这里处理到达目的地
     */
    class OrderArriveBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Same flow as the accept receiver: replace any earlier order dialog, then open or
            // reopen OrderDetailRunning for the order in the extras.
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            final long orderId = intent.getLongExtra("orderId", 0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);

            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String nameOfActivity = Utils.getCurrentActivityName(context);
                            if (!nameOfActivity.equals("com.taltanix.daijia.consumer.liananclient.view.OrderDetailRunning")) {
                                Intent intent = new Intent();
                                intent.setClass(BaseActivity.this, OrderDetailRunning.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("orderType", type);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(BaseActivity.this, OrderDetailRunning.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("orderType", type);
                                finish();
                                startActivity(intent);
                            }
                        }
                    });
            alertDialog = builder.show();
        }
    }

    /**
     * 处理行程结束广播
     */
    class OrderConfirmBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final long orderId = intent.getLongExtra("orderId", 0);
            final int orderType = intent.getIntExtra("orderType", 0);

            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            // Not cancelable, so the user has to pick one of the two buttons; back or an outside
            // tap cannot dismiss it.
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String nameOfActivity = Utils.getCurrentActivityName(context);
                            // Opens PostPaid unless it is already in front. For example, if the
                            // current screen is OrderDetailRunning, PostPaid is started and this
                            // activity is finished. If it is PostPaid, nothing happens.
                            if (!nameOfActivity.equals("com.taltanix.daijia.consumer.liananclient.view.PostPaid")) {
                                Intent intent = new Intent(context, PostPaid.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("orderType", orderType);
                                startActivity(intent);
                            }
                            // A separate check from the one above, so leaving OrderDetailRunning
                            // happens whether or not PostPaid was just started.
                            if (nameOfActivity.equals("com.taltanix.daijia.consumer.liananclient.view.OrderDetailRunning")) {
                                finish();
                            }
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String nameOfActivity = Utils.getCurrentActivityName(context);
                            // Cancelling only closes OrderDetailRunning; on any other screen the
                            // dialog is just dismissed.
                            if (nameOfActivity.equals("com.taltanix.daijia.consumer.liananclient.view.OrderDetailRunning")) {
                                finish();
                            }
                        }
                    });
            alertDialog = builder.show();
        }
    }

    /**
     * 处理订单完成广播，跳转到订单评价界面
     */
    class OrderPayCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            final long orderId = intent.getLongExtra("orderId", 0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);

            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String nameOfActivity = Utils.getCurrentActivityName(context);
                            // The review screen opens only when neither OrderDetailReview nor
                            // PostPaid is in front. This avoids a duplicate review screen, and
                            // leaves the flow alone when the user is still on PostPaid.
                            if (!nameOfActivity.equals("com.taltanix.daijia.consumer.liananclient.view.OrderDetailReview")
                                    && !nameOfActivity.equals("com.taltanix.daijia.consumer.liananclient.view.PostPaid")) {
                                Intent intent = new Intent();
                                intent.setClass(BaseActivity.this, OrderDetailReview.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("orderType", type);
                                startActivity(intent);
                            }
                        }
                    });
            alertDialog = builder.show();
        }
    }

    /*
     *处理用户取消订单
     */
    class OrderCancelBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // This dialog is not stored in alertDialog, so later order broadcasts do not dismiss
            // it. A missing serviceType extra is passed on as null.
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final String serviceType = intent.getStringExtra("serviceType");

            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String nameOfActivity = Utils.getCurrentActivityName(context);
                            // Decides by the type of this activity instance, while the finish
                            // check below uses the foreground name from Utils. Another screen
                            // opens MyOrderActivity with the service type, and MyOrderActivity
                            // refreshes its own list in place.
                            if(!(BaseActivity.this instanceof MyOrderActivity)){
                                Intent intent = new Intent(context, MyOrderActivity.class);
                                intent.putExtra("serviceType",serviceType);
                               startActivity(intent);
                            }else{
                                MyOrderActivity mine = (MyOrderActivity)BaseActivity.this;
                                mine.onRefresh();
                            }
                            // Runs after the branch above, so OrderDetailRunning both launches the
                            // order list and closes itself.
                            if (nameOfActivity.equals("com.taltanix.daijia.consumer.liananclient.view.OrderDetailRunning")) {
                                finish();
                            }
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }

    /**
     * 处理新的通知
     */
    class NewNoticeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Notice dialogs are not tracked in alertDialog, so several can stack if broadcasts
            // repeat.
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");

            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Reads the flags from the private "em" file returned by
                            // getMyPreferences. Both default to false when they were never
                            // written.
                            SharedPreferences sp = getMyPreferences();
                            boolean isLogin = sp.getBoolean("login", false);
                            boolean isAgreed = sp.getBoolean("isAgreed", false);
                            // Agreement is checked before login. Not agreed opens
                            // AgreementActivity, agreed but logged out opens LoginActivity, and
                            // both set opens MessageNotifiActionActivity.
                            if (isAgreed) {
                                if (isLogin) {
                                    Intent intent = new Intent();
                                    intent.setClass(BaseActivity.this, MessageNotifiActionActivity.class);
                                    // true marks the target screen as opened for a notice. The
                                    // activity receiver below passes false for the same extra.
                                    intent.putExtra("message", true);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(BaseActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(BaseActivity.this, AgreementActivity.class);
                                startActivity(intent);
                            }
                        }
                    }).show();
        }
    }

    /**
     * 处理新的活动
     */
    class NewActivityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Same gating as the notice receiver; the only difference is the false "message" extra
            // sent to MessageNotifiActionActivity.
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");

            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SharedPreferences sp = getMyPreferences();
                            boolean isLogin = sp.getBoolean("login", false);
                            boolean isAgreed = sp.getBoolean("isAgreed", false);
                            if (isAgreed) {
                                if (isLogin) {
                                    Intent intent = new Intent();
                                    intent.setClass(BaseActivity.this, MessageNotifiActionActivity.class);
                                    intent.putExtra("message", false);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(BaseActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(BaseActivity.this, AgreementActivity.class);
                                startActivity(intent);
                            }
                        }
                    }).show();
        }
    }

    /**
     * Called when activity is about to be hidden from the user. This method
     * will be called every time the activity is no longer in the foreground,
     * and it is always followed by either onRestart() if the activity comes
     * back to the foreground, or onDestroy() if this activity is coming to an end.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. This list must therefore match the seven registrations in onStart exactly.
        unregisterReceiver(newNoticeReceiver);
        unregisterReceiver(newActivityReceiver);
        unregisterReceiver(orderAcceptReceiver);
        unregisterReceiver(orderArriveReceiver);
        unregisterReceiver(orderConfirmBroadcastReceiver);
        unregisterReceiver(orderCancelBroadcastReceiver);
        unregisterReceiver(orderPayCompleteReceiver);
    }

    /**
     * Perform any final cleanup before an activity is destroyed. This can happen either because the activity is finishing
     * (someone called finish() on it, or because the system is temporarily destroying this instance of the activity to save
     * space. You can distinguish between these two scenarios with the isFinishing() method
     */
    @Override
    protected void onDestroy() {
        // Removes this activity from AppManager before the framework tears it down, which balances
        // the add in onCreate.
        AppManager.getAppManager().removeActivity(BaseActivity.this);
        super.onDestroy();
    }

    /**
     * Takes a View so it fits the signature used for onClick handlers declared in layouts.
     */
    public void backAction(View view) {
        finish();
    }

    public SharedPreferences getMyPreferences() {
        // Private file "em", which holds the "login" and "isAgreed" flags read by the notice and
        // activity receivers.
        return getSharedPreferences("em", MODE_PRIVATE);
    }

    /**
     * Returns an editor without committing it, which is why the lint warning is suppressed.
     * Callers must call apply or commit themselves, or their changes are lost.
     */
    @SuppressLint("CommitPrefEdits")
    public SharedPreferences.Editor getPreferencesEditor() {
        return getMyPreferences().edit();
    }

    /********************************* 接口BaseViewInterface实现方式，可以直接在Activity中直接进行实现 *******************************************/
    @Override
    public void showLoading(Context context) {
        // Avoids attaching a dialog window to an activity that is already going away.
        if (isFinishing()) {
            return;
        }
        // The first call creates the HUD with the given context; later calls reuse it and only
        // re-show it if it is hidden. Repeated calls therefore never stack several HUDs.
        if (dialog == null) {
            dialog = ProgressHUD.show(context, getResources().getString(R.string.please_wait), false, true, null);
        }else{
            if(!dialog.isShowing()){
                dialog.show();
            }
        }

    }

    @Override
    public void hideLoading(Context context) {
        // A no-op if showLoading was never called. The HUD is also left alone while the activity
        // is finishing.
        if (dialog == null) return;
        if (dialog.isShowing() && !isFinishing())
            dialog.dismiss();
    }

    @Override
    public void showMessage(Context context, String msg) {
        ToastUtil.showMessage(context, msg);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onMessageClick(Parcelable token) {
        // A click clears the queued messages and hides the bar; no other action is attached.
        if (snackBar != null) {
            snackBar.clear();
            snackBar.hide();
            //这里可以处理点击事件
        }
    }

    /**
     * perAccept runs from myCheckPermission only when every requested permission is already
     * granted at the time of the check.
     */
    public interface PermissionCallback {
        void perAccept();
    }

    // 运行时权限
    @TargetApi(Build.VERSION_CODES.M)
    protected void myCheckPermission(final String[] permission, String shouldShowStr, String refuseStr,
                                     final int requestCode, View view, PermissionCallback callback) {
        boolean canNext = true;
        int[] permissionInt = new int[permission.length];
        for (int i = 0; i < permission.length; i++) {
            permissionInt[i] = ContextCompat.checkSelfPermission(this, permission[i]);
            // Combines the results with AND, so a single denied permission blocks the callback. An
            // empty array leaves canNext true and calls perAccept without touching permission[0].
            canNext &= permissionInt[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (canNext) {
            callback.perAccept();
        } else {
            // Only the first permission's rationale flag decides the branch, even when a later
            // permission in the array is the one that was denied.
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, permission[0]);
            Log.e("shouldShow", shouldShow + "");
            if (shouldShow) {
                // The system wants an explanation shown, so the request is only sent after the
                // user taps the snack bar action.
                Snackbar.make(view, shouldShowStr, Snackbar.LENGTH_LONG).setAction(R.string.ensure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(BaseActivity.this, permission, requestCode);
                    }
                }).show();
            } else {
                // This flag lives in the App-wide preferences, not in the "em" file. The key is
                // per request code, so requestCode 3 reads "notFirstLocPer3".
                SharedPreferences sp = App.me().getSharedPreferences();
                SharedPreferences.Editor editor = sp.edit();
                boolean notFirstShow = sp.getBoolean("notFirstLocPer" + requestCode, false);
                // Asked before and no rationale is wanted now: the request would not show a
                // dialog, so the user is pointed to the app settings screen instead.
                if (notFirstShow) {
                    // 已被拒绝过，引导用户去应用设置页开启权限
                    Snackbar.make(view, refuseStr, Snackbar.LENGTH_LONG).setAction(R.string.ensure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String packageName = "";
                            PackageManager packageManager = getPackageManager();
                            PackageInfo packageInfo;
                            try {
                                packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                                packageName = packageInfo.packageName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // Builds a "package:" URI for this app, which the application-details
                            // settings action needs to open this app's own page.
                            Uri packageURI = Uri.parse("package:" + packageName);
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    packageURI);
                            startActivity(intent);
                        }
                    }).show();
                } else {
                    // First ask for this request code: request directly and record the flag. The
                    // next denial without a rationale then takes the settings route instead of
                    // repeating a request that shows no dialog.
                    requestPermissions(permission, requestCode);
                    editor.putBoolean("notFirstLocPer" + requestCode, true);
                    editor.apply();
                }
            }
        }
    }
}
