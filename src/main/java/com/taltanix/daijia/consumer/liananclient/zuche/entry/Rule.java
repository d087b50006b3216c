/*
 * One rule text; pid is its parent category, as queried by selectCategoryByPid.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.entry;

/**
 * 规则说明
 */
public class Rule {
    public long id;
    public long pid;
    public String title;
    public String content;
}
