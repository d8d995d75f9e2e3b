package com.huawei.cloudplus.pay;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Huawei pay's Util: the string to sign, key=value pairs sorted by key, joined with '&' (null values left out).
 */
public class Util {
	public static String getSignData(Map<String, String> params) {
		StringBuilder data = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			data.append(data.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
		}
		return data.toString();
	}
}
