/*
 * Carries the inputs of a new rental order; its fields match the form fields of createRentOrder
 * one for one in name and order, apart from appKey, which that call adds.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.entry;

/**
 * 生成租车订单的参数
 */
public class RentParameter {
    /**
     * The way codes are plain ints and are sent unchanged, so a value other than 0 or 1 reaches
     * the server as it is.
     */
    public int takeCarWay;        // 取车方式：0到店取车，1送车上门
    public int backCarWay;        // 还车方式：0到店还车，1上门取车
    public int rentTime;          // 租期（天）
    public long shopId;
    public String shopName;
    public long category;         // 车型
    public String bookTime;       // 取车时间
    public long passengerId;
    public String passengerName;
    public String passengerPhone;
    public String passengerPhoneUse; // 用车人电话
    public long companyId;
    public String companyName;
    public double gasFee;
    public double noDeductible;
    public double driverFee;
    public double safetySeatFee;
    public double insurance;
    public double remoteBackFee;
    public double gpsFee;
    public double peccancyFee;
    public String memo;
    public double rentFee;
    /**
     * totalFee is sent as given; nothing here adds the separate fees into it.
     */
    public double totalFee;
    public double startLng;
    public double startLat;
    public double endLng;
    public double endLat;
    public String startAddress;
    public String endAddress;
    public long vehicle;          // 车辆id
    public double takeCarFee;
    public double backCarFee;
    public double takeCarDis;
    public double backCarDis;
    public double counterFee;
    public int payType;
}
