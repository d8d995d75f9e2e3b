package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/** Stand-in for Xiaomi's login/logout answer: a code (0 is success) and the account. */
public interface OnLoginProcessListener {
	void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
