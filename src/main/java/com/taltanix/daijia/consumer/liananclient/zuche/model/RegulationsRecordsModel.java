/*
 * Fetches all of a passenger's regulation records as a single list, with no paging. The call runs
 * on the IO scheduler and emits on the main thread. Like the other list results in this package,
 * it goes through sTransformer2 rather than sTransformer.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.model;

import com.taltanix.daijia.consumer.liananclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.liananclient.zuche.api.Api;
import com.taltanix.daijia.consumer.liananclient.zuche.contract.RegulationsRecordsContract;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentRecord;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegulationsRecordsModel implements RegulationsRecordsContract.RegulationRecordsModel {
    @Override
    public Observable<List<RentRecord>> queryRentRecords(long passengerId) {
        // The app key comes before the passenger id here.
        return Api.getInstance().zuCheService.queryRegulationsRecords("YOUR_APP_KEY",passengerId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<List<RentRecord>>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
