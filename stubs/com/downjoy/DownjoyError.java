package com.downjoy;

/** Stand-in for Downjoy V2.0's error: a code and a message. */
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
