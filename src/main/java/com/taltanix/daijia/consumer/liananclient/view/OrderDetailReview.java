package com.taltanix.daijia.consumer.liananclient.view;

/**
 * 订单评价
 */
public class OrderDetailReview extends BaseActivity {
}
