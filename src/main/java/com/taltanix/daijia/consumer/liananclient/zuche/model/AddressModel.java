package com.taltanix.daijia.consumer.liananclient.zuche.model;

import com.taltanix.daijia.consumer.liananclient.zuche.contract.AddressContract;

/**
 * Des :地址model
 */

public class AddressModel implements AddressContract.CSCModel {
}
