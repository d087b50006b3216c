/*
 * Builds one Retrofit client for the rental server and creates three typed services from it:
 * rental queries and orders, payments, and photo upload. The base URL is read from the
 * rent.base.url system property when the singleton is first built, so the property must be set
 * before the first getInstance call. Every reply except the photo upload is parsed by Gson into an
 * HttpResult, which RxSchedulers can unwrap; no request is sent until the returned Observable is
 * subscribed.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.api;

import com.google.gson.JsonElement;
import com.taltanix.daijia.consumer.liananclient.http.HttpResult;
import com.taltanix.daijia.consumer.liananclient.http.Page;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.APay;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.PhotoResult;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentRecord;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentScreen;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.Rule;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 租车服务器的接口。服务器地址取系统属性rent.base.url，默认http://api.example/
 */
public class Api {
    /**
     * Built lazily under the class lock in getInstance.
     */
    private static Api instance;
    public final ZuCheService zuCheService;
    public final PayService payService;
    public final PhotoService photoService;

    private Api() {
        // Retrofit rejects a base URL without a trailing slash, so build() throws on such a
        // property value. Calls run on the subscribing thread unless the caller adds a scheduler.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("rent.base.url", "http://api.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // The three services share this client's converter and call adapter.
        zuCheService = retrofit.create(ZuCheService.class);
        payService = retrofit.create(PayService.class);
        photoService = retrofit.create(PhotoService.class);
    }

    /**
     * synchronized stops concurrent first calls from building two clients.
     */
    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    public interface ZuCheService {
        /**
         * The boxed filters may be null, and Retrofit leaves a null query out of the URL, so unset
         * filters are not sent; page and rows are always sent.
         */
        @GET("api/rent/queryRentCar")
        Observable<HttpResult<Page<RentCar>>> queryRentCar(@Query("typeId") Long typeId, @Query("brandId") Long brandId,
                @Query("displacementId") Long displacementId, @Query("transmissionId") Long transmissionId,
                @Query("price") Long price, @Query("seat") Long seat, @Query("page") int page, @Query("rows") int rows,
                @Query("shopId") Long shopId, @Query("lat") Double lat, @Query("lng") Double lng, @Query("appKey") String appKey);

        @GET("api/rent/queryRealName")
        Observable<HttpResult<RealNameResult>> queryRealName(@Query("phone") String phone, @Query("appKey") String appKey);

        /**
         * Form fields mirror RentParameter in name and order, plus appKey; Retrofit omits a null
         * String field from the body, and the reply data stays an untyped Object.
         */
        @FormUrlEncoded
        @POST("api/rent/createRentOrder")
        Observable<HttpResult<Object>> createRentOrder(@Field("takeCarWay") int takeCarWay, @Field("backCarWay") int backCarWay,
                @Field("rentTime") int rentTime, @Field("shopId") long shopId, @Field("shopName") String shopName,
                @Field("category") long category, @Field("bookTime") String bookTime, @Field("passengerId") long passengerId,
                @Field("passengerName") String passengerName, @Field("passengerPhone") String passengerPhone,
                @Field("passengerPhoneUse") String passengerPhoneUse, @Field("companyId") long companyId,
                @Field("companyName") String companyName, @Field("gasFee") double gasFee,
                @Field("noDeductible") double noDeductible, @Field("driverFee") double driverFee,
                @Field("safetySeatFee") double safetySeatFee, @Field("insurance") double insurance,
                @Field("remoteBackFee") double remoteBackFee, @Field("gpsFee") double gpsFee,
                @Field("peccancyFee") double peccancyFee, @Field("memo") String memo, @Field("rentFee") double rentFee,
                @Field("totalFee") double totalFee, @Field("startLng") double startLng, @Field("startLat") double startLat,
                @Field("endLng") double endLng, @Field("endLat") double endLat, @Field("startAddress") String startAddress,
                @Field("endAddress") String endAddress, @Field("vehicle") long vehicle, @Field("takeCarFee") double takeCarFee,
                @Field("backCarFee") double backCarFee, @Field("takeCarDis") double takeCarDis,
                @Field("backCarDis") double backCarDis, @Field("counterFee") double counterFee,
                @Field("payType") int payType, @Field("appKey") String appKey);

        /**
         * Returns the prices that RentConfig holds.
         */
        @GET("api/rent/getRentConfig")
        Observable<HttpResult<RentConfig>> getRentConfig(@Query("appKey") String appKey);

        /**
         * The Java parameter cityName is sent under the query key city.
         */
        @GET("api/rent/queryNearShop")
        Observable<HttpResult<RentStore>> queryNearShop(@Query("lat") double lat, @Query("lng") double lng,
                @Query("city") String cityName, @Query("appKey") String appKey);

        /**
         * The Java parameter orderId is sent as the form field id.
         */
        @FormUrlEncoded
        @POST("api/rent/cancelRentOrder")
        Observable<HttpResult<Object>> cancelRentOrder(@Field("id") long orderId, @Field("appKey") String appKey);

        /**
         * Returns a RentStore for an order; the Java orderId is sent as id.
         */
        @GET("api/rent/queryPhone")
        Observable<HttpResult<RentStore>> queryPhone(@Query("id") long orderId, @Query("appKey") String appKey);

        /**
         * Paged orders for one passenger, selected by phone and passengerId; page and rows choose
         * the slice.
         */
        @GET("api/rent/queryRentOrders")
        Observable<HttpResult<Page<RentOrder>>> queryRentOrders(@Query("phone") String phone,
                @Query("passengerId") long passengerId, @Query("page") int page, @Query("rows") int rows,
                @Query("appKey") String appKey);

        /**
         * appKey comes first here; Retrofit matches by annotation, so argument order matters only
         * to callers.
         */
        @GET("api/rent/queryRentOrderById")
        Observable<HttpResult<RentOrder>> queryRentOrderById(@Query("appKey") String appKey, @Query("id") long id);

        /**
         * Form fields for the real-name record; the three photo parameters are strings, not files.
         */
        @FormUrlEncoded
        @POST("api/rent/insertInforMation")
        Observable<HttpResult<Object>> insertInforMation(@Field("phone") String phone, @Field("name") String name,
                @Field("idcard") String idcard, @Field("drivernumber") String drivernumber,
                @Field("idcardpositivephoto") String idcardpositivephoto, @Field("idcardbackphoto") String idcardbackphoto,
                @Field("driverphoto") String driverphoto, @Field("appKey") String appKey);

        /**
         * Returns the violation records as a bare list, not a Page.
         */
        @GET("api/rent/queryRegulationsRecords")
        Observable<HttpResult<List<RentRecord>>> queryRegulationsRecords(@Query("appKey") String appKey,
                @Query("passengerId") long passengerId);

        /**
         * payed and content match the RentOrder fields of the same names.
         */
        @FormUrlEncoded
        @POST("api/rent/rateRentOrder")
        Observable<HttpResult<Object>> rateRentOrder(@Field("id") long id, @Field("payed") double payed,
                @Field("content") String content, @Field("appKey") String appKey);

        @GET("api/rent/selectCategoryByPid")
        Observable<HttpResult<List<Rule>>> selectCategoryByPid(@Query("pid") int pid, @Query("appKey") String appKey);

        /**
         * Lists the filter groups; queryRentScreen then takes a group's id as pid to list that
         * group's options.
         */
        @GET("api/rent/queryAllProperty")
        Observable<HttpResult<List<RentProperty>>> queryAllProperty(@Query("appKey") String appKey);

        @GET("api/rent/queryRentScreen")
        Observable<HttpResult<List<RentScreen>>> queryRentScreen(@Query("appKey") String appKey, @Query("pid") long pid);

        /**
         * The shop list comes back as a Page, although no page or rows are sent.
         */
        @GET("api/rent/queryRentShops")
        Observable<HttpResult<Page<RentStore>>> queryRentShops(@Query("city") String city, @Query("lat") double lat,
                @Query("lng") double lng, @Query("appKey") String appKey);
    }

    /**
     * Payment calls carry no appKey, unlike the rental calls.
     */
    public interface PayService {
        /**
         * The reply data stays a raw JsonElement for the caller to read.
         */
        @FormUrlEncoded
        @POST("api/pay/wxPay")
        Observable<HttpResult<JsonElement>> wxPay(@Field("id") long id, @Field("money") double money);

        @FormUrlEncoded
        @POST("api/pay/alipayPay")
        Observable<HttpResult<APay>> alipayPay(@Field("id") long id, @Field("money") double money);

        @FormUrlEncoded
        @POST("api/pay/prePay")
        Observable<HttpResult<Object>> prePay(@Field("id") long id, @Field("money") double money);
    }

    public interface PhotoService {
        /**
         * Multipart upload: appKey goes as a plain RequestBody part and the photo as a prebuilt
         * part whose name and filename the caller sets. The reply is a bare PhotoResult, so
         * RxSchedulers cannot unwrap it.
         */
        @Multipart
        @POST("api/photo/upload")
        Observable<PhotoResult> uploadFile(@Part("appKey") RequestBody appKey, @Part MultipartBody.Part photo);
    }
}
