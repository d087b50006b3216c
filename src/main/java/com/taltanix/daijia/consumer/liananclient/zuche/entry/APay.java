/*
 * Holds the single orderInfo string from the alipayPay reply.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.entry;

/**
 * 支付宝支付的参数，orderInfo交给支付宝SDK
 */
public class APay {
    public String orderInfo;
}
