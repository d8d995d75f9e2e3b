/*
 * Thin static layer over the NdCommplatform singleton, in which nearly every method forwards its
 * arguments to getInstance() unchanged. There are two setup paths: init calls initial and then
 * fixes the orientation to 1, while ndInit needs an Activity and reports completion through the
 * given listener. login is the one method with its own logic: it packs app id, session id and
 * login uin into a check-sign string for Beldelin.thirdPartyLogin and maps every failure code to
 * -101. The pause, exit, logout and destory wrappers follow the activity lifecycle points given in
 * their own comments.
 */
package com.beldelin.platform.android.gamecenter.nd91;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;

import java.util.ArrayList;
import java.util.List;

public class Nd91Sdk {
	
	private static final String TAG = Nd91Sdk.class.getName();
	public static void init(Context context,String AppId,String AppKey,boolean isDebug) {
		// Debug mode is set before initialisation; a false isDebug leaves the SDK's own setting
		// untouched.
		if(isDebug){
			NdCommplatform.getInstance().ndSetDebugMode(0);
		}
		NdAppInfo appInfo = new NdAppInfo();
		// AppId must be a decimal integer string, or parseInt throws NumberFormatException before
		// initial is called.
		appInfo.setAppId(Integer.parseInt(AppId));
		appInfo.setAppKey(AppKey);
		appInfo.setCtx(context);
		NdCommplatform.getInstance().initial(0, appInfo);
		// The orientation is forced to 1 after initial; a caller wanting another value calls
		// ndSetScreenOrientation afterwards.
		NdCommplatform.getInstance().ndSetScreenOrientation(1);
	}
	 
	public static void ndInit(Context context,String AppId,String AppKey,boolean isDebug,OnInitCompleteListener mOnInitCompleteListener){
		if(isDebug){
			NdCommplatform.getInstance().ndSetDebugMode(0);
		}
		NdAppInfo ndAppInfo = new NdAppInfo();
		ndAppInfo.setCtx(context);
		// Integer.valueOf throws NumberFormatException for a non-numeric AppId, and casting the
		// context to Activity throws ClassCastException for any other Context.
		ndAppInfo.setAppId(Integer.valueOf(AppId));
		ndAppInfo.setAppKey(AppKey);
		NdCommplatform.getInstance().ndInit((Activity)context, ndAppInfo, mOnInitCompleteListener);
	}
	
	/**
	 * 用于设定变身为虚拟横竖屏，具体如下：
	 * NdCommplatform#SCREEN_ORIENTATION_PORTRAIT 
	 * //--- 设定为纵向，该设定会在支付中心、登录提示、浮点等Activity均变为纵向
	 * NdCommplatform#SCREEN_ORIENTATION_REVERSE_PORTRAIT 
	 * //--- 设定为纵向，该设定会在支付中心、登录提示、浮点等Activity均变为反向纵向
	 * NdCommplatform#SCREEN_ORIENTATION_LANDSCAPE 
	 * //--- 设定为横屏，该设定会在支付中心、登录提示、浮点等Activity均变为横屏
	 * NdCommplatform#SCREEN_ORIENTATION_REVERSE_LANDSCAPE 
	 * //--- 设定为横屏，该设定会在支付中心、登录提示、浮点等Activity均变为反向横屏
	 */
	public static void ndSetScreenOrientation(int mOrientation){
		NdCommplatform.getInstance().ndSetScreenOrientation(mOrientation);
	}
	
	/**
	 * Activity onPause时必须调用此接口
	 */
	public static void ndPause(NdPageCallbackListener.OnPauseCompleteListener mOnPauseCompleteListener){
		NdCommplatform.getInstance().ndPause(mOnPauseCompleteListener);
	}
	
	/**
	 * 渠道或游戏退出时调用该接口
	 */
	public static void ndExit(NdPageCallbackListener.OnExitCompleteListener mOnExitCompleteListener){
		NdCommplatform.getInstance().ndExit(mOnExitCompleteListener);
	}
	

	/**
	 * Same call as ndLogout below; both pass nFlag and the context straight to the SDK's ndLogout.
	 */
	public static void logout(int nFlag, Context nGameActivity){
		NdCommplatform.getInstance().ndLogout(nFlag, nGameActivity);
	}
	
	/**
	 * 设置切换到后台的监听器
	 * @param mOnPlatformBackground
	 */
	public static void setOnPlatformBackground(NdMiscCallbackListener.OnPlatformBackground mOnPlatformBackground){
		NdCommplatform.getInstance().setOnPlatformBackground(mOnPlatformBackground);
	}
	
	public static void login(final Context context,String mAppId, final boolean isDebug, final Beldelin.RegistListener registListener){
		// The outcome arrives in finishLoginProcess, and only code 0 goes on to the Beldelin
		// server-side login.
		NdCommplatform.getInstance().ndLogin(context, new NdMiscCallbackListener.OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code) {
				switch (code) {
				case 0:// 登录成功
					// Session id and login uin are read from the singleton only after code 0; with
					// mAppId 123 they form entries such as appid\":\"123, which listToJson joins
					// into the check-sign string.
					String sessionId = NdCommplatform.getInstance().getSessionId();
					String ndOpenId = NdCommplatform.getInstance().getLoginUin();
					List<String> checkSignList = new ArrayList<String>();
					checkSignList.add("appid\":\""+mAppId);
					checkSignList.add("token\":\""+sessionId);
					checkSignList.add("uid\":\""+ndOpenId);
					String checkSign = BeldelinUtil.listToJson(checkSignList);
					String platform = "91";
					Beldelin.thirdPartyLogin(context, checkSign, platform, isDebug, registListener);
					break;
				// Cancel (-12), auto-login failure (-102) and every other code all report -101, so
				// a listener can tell a cancel apart only by its message, not by its code.
				case -12:// 取消登录
					registListener.onComplete(-101, "取消登录", null);
					break;
				case -102:// 自动登录失败
					registListener.onComplete(-101, "登录失败", null);
					break;
				default://等其他错误
					registListener.onComplete(-101, "登录失败", null);
				}
			}
		});
	}
	
	public static void ndLogout(int nFlag, Context nGameActivity){
		NdCommplatform.getInstance().ndLogout(nFlag, nGameActivity);
	}
	/**
	 * 是否在切换帐号时重新启动
	 */
	public static void setRestartWhenSwitchAccount(boolean nRestart){
		NdCommplatform.getInstance().setRestartWhenSwitchAccount(nRestart);
	}
	
	/**
	 * 设置切换界面的监听器
	 * @param nOnSwitchAccountListener
	 */
	public static void setOnSwitchAccountListener(
			NdMiscCallbackListener.OnSwitchAccountListener nOnSwitchAccountListener){
		NdCommplatform.getInstance().setOnSwitchAccountListener(nOnSwitchAccountListener);
	}
	
	/**
	 * 调用SDK查询用户登录状态
	 */
	public static boolean isLogined(){
		return NdCommplatform.getInstance().isLogined();
	}
	
	/**
	 * Returns the int result of ndUserFeedback unchanged.
	 */
	public static int ndUserFeedback(Context nActivityContext){
		return NdCommplatform.getInstance()
				.ndUserFeedback(nActivityContext);
	}
	
	/**
	 * 分享截图到空间
	 * @param nActivityContext
	 */
	public static void ndShareToThirdPlatform(Context nActivityContext, String nDesEditStr, Bitmap nPhoto){
		NdCommplatform.getInstance().ndShareToThirdPlatform(nActivityContext, nDesEditStr, nPhoto);
	}
	
	/**
	 * 设置session失效切换回登陆界面监听器
	 * @param nOnSessionInvalidListener
	 */
	public static void setOnSessionInvalidListener(NdMiscCallbackListener.OnSessionInvalidListener nOnSessionInvalidListener){
		NdCommplatform.getInstance().setOnSessionInvalidListener(nOnSessionInvalidListener);
	}
	
	/**
	 * 释放资源用，供参考的调用释放资源位置为游戏Activity的OnDestory方法中
	 */
	public static void destory(){
		NdCommplatform.getInstance().destory();
	}
	
	/**
	 * 进行应用论坛相关操作。注意，开启论坛模式之前应保证登录状态，否则不能进入论坛
	 * @param nActivityContext Activity上下文
	 * @param nFlag <br/>	NdBBsUtil.EnterBBSFormArticle（1：首帖）<br/>
	 * <br/>	NdBBsUtil.EnterBBSFormAll（2：全部）<br/>
	 */
	public static int ndEnterAppBBS(Context nActivityContext, int nFlag){
		return NdCommplatform.getInstance()
				.ndEnterAppBBS(nActivityContext, nFlag);
	}
	
	/**
	 * Only the order id comes from the caller; the second and third SDK arguments are fixed at 0
	 * and null, and nothing is returned, so the payment result does not reach the caller through
	 * this method.
	 */
	public static void purchase(Context nActivityContext, String orderId){
		NdCommplatform.getInstance().ndUniPayForCoin(orderId, 0, null, nActivityContext);
	}
	
	/**
	 * 进入进平台中心
	 * @param nActivityContext 当前activity的上下文
	 */
	public static void enterCenter(Context nActivityContext){
		// The first argument to ndEnterPlatform is fixed at 0.
		NdCommplatform.getInstance().ndEnterPlatform(0, nActivityContext);
	}
	
	public static void checkVersion(Context nActivityContext, NdCallbackListener<Integer> ndCallbackListener){
		NdCommplatform.getInstance().ndAppVersionUpdate(nActivityContext, ndCallbackListener);
	}
	
	/**
	 * Overload that supplies its own listener, so the caller receives no result; use the
	 * two-argument overload to get nErrorCode and status.
	 */
	public static void checkVersion(Context nActivityContext){
		NdCommplatform.getInstance().ndAppVersionUpdate(nActivityContext, new NdCallbackListener<Integer>() {
			@Override
			public void callback(int nErrorCode, Integer status) {
				if (nErrorCode == 0) {
					switch (status) {
					case 0://无新版本
						break;
					case 1://有更新版本
						break;
					case 2://有—版本，无网络
						break;
					default:
						break;
					}
				}
			}
		});
	}

}
