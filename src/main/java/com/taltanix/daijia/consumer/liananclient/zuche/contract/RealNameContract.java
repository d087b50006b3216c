/*
 * Real-name model: uploadFile takes three image files and yields PhotoResult values, and realName
 * takes the same fields as Api.insertInforMation, in the same order, without appKey.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.contract;

import com.taltanix.daijia.consumer.liananclient.zuche.entry.PhotoResult;

import java.io.File;

import rx.Observable;

public interface RealNameContract {
    interface RCModel {
        Observable<PhotoResult> uploadFile(File file1, File file2, File file3);

        Observable<Object> realName(String phone, String name, String idcard, String drivernumber,
                                    String idcardpositivephoto, String idcardbackphoto, String driverphoto);
    }
}
