/*
 * Backs order creation with three independent service calls: submitting a rental order, fetching
 * the fee settings and finding nearby shops. Each call adds the fixed app key, subscribes on the
 * IO scheduler, passes through RxSchedulers.sTransformer and emits on the main thread. The methods
 * share no state, so they can be called in any order.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.model;

import com.taltanix.daijia.consumer.liananclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.liananclient.zuche.api.Api;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentParameter;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Des :生成订单界面model
 */

public class EModel {
    //生成订单
    public Observable<Object> createRentOrder(final RentParameter parameter) {
        // The fields of parameter are passed by position, and many of them share a type, so this
        // order must match the service method exactly. Swapping two fees or two coordinates would
        // still compile but would send wrong values. A null parameter throws NullPointerException
        // here, before any Observable exists.
        return Api.getInstance().zuCheService.createRentOrder(parameter.takeCarWay,parameter.backCarWay,parameter.rentTime,
                parameter.shopId,parameter.shopName,parameter.category,parameter.bookTime,parameter.passengerId,parameter.passengerName,
                parameter.passengerPhone,parameter.passengerPhoneUse,parameter.companyId,parameter.companyName,parameter.gasFee,
                parameter.noDeductible,parameter.driverFee,parameter.safetySeatFee,parameter.insurance,parameter.remoteBackFee,parameter.gpsFee,
                parameter.peccancyFee,parameter.memo,parameter.rentFee,parameter.totalFee,parameter.startLng,parameter.startLat,parameter.endLng,
                parameter.endLat,parameter.startAddress,parameter.endAddress, parameter.vehicle, parameter.takeCarFee, parameter.backCarFee,
                parameter.takeCarDis, parameter.backCarDis, parameter.counterFee, parameter.payType, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取订单费用配置
    public Observable<RentConfig> getRentSetting() {
        return Api.getInstance().zuCheService.getRentConfig("YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<RentConfig>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Latitude comes before longitude, matching queryNearShop, whereas StoreModel.queryStore puts
     * the city first.
     */
    public Observable<RentStore> queryRentShop(double lat, double lng, String cityName) {
        return Api.getInstance().zuCheService.queryNearShop(lat, lng, cityName, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<RentStore>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
