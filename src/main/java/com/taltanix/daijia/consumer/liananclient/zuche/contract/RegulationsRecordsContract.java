/*
 * Declares the violation-record lookup for one passenger, which returns the bare list rather than
 * the server envelope.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.contract;

import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentRecord;

import java.util.List;

import rx.Observable;

public interface RegulationsRecordsContract {
    interface RegulationRecordsModel {
        Observable<List<RentRecord>> queryRentRecords(long passengerId);
    }
}
