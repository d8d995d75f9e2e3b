/*
 * Builds a quoted key=value order string from the static partner settings and the per-call order
 * fields, signs it with RSA, and passes it to the secure payer. The payer's result comes back
 * through mHandler. alipayInit must set the partner and seller before toPay, or checkInfo rejects
 * the call with a toast. A progress dialog opened after a successful pay call stays in mProgress
 * until a result message with what == 1 closes it.
 */
package com.beldelin.platform.android.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.beldelin.platform.android.BeldelinUtil;

import java.net.URLEncoder;

public class AlipayApi {
	static String TAG = "AlipayApi";

	private ProgressDialog mProgress = null;
	Context mContext = null;
	String GOODS_NAME = "";
	String PRICE = "";
	String NOTIFY_URL = "";
	String T_ID = "";

	public AlipayApi (Context context) {
		mContext = context;
	}
	
	public static void alipayInit(Context context,
			String partner,
			String seller,
			String rsaPrivate,
			String rsaAlipay) {
		PartnerConfig.PARTNER = partner;
		PartnerConfig.SELLER = seller;
		PartnerConfig.RSA_PRIVATE = rsaPrivate;
		PartnerConfig.RSA_ALIPAY_PUBLIC = rsaAlipay;
	}
	
	public void toPay(String orderId, String goodsName, String price, String notify_url) {

        /*
		 * 利用已经导入的钱包SDK生成MobileSecurePayHelper对象。
		 */
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(mContext);
		/*
		 * 检测钱包支付插件是否可用。
		 */
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		// Returns with no message when the plugin check fails.
		if (!isMobile_spExist) {
			return;
		}
		if (!checkInfo()) {
			Toast.makeText(mContext, "配置错误", Toast.LENGTH_SHORT).show();
			return;
		}

		GOODS_NAME = goodsName;
		PRICE = price;
		NOTIFY_URL = notify_url;
		T_ID = orderId;
		/*
		 * 生成订单信息及签名
		 */
		String strOrderInfo = "";
		String signType = "";
		try {
			strOrderInfo = getOrderInfo();
			signType = getSignType();
			// Signs exactly the text getOrderInfo built, then appends the URL-encoded signature
			// and the sign_type pair. Appending anything before signing would change what the
			// signature covers.
			strOrderInfo += "&sign=" + "\"" + URLEncoder.encode(sign(signType, strOrderInfo), "UTF-8") + "\"" + "&" + getSignType();

			/*
			 * 创建MobileSecurePayer并调用pay方法
			 */
			MobileSecurePayer msp = new MobileSecurePayer();
			// The what code 1 passed here is the only code mHandler acts on.
			boolean bRet = msp.pay(strOrderInfo,
					mHandler,
					1,
					(Activity) mContext);
            if (bRet) {
                // show the progress bar to indicate user the net work is
                // processing.
                closeProgress();
                mProgress = BaseHelper.showProgress(mContext,
                        null,
                        "正在支付",
                        false,
                        true);

            }

		} catch (Exception ex) {
            // Catches failures from encoding, signing or the pay call alike.
            Toast.makeText(mContext,
					"Failure calling remote service",
					Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * get the order info
	 */
	private String getOrderInfo() {
		// Every value is wrapped in double quotes and joined with &. For example, orderId A1,
		// goods Pen and price 0.01 give out_trade_no="A1"&subject="Pen"&body="Pen
		// 价格:0.01"&total_fee="0.01".
		String strOrderInfo = "partner=\"" + PartnerConfig.PARTNER + "\"";
		strOrderInfo += "&";
		strOrderInfo += "seller=\"" + PartnerConfig.SELLER + "\"";
		strOrderInfo += "&";
		strOrderInfo += "out_trade_no=\"" + T_ID + "\"";
		strOrderInfo += "&";
		strOrderInfo += "subject=\"" + GOODS_NAME + "\"";
		strOrderInfo += "&";
		strOrderInfo += "body=\"" + GOODS_NAME + " 价格:" + PRICE+ "\"";
		strOrderInfo += "&";
		strOrderInfo += "total_fee=\"" + PRICE + "\"";
		strOrderInfo += "&";
		strOrderInfo += "notify_url=\"" + NOTIFY_URL + "\"";

		return strOrderInfo;
	}

	/*
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param signType 签名方式
	 * 
	 * @param content 待签名订单信息
	 */
	private String sign(String signType, String content) {

		// Signs with the private key that alipayInit stored.
		return Rsa.sign(content, PartnerConfig.RSA_PRIVATE);
	}

	/*
	 * get the sign type we use. 获取签名方式
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/*
	 * get the charset
	 * 
	 */
	private String getCharset() {
		return "charset=\"utf-8\"";
	}

	// the handler use to receive the pay result.
	// 这里接收支付结果，支付宝手机端同步通知
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				switch (msg.what) {
					case 1: {
						closeProgress();
						BeldelinUtil.logd(TAG, strRet);
						try {

							// 获取交易状态码，具体状态代码请参看文档
							String tradeStatus = "resultStatus={";
							// Takes the text between "resultStatus={" and "};memo=", so
							// resultStatus={X};memo={...} yields X. When the end marker is
							// missing, substring throws, and the catch shows the raw result in a
							// dialog.
							int imemoStart = strRet.indexOf("resultStatus=");
							imemoStart += tradeStatus.length();
							int imemoEnd = strRet.indexOf("};memo=");
							tradeStatus = strRet.substring(imemoStart, imemoEnd);

							// 先验签通知
							ResultChecker resultChecker = new ResultChecker(strRet);
							int retVal = resultChecker.checkSign();
							// 验签失败
							if (retVal == ResultChecker.RESULT_CHECK_SIGN_FAILED) {
								BaseHelper.showDialog((Activity) mContext,
										"提示",
										"您的订单信息已被非法篡改。",
										android.R.drawable.ic_dialog_alert);

							} else { // 验签成功。验签成功后再判断交易状态码

								// Success needs both that exact status string and a succeeded sign
								// check. Any other combination shows the failure dialog.
								if (tradeStatus.equals("9000")&& retVal == ResultChecker.RESULT_CHECK_SIGN_SUCCEED) {
									BaseHelper.showDialog((Activity) mContext, "提示", "支付成功。", android.R.drawable.ic_dialog_info);
								} else {
									BaseHelper.showDialog((Activity) mContext, "提示", "支付失败。", android.R.drawable.ic_dialog_info);
								}
							}
						} catch (Exception e) {
							BaseHelper.showDialog((Activity) mContext, "提示", strRet, android.R.drawable.ic_dialog_info);
						}
					}
					break;
				}

				// Runs for every message. Codes other than 1 skip the switch body and reach only
				// this call.
				super.handleMessage(msg);
			}catch(Exception ex){

			}
		}
	};

	/*
	 * the check before pay.
	 */

	private boolean checkInfo() {
		String partner = PartnerConfig.PARTNER;
		String seller = PartnerConfig.SELLER;
		// A null or empty partner or seller fails the check. The RSA keys are not checked here.
		if (partner == null || partner.length() <= 0|| seller == null || seller.length() <= 0) {
			return false;
		}
		return true;
	}

	/*
	 * close the progress bar
	 */
	void closeProgress() {
		try {
			// Setting mProgress to null after dismiss turns repeated calls into no-ops. Exceptions
			// from dismiss are swallowed.
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {

		}
	}
}
