/*
 * Shows a full-screen translucent dialog with a WebView that loads the given URL. The WebView
 * stays hidden behind a progress spinner until the page finishes loading. The page talks back
 * through a JavaScript bridge named "js2java", where each method logs its call, passes its
 * arguments and the stored context to a static purchase call on Beldelin, then dismisses the
 * dialog. A confirmed back press, a load error or the page's close call each dismiss the dialog
 * and report Beldelin.purchaseClose.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * webview获取
 */
public class BeldeLinDialog extends Dialog {
	/**
	 * Match-parent params shared across instances, used to make the WebView fill its container.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	private static final String TAG = "com.beldelin.platform.android.BeldeLinDialog";
	/**
	 * Context from the constructor, passed to every purchase call; the Appota and Amazon paths
	 * cast it to Activity, so those paths throw ClassCastException unless it is one.
	 */
	private Context payContext;
	private String mUrl;
	private FrameLayout mContent;
	private ProgressDialog mSpinner;
	private WebView mWebView;

	/**
	 * Only stores the URL and context; nothing is built or loaded until Dialog calls onCreate on
	 * first show.
	 */
	public BeldeLinDialog(Context context, String url) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.mUrl = url;
		payContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The spinner must exist before KlWebViewClient.onPageStarted runs, since that callback
		// calls show on it without a null check.
		mSpinner = new ProgressDialog(getContext());
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");

		// Android requires window features to be requested before content is added, so this must
		// precede addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mContent = new FrameLayout(getContext());

		// Must run after mContent is created, because it adds the WebView container into mContent.
		setUpWebView();

		addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Configures the WebView, attaches the client and the bridge, then starts loading mUrl at
	 * once, so page callbacks can begin right after onCreate.
	 */
	private void setUpWebView() {
		LinearLayout webViewContainer = new LinearLayout(getContext());
		mWebView = new WebView(getContext());
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);

		mWebView.setWebViewClient(new KlWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Page script reaches the inner class's methods as js2java.methodName(args).
		mWebView.addJavascriptInterface(new JavaScriptInterface(), "js2java");
		mWebView.setLayoutParams(FILL);
		// Hidden so a half-loaded page is never shown; onPageFinished makes it visible.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.loadUrl(mUrl);
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}

	/**
	 * hook click back button
	 * */
	@Override
	public void onBackPressed() {
		// Replaces the default back dismissal with a confirm dialog: the positive button closes
		// and reports purchaseClose, and the negative button does nothing, so the payment dialog
		// stays open.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(Beldelin.NOTICE_LANAGE_1);
		builder.setPositiveButton(Beldelin.NOTICE_LANAGE_2,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						BeldeLinDialog.this.dismiss();
						Beldelin.purchaseClose("BeldelinDialog onBackPressed");
					}
				});
		builder.setNegativeButton(Beldelin.NOTICE_LANAGE_3,
				new DialogInterface.OnClickListener() {
					final public void onClick(DialogInterface dialoginterface,
							int i) {

					}
				});
		builder.create().show();
	}

	/**
	 * Bridge exposed to the page; apart from beldelinClose, each method follows the order log,
	 * start purchase with payContext, then dismiss.
	 */
	final class JavaScriptInterface {

		public void beldelinClose() {
			BeldeLinDialog.this.dismiss();
			Beldelin.purchaseClose("BeldelinDialog beldelinClose");

		}

		public void beldelinGooglePlay(String goodsId) {
			BeldelinUtil.logd(TAG, ":beldelinGooglePlay:" + goodsId);
			Beldelin.googlePlayPurchase(payContext, goodsId);
			BeldeLinDialog.this.dismiss();
		}

		public void beldelinGooglePlayV3(String goodsId) {
			BeldelinUtil.logd(TAG, ":beldelinGooglePlayV3:" + goodsId);
			Beldelin.googlePlayPurchaseV3(payContext, goodsId);
			BeldeLinDialog.this.dismiss();
		}

		public void beldelinTStore(String appId, String goodsId) {
			BeldelinUtil.logd(TAG, ":beldelinTStore:" + appId + ":" + goodsId);
			Beldelin.tStorePurchase(payContext, appId, goodsId);
			BeldeLinDialog.this.dismiss();
		}
		
		public void beldelinTStoreV13(String appId, String goodsId) {
			BeldelinUtil.logd(TAG, ":beldelinTStore:" + appId + ":" + goodsId);
			Beldelin.tStroePurchaseV13(payContext, appId, goodsId);
			BeldeLinDialog.this.dismiss();
		}

		public void beldelinTaiWanMobile(String goodsId) {
			BeldelinUtil.logd(TAG, ":beldelinTaiWanMobile:" + goodsId);
			Beldelin.twMobilePurchase(payContext, goodsId);
			BeldeLinDialog.this.dismiss();
		}

		public void beldelinKT(String appId, String goodsId) {
			BeldelinUtil.logd(TAG, ":beldelinKT:" + appId + ":" + goodsId);
			Beldelin.kTPurchase(payContext, appId, goodsId);
			BeldeLinDialog.this.dismiss();
		}

		public void beldelinAlipay(String goodsName, String price) {
			BeldelinUtil.logd(TAG, ":beldelinAliPay:" + goodsName + ":" + price);
			Beldelin.alipayPurchase(payContext, goodsName, price);
			BeldeLinDialog.this.dismiss();
		}

		public void beldelinPayPal(String goodsName, String price) {
			BeldelinUtil.logd(TAG, ":beldelinAliPay:" + goodsName + ":" + price);
			Beldelin.paypalPurchase(payContext, goodsName, price);
			BeldeLinDialog.this.dismiss();
		}

		/**
		 * Picks an Appota flow by exact, case-sensitive match, e.g. "card" runs AppotaCardPurchase
		 * with Beldelin.PAY_PARTENERS_ORDER_ID; any other value starts nothing but still
		 * dismisses, and a null channelName throws at equals.
		 */
		public void beldelinAppotaSms(String channelName) {
			BeldelinUtil.logd(TAG, ":beldelinAppota:" + channelName);
			if (channelName.equals("sms"))
				BeldelinSdkMarket.AppotaSmsPurchase((Activity) payContext,
						Beldelin.PAY_PARTENERS_ORDER_ID, null);
			else if (channelName.equals("card"))
				BeldelinSdkMarket.AppotaCardPurchase((Activity) payContext,
						Beldelin.PAY_PARTENERS_ORDER_ID, null);
			else if (channelName.equals("bank"))
				BeldelinSdkMarket.AppotaBankPurchase((Activity) payContext,
						Beldelin.PAY_PARTENERS_ORDER_ID, null);
			else if (channelName.equals("paypal"))
				BeldelinSdkMarket.AppotaPaypalPurchase((Activity) payContext,
						Beldelin.PAY_PARTENERS_ORDER_ID, null);
			BeldeLinDialog.this.dismiss();
		}

		public void beldelinAmazon(String goodsId) {
			BeldelinUtil.logd(TAG, ":beldelinAmazon:" + goodsId);
			Beldelin.amazonPurchase((Activity) payContext, goodsId);
			BeldeLinDialog.this.dismiss();
		}

		/**
		 * Forwards all six strings unchanged; only productName and amount are logged.
		 */
		public void beldelinHuaWei(String userName,
				String devPrivateKey, String environment,
				String amount, String productName,
				String productDesc) {

			BeldelinUtil.logd(TAG, ":beldelinAliPay:" + productName + ":"
					+ amount);
			Beldelin.huaWeiPurchase(payContext, userName,
					devPrivateKey, environment,
					amount, productName, productDesc);
			BeldeLinDialog.this.dismiss();
		}
	}

	private class KlWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every navigation itself instead of handing it
			// to another app.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// Any reported load error ends the flow: the dialog closes and purchaseClose is
			// reported instead of leaving an error page up.
			BeldeLinDialog.this.dismiss();
			Beldelin.purchaseClose("BeldelinDialog onReceivedError");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Runs for every page start, including in-WebView navigations, so the spinner
			// reappears for each new page.
			mSpinner.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			mSpinner.dismiss();

			// A transparent background lets the translucent dialog theme show through around the
			// page.
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}
	}
}
