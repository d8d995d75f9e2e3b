/*
 * Relays a purchase request: it reads the account, private key, environment and product details
 * from the launching intent, signs the product fields and starts the Huawei pay activity for a
 * result. When that activity returns, it reports the outcome through Beldelin.purchaseClose and
 * closes itself. The static fields carry the account values from onCreate into purchase.
 */
package com.beldelin.platform.android.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.cloudplus.pay.HuaweiPayActivity;
import com.huawei.cloudplus.pay.Rsa;
import com.huawei.cloudplus.pay.Util;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.HashMap;
import java.util.Map;

public class HuaWeiIAPActivity extends Activity {
	private static final String TAG = "com.beldelin.platform.android.huawei.HuaWeiIAPActivity";
	private static String HW_USER_NAME = "";
	private static String HW_DEV_PRI_KEY = "";
	private static String HW_ENVIRONMENT = "ENV_TEST";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// If any of these extras is missing, getStringExtra returns null and overwrites the
		// default, including the "ENV_TEST" environment.
		HW_USER_NAME = intent.getStringExtra("userName");
		HW_DEV_PRI_KEY = intent.getStringExtra("devPriKey");
		HW_ENVIRONMENT = intent.getStringExtra("environment");
		
		String amount = intent.getStringExtra("amount");
		String productName = intent.getStringExtra("productName");
		String productDesc = intent.getStringExtra("productDesc");
		String requestID = intent.getStringExtra("requestID");
		
		BeldelinUtil.logd(TAG, amount + "_" + productName + "_" + requestID);
		
		purchase(this, amount, productName, productDesc, requestID);
	}
	
	private void purchase(Context context, String amount, String productName, String productDesc, String requestId) {
        Intent payIntent = new Intent(context, HuaweiPayActivity.class);
        payIntent.putExtra("amount", amount);
        payIntent.putExtra("productName", productName);
        payIntent.putExtra("userName", HW_USER_NAME);
        payIntent.putExtra("productDesc", productDesc);
        payIntent.putExtra("payType", 0);
        payIntent.putExtra("requestId", requestId);
        // This map repeats the payment extras except payType, so the signature covers only these
        // five fields, not payType or environment.
        Map<String, String> params = new HashMap<String, String>();
        params.put("amount", amount);
        params.put("productName", productName);
        params.put("userName", HW_USER_NAME);
        params.put("productDesc", productDesc);
        params.put("requestId", requestId);
        String noSign = Util.getSignData(params);
        payIntent.putExtra("sign", Rsa.sign(noSign, HW_DEV_PRI_KEY));
        payIntent.putExtra("environment", HW_ENVIRONMENT);
        // The request code 100 is not checked in onActivityResult, so any returning result ends
        // this activity.
        startActivityForResult(payIntent, 100);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every return, including a cancelled payment, is reported with the request code, the
		// result code and the data intent's string form.
		Beldelin.purchaseClose("HuaWei onActivityResult onComplete:" + requestCode + "_" + resultCode + "_" + data);
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}
}
