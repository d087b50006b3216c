/*
 * Loads one page of a passenger's rental orders, keyed by both phone and passenger id, with the
 * page number and page size passed through. The call runs on the IO scheduler, passes through
 * sTransformer and delivers its Page on the main thread.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.model;

import com.taltanix.daijia.consumer.liananclient.http.Page;
import com.taltanix.daijia.consumer.liananclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.liananclient.zuche.api.Api;
import com.taltanix.daijia.consumer.liananclient.zuche.contract.OrderManageContract;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentOrder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderMangeModel implements OrderManageContract.OrderMangeModel{
    @Override
    public Observable<Page<RentOrder>> getOrders(String phone,long passengerId, int page, int rows) {
        // The arguments reach queryRentOrders in the order they arrive here, followed by the app
        // key.
        return Api.getInstance().zuCheService.queryRentOrders(phone,passengerId,page,rows,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<RentOrder>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
