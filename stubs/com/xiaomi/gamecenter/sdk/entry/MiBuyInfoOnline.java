package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for Xiaomi's online order: CP order id, CP data and amount (MiBi). */
public class MiBuyInfoOnline {
	private String cpOrderId, cpUserInfo;
	private int miBi;

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setCpUserInfo(String cpUserInfo) {
		this.cpUserInfo = cpUserInfo;
	}

	public void setMiBi(int miBi) {
		this.miBi = miBi;
	}

	public String toString() {
		return cpOrderId + " " + cpUserInfo + " " + miBi;
	}
}
