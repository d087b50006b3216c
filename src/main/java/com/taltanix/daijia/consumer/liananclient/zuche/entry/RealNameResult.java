/*
 * Real-name lookup result whose name, idcard and drivernumber match the fields that
 * insertInforMation sends.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.entry;

/**
 * 实名认证的状态：status为0时该手机号还没有实名信息
 */
public class RealNameResult {
    public int status;
    public String phone;
    public String name;
    public String idcard;
    public String drivernumber;
}
