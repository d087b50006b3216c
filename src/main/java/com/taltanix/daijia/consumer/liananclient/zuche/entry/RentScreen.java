/*
 * One filter option; pid is the id of its RentProperty group.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.entry;

/**
 * 属性组下的筛选项
 */
public class RentScreen {
    public long id;
    public long pid;
    public String name;
}
