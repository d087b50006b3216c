/*
 * Loads two kinds of list data: every RentProperty through queryAllProperty, and the RentScreen
 * entries under a given pid through queryRentScreen. Both lists pass through sTransformer2, run on
 * the IO scheduler and emit on the main thread. The two calls share no state, so either can be
 * made first.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.model;

import com.taltanix.daijia.consumer.liananclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.liananclient.zuche.api.Api;
import com.taltanix.daijia.consumer.liananclient.zuche.contract.ScreenContract;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentScreen;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScreenModelImp implements ScreenContract.ScreenModel{
    @Override
    public Observable<List<RentProperty>> queryAllProperty() {
        return Api.getInstance().zuCheService.queryAllProperty("YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<List<RentProperty>>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<RentScreen>> queryRentScreen(long pid) {
        // The app key comes before pid here, unlike most calls in this package that take a key.
        return Api.getInstance().zuCheService.queryRentScreen("YOUR_APP_KEY",pid)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<List<RentScreen>>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
