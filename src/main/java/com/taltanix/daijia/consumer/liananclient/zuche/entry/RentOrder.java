/*
 * Rental order as listed by queryRentOrders; MyOrderActivity prints vehicleName, shopName,
 * totalFee and status, and rateRentOrder sends payed and content.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.entry;

/**
 * 租车订单，status：0待支付，1已支付，2已取消
 */
public class RentOrder {
    public long id;
    public long passengerId;
    public String passengerPhone;
    public long shopId;
    public String shopName;
    public String vehicleName;
    public String bookTime;
    public int rentTime;
    public double totalFee;
    public int status;
    public double payed;          // 评价
    public String content;
}
