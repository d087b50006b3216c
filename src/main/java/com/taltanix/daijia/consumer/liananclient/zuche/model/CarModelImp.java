/*
 * Wraps the rental service's car search and real-name lookup as Observables that do their network
 * work on the IO scheduler and deliver on the Android main thread. Each method forwards its
 * arguments, adds the fixed app key, applies the shared RxSchedulers.sTransformer and then
 * switches threads, so a caller only has to subscribe.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.model;

import com.taltanix.daijia.consumer.liananclient.http.Page;
import com.taltanix.daijia.consumer.liananclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.liananclient.zuche.api.Api;
import com.taltanix.daijia.consumer.liananclient.zuche.contract.CarContract;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentCar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarModelImp implements CarContract.CarModel{
    @Override
    public Observable<Page<RentCar>> queryRentCar(Long typeId, Long brandId, Long displacementId, Long transmissionId, Long price, Long seat, int page, int rows, Long shopId, Double lat, Double lng) {
        // The filters are boxed types, so a caller can pass null for any it does not use. Page and
        // rows stay primitive and are always sent, and shopId, lat and lng follow them in that
        // order.
        return Api.getInstance().zuCheService.queryRentCar(typeId,brandId,displacementId,transmissionId,price,seat,page,rows,shopId,lat,lng,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<RentCar>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RealNameResult> queryRealName(String phone) {
        // observeOn comes last, so subscriber callbacks run on the main thread.
        return Api.getInstance().zuCheService.queryRealName(phone,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<RealNameResult> sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
