package com.huawei.cloudplus.pay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Huawei's pay screen: logs the signed request it was started with and answers unpaid (cancelled).
 */
public class HuaweiPayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("HuaweiPayActivity", "pay " + getIntent().getStringExtra("requestId") + " sign "
				+ getIntent().getStringExtra("sign"));
		setResult(RESULT_CANCELED);
		finish();
	}
}
