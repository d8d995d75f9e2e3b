/*
 * One server entry as getServerList builds it from the server.list answer; missing fields arrive
 * as 0 or empty strings, and the getters return them unchanged.
 */
package com.beldelin.platform.android;

/**
 * 服务区信息
 */
public class BeldelinServerListEntity {
	private int regionId;
	private String serverName;
	private String serverUrl;
	private long initedTime;

	public BeldelinServerListEntity(int regionId, String serverName, String serverUrl, long initedTime) {
		this.regionId = regionId;
		this.serverName = serverName;
		this.serverUrl = serverUrl;
		this.initedTime = initedTime;
	}

	public int getRegionId() {
		return regionId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public long getInitedTime() {
		return initedTime;
	}
}
