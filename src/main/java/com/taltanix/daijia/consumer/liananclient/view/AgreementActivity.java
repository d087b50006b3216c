package com.taltanix.daijia.consumer.liananclient.view;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseActivity {
}
