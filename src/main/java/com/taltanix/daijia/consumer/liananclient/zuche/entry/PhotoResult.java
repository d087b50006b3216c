/*
 * Upload reply with one url field, parsed directly rather than inside HttpResult.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.entry;

/**
 * 上传照片的应答：照片保存的地址
 */
public class PhotoResult {
    public String url;
}
