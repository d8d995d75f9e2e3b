/*
 * Holds the user fields that keepUser reads from a login answer and has no setters; when built
 * there, a field the answer lacked is an empty string, and each getter returns its value
 * unchanged.
 */
package com.beldelin.platform.android;

/**
 * 平台用户信息，由第三方登录验证后的平台应答生成
 */
public class BeldelinEntity {
	private String userId;
	private String ipv4;
	private String indulge;
	private String uname;
	private String KLSSO;
	private String KLPERSON;

	public BeldelinEntity(String userId, String ipv4, String indulge, String uname, String KLSSO, String KLPERSON) {
		this.userId = userId;
		this.ipv4 = ipv4;
		this.indulge = indulge;
		this.uname = uname;
		this.KLSSO = KLSSO;
		this.KLPERSON = KLPERSON;
	}

	public String getUserId() {
		return userId;
	}

	public String getIpv4() {
		return ipv4;
	}

	public String getIndulge() {
		return indulge;
	}

	public String getUname() {
		return uname;
	}

	public String getKLSSO() {
		return KLSSO;
	}

	public String getKLPERSON() {
		return KLPERSON;
	}
}
