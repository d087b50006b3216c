/*
 * Plain order record in which type is the only field with a setter; the other fields have no
 * accessors in this class.
 */
package com.taltanix.daijia.consumer.liananclient.data;

/**
 * 订单（代驾、专车、货运、跑腿），type为业务类型
 */
public class ShenBuOrder {
    private long id;
    private String orderNumber;
    private int status;
    private double realPay;
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
