/*
 * One rental shop; queryNearShop, queryPhone and queryRentShops all return this shape.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.entry;

/**
 * 租车门店，distance为离查询位置的距离（公里）
 */
public class RentStore {
    public long id;
    public String name;
    public String city;
    public String address;
    public String phone;
    public double lat;
    public double lng;
    public double distance;
}
