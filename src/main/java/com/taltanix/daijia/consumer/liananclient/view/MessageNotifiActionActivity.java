package com.taltanix.daijia.consumer.liananclient.view;

/**
 * 消息和活动
 */
public class MessageNotifiActionActivity extends BaseActivity {
}
