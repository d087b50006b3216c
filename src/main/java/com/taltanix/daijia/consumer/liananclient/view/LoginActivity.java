package com.taltanix.daijia.consumer.liananclient.view;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
}
