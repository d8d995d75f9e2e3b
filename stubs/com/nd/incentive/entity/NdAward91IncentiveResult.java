package com.nd.incentive.entity;

/**
 * Stand-in for the 91 incentive wall SDK's award result: points given and the user's new total.
 */
public class NdAward91IncentiveResult {
	public final int award;
	public final int total;

	public NdAward91IncentiveResult(int award, int total) {
		this.award = award;
		this.total = total;
	}
}
