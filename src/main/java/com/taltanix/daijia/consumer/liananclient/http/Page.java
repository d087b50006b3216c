/*
 * One page of a list reply; total can exceed the size of rows.
 */
package com.taltanix.daijia.consumer.liananclient.http;

import java.util.List;

/**
 * 列表的一页：total为总条数，rows为这一页的记录
 */
public class Page<T> {
    public long total;
    public List<T> rows;
}
