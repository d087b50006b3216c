package com.taltanix.daijia.consumer.liananclient.view;

/**
 * 行程结束后的支付
 */
public class PostPaid extends BaseActivity {
}
