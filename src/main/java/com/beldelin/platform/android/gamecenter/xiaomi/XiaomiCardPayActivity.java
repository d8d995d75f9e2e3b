/*
 * Builds a MiBuyInfoOnline from the launching extras, passes it to MiCommplatform's online
 * payment, and turns the finishing code into a toast before closing.
 */
package com.beldelin.platform.android.gamecenter.xiaomi;

import android.app.Activity;
import android.os.Bundle;

import com.beldelin.platform.android.BeldelinToastUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

/**
 * 小米点卡支付：XiaomiSdk.cardPurchase 以 orderId、customData 启动本界面。
 * 不传金额，由用户在小米界面选择点卡面额；支付结束后关闭。
 */
public class XiaomiCardPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		MiBuyInfoOnline online = new MiBuyInfoOnline();
		online.setCpOrderId(extras.getString("orderId"));
		online.setCpUserInfo(extras.getString("customData"));

		MiCommplatform.getInstance().miUniPayOnline(this, online, new OnPayProcessListener() {
			@Override
			public void finishPayProcess(int code) {
				switch (code) {
					// The code treats 0 as success and -18004 as a cancel; any other code,
					// including unknown ones, is shown as a failure.
					case 0:
						BeldelinToastUtil.showMessage(XiaomiCardPayActivity.this, "购买成功");
						break;
					case -18004:
						BeldelinToastUtil.showMessage(XiaomiCardPayActivity.this, "取消购买");
						break;
					default:
						BeldelinToastUtil.showMessage(XiaomiCardPayActivity.this, "购买失败");
						break;
				}
				// finish runs after every branch, so the activity closes as soon as a result
				// arrives.
				finish();
			}
		});
	}
}
