/*
 * Wraps one store channel's account SDK (PsAuthenServiceL) and payment SDK (SDKApi with
 * PayRequest). init must run first: it stores the realm, pay app id, pay key and notify URL in
 * static fields that login, accountManager and purchase read later, and until then those fields
 * hold empty strings. On a successful authentication, login packs realm, user id and token into a
 * check-sign string and passes it to Beldelin.thirdPartyLogin. purchase sends a signed parameter
 * string and reports the outcome only through log lines and toasts, never to its caller.
 */
package com.beldelin.platform.android.gamecenter.lenovo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.lenovo.lsf.account.PsAuthenServiceL;

import java.util.ArrayList;
import java.util.List;

public class LenovoSdk {

	private final static String TAG = LenovoSdk.class.getName();

	/**
	 * Static configuration shared by every call in the class; only init writes it, and it then
	 * lasts for the life of the process.
	 */
	private static String RID = "";
	private static String NOTIFY_URL = "";
	private static String PAY_APPID = "";
	private static String PAY_APPKEY = "";

	public static void init(final Context context, String realm, String appid, String appkey, String notifyurl, boolean isPortrait) {
		RID = realm;
		PAY_APPID = appid;
		PAY_APPKEY = appkey;
		NOTIFY_URL = notifyurl;
		// isPortrait true becomes orientation 1 and false becomes 0 for SDKApi.init; the context
		// is cast to Activity, so any other Context throws ClassCastException.
		int orientation = isPortrait ? 1 : 0;
		SDKApi.init((Activity)context, orientation, appid);
	}
	

	public static void login(final Context context, final boolean isDebug, Boolean forceLogin, final Beldelin.RegistListener registListener){
		// The result arrives asynchronously in onFinished, and forceLogin is passed through to
		// getStData unchanged.
		PsAuthenServiceL.getStData(context, RID, new PsAuthenServiceL.OnAuthenListener() {
			@Override
			public void onFinished(boolean ret, String data) {
				if(ret){
					String lenovoId = PsAuthenServiceL.getUserId(context);
					// Each entry is a key\":\"value fragment; for example, realm R with user id 42
					// gives realm\":\"R and uid\":\"42, and listToJson turns the list into the
					// check-sign string.
					List<String> checkSignList = new ArrayList<String>();
					checkSignList.add("realm\":\""+RID);
					checkSignList.add("uid\":\""+lenovoId);
					checkSignList.add("token\":\""+data);
					String checkSign = BeldelinUtil.listToJson(checkSignList);
					String platform = "lenovo";
					Beldelin.thirdPartyLogin(context, checkSign, platform, isDebug, registListener);
				}else{
					// A failure whose data is exactly "cancel" reports -100; any other failure,
					// including null data, reports -101, and neither case carries a result object.
					if(data!=null && data.equals("cancel")){
						registListener.onComplete(-100, "取消登录", null);
					}else{
						registListener.onComplete(-101, "登录失败", null);
					}
				}
			}
		}, forceLogin);
	}
	
	public static boolean isLogin(Context context){
		// status 2: authenticated
		return PsAuthenServiceL.getStatus(context) == 2;
	}
	
	public static String getUserName(Context context){
		return PsAuthenServiceL.getUserName(context);
	}
	
	public static void accountManager(Context context){
		PsAuthenServiceL.showAccountPage(context,RID);
	}
	
	public static void purchase(final Context context, String waresid, int price, String orderId) {
		// The parameters are signed with PAY_APPKEY into one URL parameter string; price is added
		// as the int the caller gives, with no conversion here.
		PayRequest payRequest = new PayRequest();
		payRequest.addParam("notifyurl", NOTIFY_URL);
		payRequest.addParam("appid", PAY_APPID);
		payRequest.addParam("waresid", waresid);
		payRequest.addParam("exorderno", orderId);
		payRequest.addParam("price", price);
		payRequest.addParam("cpprivateinfo", "");
		String paramUrl = payRequest.genSignedUrlParamString(PAY_APPKEY);

		// Result code 1001 is treated as paid and its sign value is checked with isLegalSign
		// against PAY_APPKEY, 1003 as cancelled and any other code as failed.
		SDKApi.startPay((Activity) context, paramUrl, new IPayResultCallback() {
			@Override
			public void onPayResult(int resultCode, String signvalue,
					String resultInfo) {
				if (1001 == resultCode) {
					Log.e("xx", "signvalue = " + signvalue);
					if (signvalue == null) {
						BeldelinUtil.logd(TAG, "没有签名值");
						BeldelinToastUtil.showMessage(context, "支付失败，没有签名值");
					}
					boolean verifyResult = PayRequest.isLegalSign(signvalue, PAY_APPKEY);
					if (verifyResult) {
						BeldelinUtil.logd(TAG, "支付成功");
						BeldelinToastUtil.showMessage(context, "支付成功");
					} else {
						BeldelinUtil.logd(TAG, "支付成功，但是验证签名失败");
						BeldelinToastUtil.showMessage(context, "验证签名失败");
					}
				} else if (1003 == resultCode) {
					BeldelinUtil.logd(TAG, "取消支付");
					BeldelinToastUtil.showMessage(context, "取消支付");
				} else {
					BeldelinUtil.logd(TAG, "支付失败");
					BeldelinToastUtil.showMessage(context, "支付失败");
				}
			}
		});
	}
}
