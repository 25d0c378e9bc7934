/*
 * A store of test-billing entries indexed by item type and item id.
 */
package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.ItemType;

import java.util.Collection;
import java.util.Map;

interface IData<DATA_TYPE> {

    void add(DATA_TYPE data);

    void addAll(Collection<DATA_TYPE> dataList);

    DATA_TYPE get(ItemType type, String itemId);

    Map<String, DATA_TYPE> getAll(ItemType type);
}
