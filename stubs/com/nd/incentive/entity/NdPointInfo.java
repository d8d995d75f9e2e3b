package com.nd.incentive.entity;

/**
 * Stand-in for the 91 incentive wall SDK's score info: a user's uin and points.
 */
public class NdPointInfo {
	public final String uin;
	public final int point;

	public NdPointInfo(String uin, int point) {
		this.uin = uin;
		this.point = point;
	}
}
