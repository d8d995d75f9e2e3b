package com.tapjoy;

/** Stand-in for Tapjoy's TapjoyLog (an ad network, not rebuilt): keeps whether logging is on. */
public class TapjoyLog {
	public static boolean enabled = false;

	public static void enableLogging(boolean enable) {
		enabled = enable;
	}
}
