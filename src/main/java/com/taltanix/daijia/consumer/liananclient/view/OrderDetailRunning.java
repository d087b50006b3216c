package com.taltanix.daijia.consumer.liananclient.view;

/**
 * 进行中订单的详情
 */
public class OrderDetailRunning extends BaseActivity {
}
