/*
 * One filter group, whose id is what queryRentScreen expects as pid.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.entry;

/**
 * 筛选的属性组（车型、品牌、排量、变速箱）
 */
public class RentProperty {
    public long id;
    public String name;
}
