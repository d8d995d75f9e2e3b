/*
 * Wraps the text of a platform answer's data part for order listeners.
 */
package com.beldelin.platform.android;

/**
 * 平台应答中的 data 部分（JSON 字符串）
 */
public class BeldelinDataEntity {
	private String data;

	public BeldelinDataEntity(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
