/*
 * Holds the CSCModel interface, which declares no methods.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.contract;

public interface AddressContract {
    interface CSCModel {}
}
