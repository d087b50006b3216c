/*
 * Shows the passenger's rental orders as text rows in a list with pull-to-refresh. onRefresh reads
 * phone and passengerId from preferences, shows the loading dialog and asks OrderMangeModel for
 * page 1 with 20 rows. On success it replaces the adapter contents with one formatted line per
 * order. Completion or error hides the dialog and stops the refresh spinner, and an error also
 * shows its message.
 */
package com.taltanix.daijia.consumer.liananclient.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taltanix.daijia.consumer.liananclient.R;
import com.taltanix.daijia.consumer.liananclient.http.Page;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.liananclient.zuche.model.OrderMangeModel;

import rx.Subscriber;

/**
 * 我的租车订单（启动页），下拉刷新
 */
public class MyOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private ArrayAdapter<String> adapter;
    private final OrderMangeModel model = new OrderMangeModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.orders)).setAdapter(adapter);
        // Loads once on creation, without waiting for a pull gesture.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        SharedPreferences sp = getMyPreferences();
        showLoading(this);
        // Missing preferences fall back to an empty phone and passenger id 0; only the first 20
        // orders are requested.
        model.getOrders(sp.getString("phone", ""), sp.getLong("passengerId", 0), 1, 20)
                .subscribe(new Subscriber<Page<RentOrder>>() {
                    @Override
                    public void onNext(Page<RentOrder> page) {
                        // Status codes index the rent_order_status array, so the array order must
                        // follow the codes; for example, status 2 picks the third entry.
                        String[] status = getResources().getStringArray(R.array.rent_order_status);
                        adapter.clear();
                        for (RentOrder order : page.rows) {
                            adapter.add(getString(R.string.rent_order_row, order.vehicleName, order.shopName,
                                    order.totalFee, status[order.status]));
                        }
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading(MyOrderActivity.this);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reuses onCompleted so the dialog and the spinner are also cleared on
                        // failure.
                        onCompleted();
                        showMessage(MyOrderActivity.this, e.getMessage());
                    }
                });
    }
}
