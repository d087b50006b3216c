package com.taltanix.daijia.consumer.liananclient.zuche.entry;

/**
 * 租车费用的配置
 */
public class RentConfig {
    public double insurance;      // 基本保险（每天）
    public double noDeductible;   // 不计免赔（每天）
    public double driverFee;      // 代驾（每天）
    public double safetySeatFee;  // 儿童座椅（每天）
    public double gpsFee;         // 导航（每天）
    /**
     * A flat amount, unlike the fields marked per day.
     */
    public double peccancyFee;    // 违章押金
    public double counterFee;     // 手续费
    /**
     * Per kilometre; it pairs with takeCarDis, and backCarFee pairs with backCarDis.
     */
    public double takeCarFee;     // 送车上门（每公里）
    public double backCarFee;     // 上门取车（每公里）
}
