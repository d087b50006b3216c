/*
 * Declares a shop search by city and coordinates that yields a Page of RentStore entries.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.contract;

import com.taltanix.daijia.consumer.liananclient.http.Page;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentStore;

import rx.Observable;

public interface StoreContract {
    interface SCModel {
        Observable<Page<RentStore>> queryStore(String city, double lat, double lng);
    }
}
