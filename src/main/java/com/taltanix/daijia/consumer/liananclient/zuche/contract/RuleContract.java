/*
 * Declares fetching the rule list; unlike the server call, no parent id is passed.
 */
package com.taltanix.daijia.consumer.liananclient.zuche.contract;

import com.taltanix.daijia.consumer.liananclient.zuche.entry.Rule;

import java.util.List;

import rx.Observable;

public interface RuleContract {
    interface RuleModel {
        Observable<List<Rule>> queryRules();
    }
}
