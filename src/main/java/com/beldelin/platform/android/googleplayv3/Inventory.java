/*
 * Maps each SKU to its purchase.
 */
package com.beldelin.platform.android.googleplayv3;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询到的已购（尚未消耗）商品，按 SKU
 */
public class Inventory {
	private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	/** 没有该 SKU 的购买时返回 null */
	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addPurchase(Purchase p) {
		// A second purchase with the same SKU replaces the first.
		mPurchaseMap.put(p.getSku(), p);
	}
}
