package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for Xiaomi's pay mode. */
public enum PayMode {
	custom
}
