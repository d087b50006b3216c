/*
 * Server reply envelope that RxSchedulers and Api unwrap by comparing code with 0.
 */
package com.taltanix.daijia.consumer.liananclient.http;

/**
 * 服务器的应答：code为0时data为结果，否则msg为服务器给出的原因
 */
public class HttpResult<T> {
    public int code;
    public String msg;
    public T data;
}
