/*
 * Declares the two filter lookups: all property groups, then the options of one group chosen by
 * its id as pid.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.contract;

import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentScreen;

import java.util.List;

import rx.Observable;

public interface ScreenContract {
    interface ScreenModel {
        Observable<List<RentProperty>> queryAllProperty();

        Observable<List<RentScreen>> queryRentScreen(long pid);
    }
}
