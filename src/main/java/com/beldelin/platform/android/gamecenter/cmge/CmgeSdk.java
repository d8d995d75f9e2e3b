/*
 * Wraps one static DouwanSDKManager for login, payment and floating-view calls, bound to the
 * Activity passed to init or to the first context the Beldelin login receives. The Beldelin login
 * shows the SDK login view with request code 20 and gets the result through a Handler whose
 * message carries a LoginCallbackInfo. On success it packs the game id, user id, timestamp and
 * sign into a list, hands it to BeldelinUtil.listToJson, and passes the result to
 * Beldelin.thirdPartyLogin under platform "cmge". Every other method assumes the manager is
 * already set.
 */
package com.beldelin.platform.android.gamecenter.cmge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.douwan.sdk.DouwanSDKManager;
import cn.douwan.sdk.LoginCallbackInfo;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class CmgeSdk {
	private static final String TAG = CmgeSdk.class.getName();
	private static DouwanSDKManager mDouwanSDKManager;

	public static void init(Context mActivity) {
		mDouwanSDKManager = DouwanSDKManager.getInstance((Activity) mActivity);
	}

	/**
	 * The caller's Handler receives the result under what 20, and init or the other login must
	 * have set the manager first.
	 */
	public static void login(final Handler mHandler) {
		mDouwanSDKManager.showLoginView(mHandler, 20);
	}

	public static void login(final Context context, final String gameId,
			final boolean isDebug, final Beldelin.RegistListener registListener) {
		if (mDouwanSDKManager == null)
			mDouwanSDKManager = DouwanSDKManager
					.getInstance((Activity) context);
		// The no-argument Handler binds to the calling thread's Looper, so this method must run on
		// a thread that has one; the SDK answers it with the 20 passed below.
		final Handler mHandler = new Handler() {
			public void handleMessage(Message message) {
				switch (message.what) {
				case 20:
					LoginCallbackInfo info = ((LoginCallbackInfo) message.obj);
					// Only statusCode 0 goes on to the Beldelin login. Any other status shows a
					// toast with info.desc and answers registListener with -101.
					if (info.statusCode == 0) {
						List<String> list = new ArrayList<String>();
						// Each entry already holds a key and its value joined by a quote, colon
						// and quote, for example appid":"123 for gameId 123.
						list.add("appid\":\"" + gameId);
						list.add("uid\":\"" + info.userId);
						list.add("timestamp\":\"" + info.timestamp);
						list.add("sign\":\"" + info.sign);
						String code = BeldelinUtil.listToJson(list);
						String platform = "cmge";
						Beldelin.thirdPartyLogin(context, code, platform, isDebug,
								registListener);
						return;
					} else {
						BeldelinToastUtil.showMessage(context, "登录失败:"
								+ info.desc);
						// A statusCode of 3 with desc "busy" is reported as "[3][busy]".
						registListener.onComplete(-101, "[" + info.statusCode + "]["
								+ info.desc + "]", null);
						break;
					}
				}
			}
		};
		mDouwanSDKManager.showLoginView(mHandler, 20);
	}

	public static void purchase(int serverID, String serverName, int roleID,
			String roleName, String productName, Handler mHandler) {
		// The result is sent to mHandler with what 30, and the 0 and 1 are passed through
		// unchanged.
		mDouwanSDKManager.showPaymentView(serverID, serverName, roleID,
				roleName, productName, 0, 1, mHandler, 30);
	}

	public static void showFloatView() {
		mDouwanSDKManager.showFloatView(0, 0);
	}

	public static void showFloatView(int x, int y) {
		mDouwanSDKManager.showFloatView(x, y);
	}

	public static void removeFloatView() {
		mDouwanSDKManager.removeFloatView();
	}

	/**
	 * The float view is taken down before the manager is recycled, and mDouwanSDKManager is not
	 * reset to null here.
	 */
	public static void recycle() {
		mDouwanSDKManager.removeFloatView();
		mDouwanSDKManager.recycle();
	}
}
