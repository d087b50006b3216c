/*
 * Looks up rental shops for a city near a coordinate and returns them as a Page, although no page
 * number or size is passed. The call runs on the IO scheduler, passes through sTransformer and
 * emits on the main thread.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.model;

import com.taltanix.daijia.consumer.liananclient.http.Page;
import com.taltanix.daijia.consumer.liananclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.liananclient.zuche.api.Api;
import com.taltanix.daijia.consumer.liananclient.zuche.contract.StoreContract;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StoreModel implements StoreContract.SCModel {
    @Override
    public Observable<Page<RentStore>> queryStore(String city, double lat, double lng) {
        // The city comes first here, then latitude and longitude, unlike EModel.queryRentShop.
        return Api.getInstance().zuCheService.queryRentShops(city,lat,lng, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<RentStore>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
