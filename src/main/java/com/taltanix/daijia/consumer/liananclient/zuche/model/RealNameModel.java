/*
 * Handles real-name checks. Three photos are uploaded through photoService, and the identity
 * details, including three photo strings, are sent through zuCheService with the app key. The
 * upload chain uses no sTransformer, while realName does.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.model;

import com.taltanix.daijia.consumer.liananclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.liananclient.zuche.api.Api;
import com.taltanix.daijia.consumer.liananclient.zuche.contract.RealNameContract;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.PhotoResult;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RealNameModel implements RealNameContract.RCModel {

    /**
     * Builds a two-part multipart request: the app key as a text part, and the file as an
     * image/jpg part named photo that carries the file's own name. file.getName() runs right away,
     * so a null file throws NullPointerException when the request is built, not on subscribe.
     */
    private  Observable<PhotoResult> uploadFile(File file) {
        RequestBody appKey = RequestBody.create(MediaType.parse("multipart/form-data"), "YOUR_APP_KEY");
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("photo", file.getName(), requestFile);
        return Api.getInstance().photoService.uploadFile(appKey, body);
    }

    @Override
    public Observable<PhotoResult> uploadFile(final File file1, final File file2, final File file3) {
        // concat subscribes to the uploads one at a time, so the results arrive in the order
        // file1, file2, file3. An error in one upload stops the uploads that come after it.
        return Observable.concat(uploadFile(file1), uploadFile(file2), uploadFile(file3))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> realName(String phone, String name, String idcard, String drivernumber,
                                       String idcardpositivephoto, String idcardbackphoto, String driverphoto) {
        return Api.getInstance().zuCheService.insertInforMation(phone,name,idcard,drivernumber,idcardpositivephoto,
                idcardbackphoto,driverphoto,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object> sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
