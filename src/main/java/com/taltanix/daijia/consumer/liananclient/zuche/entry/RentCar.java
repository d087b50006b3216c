/*
 * One rentable car; its id fields match the typeId, brandId, displacementId and transmissionId
 * filters of queryRentCar.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.entry;

/**
 * 可租的车辆
 */
public class RentCar {
    public long id;
    public String name;
    public long typeId;
    public long brandId;
    public long displacementId;
    public long transmissionId;
    public double price;          // 日租价
    public int seat;
    public long shopId;
}
