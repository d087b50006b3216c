/*
 * Declares posting a rating and a text for one order id.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.contract;

import rx.Observable;

public interface RentEstimateContract {
    interface RentEstimateModel {
        Observable<Object> rate(long id, double payed, String content);
    }
}
