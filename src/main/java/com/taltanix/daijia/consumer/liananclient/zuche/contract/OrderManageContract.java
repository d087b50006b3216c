/*
 * Declares a paged rental-order fetch by phone and passengerId that returns the Page without its
 * HttpResult envelope.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.contract;

import com.taltanix.daijia.consumer.liananclient.http.Page;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentOrder;

import rx.Observable;

public interface OrderManageContract {
    interface OrderMangeModel {
        Observable<Page<RentOrder>> getOrders(String phone, long passengerId, int page, int rows);
    }
}
