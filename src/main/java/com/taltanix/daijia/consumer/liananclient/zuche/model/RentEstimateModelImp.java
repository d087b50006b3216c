/*
 * Submits a rating for a rental order. The order id, an amount and the text content, plus the app
 * key, go to rateRentOrder on the IO scheduler. The result, typed only as Object, arrives on the
 * main thread after passing through sTransformer.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.model;

import com.taltanix.daijia.consumer.liananclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.liananclient.zuche.api.Api;
import com.taltanix.daijia.consumer.liananclient.zuche.contract.RentEstimateContract;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RentEstimateModelImp implements RentEstimateContract.RentEstimateModel {
    @Override
    public Observable<Object> rate(long id, double payed, String content) {
        return Api.getInstance().zuCheService.rateRentOrder(id, payed, content, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
