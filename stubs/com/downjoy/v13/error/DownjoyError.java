package com.downjoy.v13.error;

/** Stand-in for Downjoy V1.3's error: a code and a message. */
public class DownjoyError extends Exception {
	private final int code;

	public DownjoyError(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getMErrorCode() {
		return code;
	}

	public String getMErrorMessage() {
		return getMessage();
	}
}
