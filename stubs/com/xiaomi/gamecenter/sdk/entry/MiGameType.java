package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for Xiaomi's game type. */
public enum MiGameType {
	online
}
