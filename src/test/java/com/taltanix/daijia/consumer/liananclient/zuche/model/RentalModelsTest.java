/*
 * Calls each rental model as a presenter would and checks what it emits against the loopback
 * server's in-memory data; Rental.serve() is called before each test. Each call is awaited to a
 * list of emitted items. one() insists on exactly one item, and refusal() expects the server's
 * refusal message back as an IllegalStateException. Several tests change server state by
 * cancelling, paying, rating, creating orders or recording real names, then read it back through
 * another model.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.model;

import static com.taltanix.daijia.consumer.liananclient.Rental.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.taltanix.daijia.consumer.liananclient.Rental;
import com.taltanix.daijia.consumer.liananclient.http.Page;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.PhotoResult;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentParameter;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentRecord;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.liananclient.zuche.entry.Rule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import rental.RentalServer;
import rx.Observable;

/** Each rental model as a presenter calls it, against the stand-in rental server (stubs/). */
@RunWith(RobolectricTestRunner.class)
public class RentalModelsTest {
    private static final String PHONE = "13800000001";
    private RentalServer server;

    @Before
    public void serve() throws Exception {
        server = Rental.serve();
    }

    private static <T> T one(Observable<T> observable) throws InterruptedException {
        List<T> items = await(observable);
        assertEquals(1, items.size());
        return items.get(0);
    }

    private static String refusal(Observable<?> observable) {
        // The server turns a refusal into code 1 with the message in msg, and the assertion
        // expects await to surface that message as an IllegalStateException.
        return assertThrows(IllegalStateException.class, () -> await(observable)).getMessage();
    }

    private static List<Long> carIds(Page<RentCar> page) {
        return page.rows.stream().map(car -> car.id).collect(Collectors.toList());
    }

    @Test
    public void carListMatchesEachFilterInTheAskedPage() throws Exception {
        CarModelImp cars = new CarModelImp();
        // With no filters all five cars match, so total is 5. Page 2 of 2 rows skips (2 - 1) * 2 =
        // 2 cars and keeps the next two, ids 3 and 4.
        Page<RentCar> all = one(cars.queryRentCar(null, null, null, null, null, null, 2, 2, null, null, null));
        assertEquals(5, all.total);
        assertEquals(List.of(3L, 4L), carIds(all));
        assertEquals(List.of(3L), carIds(one(cars.queryRentCar(11L, 22L, 31L, 42L, 200L, 5L, 1, 10, 2L, 30.2, 120.4))));
        // A null filter must be left out of the request, since the server filters only on keys
        // that are present; here the one filter given keeps cars 1 and 2.
        assertEquals(List.of(1L, 2L), carIds(one(cars.queryRentCar(null, 21L, null, null, null, null, 1, 10, null, null, null))));
        assertEquals(List.of(4L, 5L), carIds(one(cars.queryRentCar(null, null, 32L, null, 500L, 7L, 1, 10, null, null, null))));
    }

    @Test
    public void realNameStatusOfAPhone() throws Exception {
        // The server answers a known phone with its latest real-name record and status 1, and an
        // unknown phone with status 0 and no record fields.
        RealNameResult known = one(new CarModelImp().queryRealName(PHONE));
        assertEquals(1, known.status);
        assertEquals("张三", known.name);
        assertEquals(0, one(new CarModelImp().queryRealName("13900000000")).status);
    }

    @Test
    public void screeningGroupsAndTheirOptions() throws Exception {
        ScreenModelImp screen = new ScreenModelImp();
        assertEquals(4, one(screen.queryAllProperty()).size());
        assertEquals(List.of("手动", "自动"), one(screen.queryRentScreen(4)).stream().map(s -> s.name).collect(Collectors.toList()));
    }

    @Test
    public void storesOfACityNearestFirst() throws Exception {
        // Stores are ordered by great-circle distance on a sphere of radius 6371 km. From this
        // point store 2 is under 1 km away and store 1 is over 20 km away.
        List<RentStore> stores = one(new StoreModel().queryStore("杭州", 30.23, 120.43)).rows;
        assertEquals(2, stores.size());
        assertEquals(2L, stores.get(0).id);
        assertEquals(1L, stores.get(1).id);
        assertTrue(stores.get(0).distance < 1 && stores.get(1).distance > 20);
        // queryRentShop takes the nearest shop in the city, and a city with no shop is refused
        // rather than answered empty.
        assertEquals(4L, one(new EModel().queryRentShop(31.23, 121.47, "上海")).id);
        assertEquals("该城市暂无门店", refusal(new EModel().queryRentShop(39.9, 116.4, "北京")));
    }

    @Test
    public void feeSettingsAndANewOrder() throws Exception {
        EModel model = new EModel();
        assertEquals(50, one(model.getRentSetting()).insurance, 0);
        RentParameter parameter = new RentParameter();
        parameter.shopId = 3;
        parameter.shopName = "虹桥店";
        parameter.passengerId = 7;
        parameter.passengerPhone = "13700000007";
        parameter.vehicle = 4;
        parameter.rentTime = 2;
        parameter.totalFee = 1036;
        parameter.payType = 1;
        // The server numbers new orders from 100 and answers with the bare id as a JSON number, so
        // the id is read through Number rather than a fixed type.
        long id = ((Number) one(model.createRentOrder(parameter))).longValue();
        RentOrder order = one(new PayModel().queryRentOrderById(id));
        assertEquals("虹桥店", order.shopName);
        // The vehicle name is never sent; the server looks it up from the car whose id is
        // parameter.vehicle, here 4.
        assertEquals("别克GL8", order.vehicleName);
        assertEquals(2, order.rentTime);
        assertEquals(1036, order.totalFee, 0);
        assertEquals(0, order.status);
        assertEquals(1, one(new OrderMangeModel().getOrders("13700000007", 7, 1, 10)).total);
    }

    @Test
    public void ordersOfAPassengerPagedAndOneById() throws Exception {
        // Two orders match. With one row per page, page 2 skips the first order and keeps order 2.
        Page<RentOrder> page = one(new OrderMangeModel().getOrders(PHONE, 1, 2, 1));
        assertEquals(2, page.total);
        assertEquals(1, page.rows.size());
        assertEquals(2L, page.rows.get(0).id);
        assertEquals("丰田卡罗拉", one(new PayModel().queryRentOrderById(2)).vehicleName);
        assertEquals("订单不存在", refusal(new PayModel().queryRentOrderById(999)));
    }

    @Test
    public void cancelOnceAndCallTheStore() throws Exception {
        OrderDetailsModel details = new OrderDetailsModel();
        await(details.cancelRentOrder(1));
        // Status 2 marks a cancelled order. A second cancel of the same order is refused, and so
        // is an unknown id.
        assertEquals(2, one(new PayModel().queryRentOrderById(1)).status);
        assertEquals("订单已取消", refusal(details.cancelRentOrder(1)));
        assertEquals("订单不存在", refusal(details.cancelRentOrder(999)));
        assertEquals("0571-81110002", one(details.queryPhone(2)).phone);
    }

    @Test
    public void paymentParametersAndUnpaidBalance() throws Exception {
        PayModel pay = new PayModel();
        JSONObject wx = one(pay.wxPay(1, 654.5));
        assertEquals("1", wx.getString("out_trade_no"));
        // total_fee is in cents: 654.5 * 100 = 65450, rounded to a whole number.
        assertEquals("65450", wx.getString("total_fee"));
        assertEquals("Sign=WXPay", wx.getString("package"));
        String alipay = one(pay.alipay(1, 654.5)).orderInfo;
        // The Alipay order info embeds the amount exactly as it was sent, so 654.5 keeps its
        // written form.
        assertTrue(alipay, alipay.contains("\"out_trade_no\":\"1\"") && alipay.contains("\"total_amount\":\"654.5\""));
        // With pays unset the server refuses prePay and leaves the order unpaid at status 0.
        assertEquals("余额不足，订单未支付", refusal(pay.payment(1, 654.5)));
        assertEquals(0, one(pay.queryRentOrderById(1)).status);

        // Setting the flag on the shared server makes the next prePay mark the order as paid,
        // status 1.
        server.pays = true;
        await(pay.payment(1, 654.5));
        assertEquals(1, one(pay.queryRentOrderById(1)).status);
    }

    @Test
    public void realNameVerificationWithThreePhotos() throws Exception {
        File[] photos = new File[3];
        for (int i = 0; i < 3; i++) {
            photos[i] = File.createTempFile("idcard" + i + "-", ".jpg");
            // Each file gets a different last byte, so the three uploads carry different contents.
            Files.write(photos[i].toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i});
        }
        RealNameModel model = new RealNameModel();
        List<PhotoResult> kept = await(model.uploadFile(photos[0], photos[1], photos[2]));
        assertEquals(3, kept.size());
        for (int i = 0; i < 3; i++) {
            // The server keeps each upload under a URL that ends with the uploaded file's name, so
            // each URL can be matched to its own temp file.
            assertTrue(kept.get(i).url, kept.get(i).url.endsWith(photos[i].getName()));
        }
        String phone = "13900000009";
        // Photo URLs that were never uploaded are refused before anything is recorded.
        assertEquals("请先上传证件照片", refusal(model.realName(phone, "李四", "1", "1", "x", "y", "z")));
        await(model.realName(phone, "李四", "110101199202023456", "110101199202023456",
                kept.get(0).url, kept.get(1).url, kept.get(2).url));
        // A real-name lookup returns the latest record for the phone, so the fields sent by
        // realName come back together with status 1.
        RealNameResult recorded = one(new CarModelImp().queryRealName(phone));
        assertEquals(1, recorded.status);
        assertEquals("李四", recorded.name);
        assertEquals("110101199202023456", recorded.idcard);
    }

    @Test
    public void ratingIsKeptOnTheOrder() throws Exception {
        await(new RentEstimateModelImp().rate(2, 5, "车况很好"));
        RentOrder order = one(new PayModel().queryRentOrderById(2));
        // The server stores the score in the order's payed field, so the rating is read back from
        // there.
        assertEquals(5, order.payed, 0);
        assertEquals("车况很好", order.content);
    }

    @Test
    public void regulationRecordsAndRules() throws Exception {
        List<RentRecord> records = one(new RegulationsRecordsModel().queryRentRecords(1));
        assertEquals(List.of(1L, 2L), records.stream().map(r -> r.id).collect(Collectors.toList()));
        // A passenger with no records gets an empty list rather than a refusal.
        assertEquals(0, one(new RegulationsRecordsModel().queryRentRecords(5)).size());
        List<Rule> rules = one(new RuleModel().queryRules());
        assertEquals(List.of("取车须知", "还车须知"), rules.stream().map(r -> r.title).collect(Collectors.toList()));
    }
}
