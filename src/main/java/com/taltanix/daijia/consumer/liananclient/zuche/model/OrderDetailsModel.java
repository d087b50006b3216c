/*
 * Supplies the order detail screen with two calls keyed by order id: one cancels the order and one
 * fetches a RentStore for it. Both add the fixed app key, subscribe on the IO scheduler, pass
 * through sTransformer and emit on the main thread.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.model;

import com.taltanix.daijia.consumer.liananclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.liananclient.zuche.api.Api;
import com.taltanix.daijia.consumer.liananclient.zuche.contract.ZuOrderDetailsContract;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Des :订单详情页的model
 */

public class OrderDetailsModel implements ZuOrderDetailsContract.OrderDetailsModel{
    //取消订单
    @Override
    public Observable<Object> cancelRentOrder(long orderId) {
        return Api.getInstance().zuCheService.cancelRentOrder(orderId,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RentStore> queryPhone(long orderId) {
        // The order id alone selects the result. The reply is a RentStore object rather than a
        // String, so the caller reads what it needs from its fields.
        return Api.getInstance().zuCheService.queryPhone(orderId,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<RentStore>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
