package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCLogLevel;

import com.duoku.platform.DkProCallbackListener;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.beldelin.platform.android.gamecenter.appota.AppotaActivity;
import com.beldelin.platform.android.gamecenter.appota.AppotaHandler;
import com.beldelin.platform.android.gamecenter.appota.AppotaSdkApi;
import com.beldelin.platform.android.gamecenter.cmge.CmgeSdk;
import com.beldelin.platform.android.gamecenter.downjoy.DownjoySdk;
import com.beldelin.platform.android.gamecenter.downjoy.DownjoySdkV12;
import com.beldelin.platform.android.gamecenter.downjoy.DownjoySdkV20;
import com.beldelin.platform.android.gamecenter.duoku.DuoKuSdk;
import com.beldelin.platform.android.gamecenter.kakao.KakaoSdk;
import com.beldelin.platform.android.gamecenter.lenovo.LenovoSdk;
import com.beldelin.platform.android.gamecenter.nd91.Nd91Sdk;
import com.beldelin.platform.android.gamecenter.nd91.NdIncentiveWallSdk;
import com.beldelin.platform.android.gamecenter.onemobile.OneMobileSdk;
import com.beldelin.platform.android.gamecenter.qihoo.QihooSdk;
import com.beldelin.platform.android.gamecenter.uc.UCSdk;
import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiApp;
import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiSdk;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.incentive.entity.NdAward91IncentiveResult;
import com.nd.incentive.entity.NdPointInfo;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for each channel SDK. Most methods pass their arguments straight to a
 * channel wrapper. The purchase methods share one pattern: store the partner order id, ask
 * Beldelin.getOrder for a server order under a channel key, read "order_id" from the reply, then
 * call the channel SDK on the UI thread. Every method that casts context to Activity needs an
 * Activity and throws ClassCastException for any other Context.
 */
public class BeldelinSdkMarket {

	private final static String TAG = BeldelinSdkMarket.class.getName();

	/** 360支付所需的用户id，取自第三方登录数据 */
	public static String _QIHOO_ACCESS_TOKEN = "";
	/**
	 * Written only by qihooPruchase, from the "sid" and "access_token" fields of
	 * Beldelin.THIRD_PARTY_INFO_DATA. Both start empty and keep their last values between calls.
	 */
	public static String _QIHOO_USER_ID = "";
	/** 360登录带回的授权码，由qihooLogin写入，游戏交给qihooLoginCheck */
	public static String _QIHOO_AUTHORIZATION_CODE = "";
	
	/**+++++++++++++++++++++++++++++++++++++++++DownJoy SDK+++++++++++++++++++++++++++++++++++++++*/
    
    /**
     * DownJoy V1.2
     * 用户登录SDK
     * 
     * @param context            Context
     * @param appId              String 从渠道商后台获取的游戏唯一标识
     * @param appKey             String 从渠道商后台获取的游戏应用密钥(APP密钥)
     * @param isDebug            boolean 是否开启调试模式
     * @param registListener     Beldelin.RegistListener 处理登陆逻辑的回调接口
     */
    public static void dJoyLogin(Context context, String appId, String appKey, boolean isDebug, Beldelin.RegistListener registListener) {
    	DownjoySdkV12.login(context, appId, appKey, isDebug, registListener);
    }
    
    /**
     * DownJoy V1.2
     * 用户充值SDK
     * 
     * @param context           Context
     * @param gameId            String 从渠道商后台获取的游戏唯一标识
     * @param serverId          String 区服id
     * @param mId               String
     * @param mKey              String
     * @param partnersOrderId   String 渠道方支付Id
     */
    public static void dJoyPurchase(final Context context, final String gameId, final String serverId, final String mId, final String mKey, String partnersOrderId) {
    	// The id is stored before the order request, so every later step of this purchase runs
    	// with it already set.
    	Beldelin.setPartenersOrderId(partnersOrderId);
    	
    	// "djoy" is the channel key for this V1.2 flow. The other two DownJoy purchases both use
    	// "downjoy".
    	Beldelin.getOrder("djoy", new Beldelin.GetOrderListener() {

			@Override
			public void onComplete(int resultCode, String message, BeldelinDataEntity dataEntity) {
				// Only resultCode 0 leads to a purchase. Any other code shows the server message
				// and ends the flow without calling the SDK.
				if (resultCode == 0) {
					String orderData = dataEntity.getData();
					try {
						JSONObject jsonObj = BeldelinUtil.parseJson(orderData);
						// getString throws JSONException when "order_id" is absent, and that lands
						// in the catch below. So the SDK is never started without an order id.
						final String orderId = jsonObj.getString("order_id");

						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// This runs on the UI thread whichever thread delivered
								// onComplete. That is only possible because context is cast to
								// Activity.
								DownjoySdkV12.purchase(context, gameId, serverId, mId, mKey, orderId);
			        		}
			        	});
							
					} catch (JSONException e) {
						// This covers unreadable order data as well as a reply without "order_id".
						// The user sees a generic retry message and no purchase starts.
						BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
						return;
					}
				} else {
					BeldelinToastUtil.showMessage(context, message);
					return;
				}
			}
		});
    }
    
    
    /**++++++++++++++++++++++++++++++++++++DownJoy++++++++++++++++++++++++++++++++++*/
    
    /**
     * DownJoy
     * 用户登录SDK
     * 
     * @param context            Context
     * @param merchantId         String
     * @param appId              String 从渠道商后台获取的游戏唯一标识
     * @param serverSeqNum       String
     * @param appKey             String 从渠道商后台获取的游戏应用密钥(APP密钥)
     * @param isDebug            boolean 是否开启调试模式
     * @param registListener     Beldelin.RegistListener 处理登陆逻辑的回调接口
     */
    public static void downJoyLogin(Context context, String merchantId, String appId, String serverSeqNum, String appKey, boolean isDebug, Beldelin.RegistListener registListener) {
    	DownjoySdk.login(context, merchantId, appId, serverSeqNum, appKey, isDebug, registListener);
    }
    
    /**
     * DownJoy
     * 用户中心SDK
     * 
     * @param context           Context
     */
    public static void downJoyUserCenter(Context context) {
    	DownjoySdk.userCenter(context);
    }
    
    /**
     * DownJoy
     * 用户充值SDK
     * 
     * @param context           Context
     * @param money             String
     * @param productName       String 商品名称
     * @param partnersOrderId   String 渠道方支付Id
     */
    public static void downJoyPurchase(final Context context, final String money, final String productName, String partnersOrderId) {
    	Beldelin.setPartenersOrderId(partnersOrderId);
    	
    	// This uses the same "downjoy" key as downJoyPurchaseV2_0. Only the SDK wrapper called
    	// afterwards differs.
    	Beldelin.getOrder("downjoy", new Beldelin.GetOrderListener() {

			@Override
			public void onComplete(int resultCode, String message, BeldelinDataEntity dataEntity) {
				if (resultCode == 0) {
					String orderData = dataEntity.getData();
					try {
						JSONObject jsonObj = BeldelinUtil.parseJson(orderData);
						final String orderId = jsonObj.getString("order_id");

						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DownjoySdk.purchase(context, money, productName, orderId);
			        		}
			        	});
							
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
						return;
					}
				} else {
					BeldelinToastUtil.showMessage(context, message);
					return;
				}
			}
		});
    }
    
    /**++++++++++++++++++++++++++++++++++++DownJoy V2.0++++++++++++++++++++++++++++++++++*/
    
    /**
     * DownJoy V2.0
     * 用户登录SDK
     * 
     * @param context            Context
     * @param merchantId         String
     * @param appId              String 从渠道商后台获取的游戏唯一标识
     * @param serverSeqNum       String
     * @param appKey             String 从渠道商后台获取的游戏应用密钥(APP密钥)
     * @param isDebug            boolean 是否开启调试模式
     * @param registListener     Beldelin.RegistListener 处理登陆逻辑的回调接口
     */
    public static void downJoyLoginV2_0(Context context, String merchantId, String appId, String serverSeqNum, String appKey, boolean isDebug, Beldelin.RegistListener registListener) {
    	DownjoySdkV20.login(context, merchantId, appId, serverSeqNum, appKey, isDebug, registListener);
    }
    
    /**
     * DownJoy V2.0
     * 用户中心SDK
     * 
     * @param context           Context
     */
    public static void downJoyUserCenterV2_0(Context context) {
    	DownjoySdkV20.userCenter(context);
    }
    
    /**
     * DownJoy V2.0
     * 用户充值SDK
     * 
     * @param context           Context
     * @param money             String
     * @param productName       String 商品名称
     * @param partnersOrderId   String 渠道方支付Id
     */
    public static void downJoyPurchaseV2_0(final Context context, final String money, final String productName, String partnersOrderId) {
    	Beldelin.setPartenersOrderId(partnersOrderId);
    	
    	// This shares the "downjoy" key with downJoyPurchase. Calling DownjoySdkV20 is what makes
    	// this the V2.0 flow.
    	Beldelin.getOrder("downjoy", new Beldelin.GetOrderListener() {

			@Override
			public void onComplete(int resultCode, String message, BeldelinDataEntity dataEntity) {
				if (resultCode == 0) {
					String orderData = dataEntity.getData();
					try {
						JSONObject jsonObj = BeldelinUtil.parseJson(orderData);
						final String orderId = jsonObj.getString("order_id");

						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DownjoySdkV20.purchase(context, money, productName, orderId);
			        		}
			        	});
							
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
						return;
					}
				} else {
					BeldelinToastUtil.showMessage(context, message);
					return;
				}
			}
		});
    }
    
    /**+++++++++++++++++++++++++++++++++UC SDK++++++++++++++++++++++++++++++++++++++++++*/
    
    /**
     * 设置横竖屏
     * 
     * @param isLandscape  boolean 是否是横屏
     */
    public static void uCSetOrientation(boolean isLandscape) {
    	// true means landscape here. That is the opposite sense from xiaomiSetOrientation, whose
    	// flag means portrait.
    	UCSdk.setOrientation(isLandscape);
    }
    
    /**
     * 设置日志级别
     * 
     * @param ucLogLevel  UCLogLevel
     */
    public static void uCSetLoglevel(UCLogLevel ucLogLevel) {
    	UCSdk.setLoglevel(ucLogLevel);
    }
    
    /**
     * UC登录
     * 
     * @param context          Context
     * @param ucCpId           String
     * @param ucGameId         String
     * @param ucServerId       String
     * @param isDebug          boolean 是否开启调试模式
     * @param registListener   Beldelin.RegistListener 处理登陆逻辑的回调接口
     */
    public static void uCLogin(Context context, String ucCpId, String ucGameId, String ucServerId, boolean isDebug, Beldelin.RegistListener registListener) {
    	UCSdk.login(context, ucCpId, ucGameId, ucServerId, isDebug, registListener);
    }
    
    /**
     * 设置登出通知监听
     * 
     * @param logoutListener  UCCallbackListener
     */
    public static void uCSetLogoutNotifyListener(UCCallbackListener logoutListener) {
    	UCSdk.setLogoutNotifyListener(logoutListener);
    }
    
    /**
     * UC登出
     */
    public static void uClogout() {
    	UCSdk.logout();
    }
    
    /**
     * UC充值
     * 
     * @param context           Context
     * @param partnersOrderId   String 渠道方支付Id
     */
    public static void uCpurchase(Context context, String partnersOrderId) {
    	// No Beldelin order is requested here. The id is stored first, so getPurchaseCustomData,
    	// evaluated next as an argument, runs after the new id is in place. The SDK is then called
    	// at once, on the caller's thread.
    	Beldelin.setPartenersOrderId(partnersOrderId);
    	UCSdk.purchase(context, Beldelin.getPurchaseCustomData(), "0", "0", "", "", "");
    }
    
    /**
     * 进入UC个人中心
     * 
     * @param context  Context
     */
    public static void uCEnterCenter(Context context) {
    	UCSdk.enterCenter(context);
    }
    
    /**
     * 通知角色已创建
     * 
     * @param context   Context
     * @param roleId    String 角色id
     * @param roleName  String 角色名称
     * @param serverId  String 区服id
     */
    public static void uCnotifyRoleCreated(Context context, String roleId, String roleName, String serverId) {
    	UCSdk.notifyRoleCreated(context, roleId, roleName, serverId);
    }
    
    /**
     * 创建悬浮按钮
     * 
     * @param activity            Activity
     * @param uCCallbackListener  UCCallbackListener
     */
    public static void uCcreateFloatButton(Activity activity, UCCallbackListener uCCallbackListener) {
    	UCSdk.createFloatButton(activity, uCCallbackListener);
    }
    
    /**
     * 显示悬浮按钮
     * 
     * @param activity  Activity
     * @param x         double
     * @param y         double
     * @param visible   boolean
     */
    public static void uCshowFloatButton(Activity activity, double x, double y, boolean visible) {
    	UCSdk.showFloatButton(activity, x, y, visible);
    }
    
    /**
     * 销毁悬浮按钮
     * 
     * @param activity  Activity
     */
    public static void uCdestoryFloatButton(Activity activity) {
    	UCSdk.destoryFloatButton(activity);
    }
    
    /**
     * 退出UC SDK
     */
    public static void uCExitSDK() {
    	UCSdk.exitSDK();
    }
    
    /**+++++++++++++++++++++++++++++++++XiaoMi SDK++++++++++++++++++++++++++++++++++++++++++*/
    
    /**
     * 初始化小米SDK
     * 
     * @param application   Application 
     * @param appId         String 小米合作标识
     * @param appKey        String 小米合作标识对应的key
     */
    public static void xiaomiInit(Application application, String appId,String appKey) {
       XiaomiSdk.init(application, appId, appKey);
    }

    /**
     * 设置游戏显示界面横竖屏
     * 
     * @param isVertical  boolean 是否是竖屏
     */
    public static void xiaomiSetOrientation(boolean isVertical){
		// true gives vertical and false gives horizontal, the reverse of the landscape flag taken
		// by uCSetOrientation.
		ScreenOrientation sc = isVertical ? ScreenOrientation.vertical : ScreenOrientation.horizontal;
		XiaomiApp.appInfo.setOrientation(sc);
    }
    
    /**
     * 通知小米平台登陆
     * 
     * @param context           Context
     * @param appId             String 小米合作标识
     * @param appKey            String 小米合作标识对应的key
     * @param isDebug           boolean 是否开启调试模式
     * @param registListener    Beldelin.RegistListener 处理登陆逻辑的回调接口
     */
    public static void xiaoMiLogin(final Context context, String appId, String appKey, boolean isDebug, Beldelin.RegistListener registListener) {
        //此处APPID是整形
    	XiaomiApp.appInfo.setAppId(Integer.valueOf(appId));
    	// The setAppId call above throws NumberFormatException for an appId that is not a decimal
    	// int. That includes a value past 2147483647, such as "3000000000", and the exception
    	// means login is never reached.
    	XiaomiApp.appInfo.setAppKey(appKey);
    	
    	// The app id and key are set on the shared XiaomiApp.appInfo before login starts. The same
    	// appId also goes to login as a String. context must be an Activity.
    	XiaomiSdk.login((Activity) context, appId, isDebug, registListener);
    }
    
    /**
     * 注销小米帐号
     * 
     * @param mOnLoginProcessListener   OnLoginProcessListener
     */
    public static void xiaoMiLogout(final OnLoginProcessListener mOnLoginProcessListener) {
    	XiaomiSdk.logout(mOnLoginProcessListener);
    }
    
    /**
     * 小米充值
     * 
     * @param context           Context
     * @param miAmount          Integer CP订单对应的价格
     * @param partnersOrderId   String 渠道方支付Id
     */
    public static void xiaoMiPurchase(final Context context, final Integer miAmount, String partnersOrderId) {
    	Beldelin.setPartenersOrderId(partnersOrderId);
    
    	// Both Xiaomi purchase flows use the "xiaomi" key. miAmount is passed to the SDK
    	// unchanged.
    	Beldelin.getOrder("xiaomi", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int resultCode, String message, BeldelinDataEntity dataEntity) {
				if (resultCode == 0) {
					String orderData = dataEntity.getData();
					try {
						JSONObject jsonObj = BeldelinUtil.parseJson(orderData);
						final String orderId = jsonObj.getString("order_id");
						
						((Activity) context).runOnUiThread(new Runnable() {
			        		 @Override
			        		 public void run() {
			        			 // getPurchaseCustomData is evaluated when this runnable runs on
			        			 // the UI thread, not when getOrder was called.
			        			 XiaomiSdk.purchase((Activity)context, orderId, Beldelin.getPurchaseCustomData(), miAmount);
			        		 }
			        	});
						
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
						return;
					}
				} else {
					BeldelinToastUtil.showMessage(context, message);
					return;
				}
			}
		});
    }
    
    /**
     * 小米卡充值
     *
     * @param context           Context
     * @param partnersOrderId   String 渠道方支付Id
     */
    public static void xiaoMiCardPurchase(final Context context, String partnersOrderId) {
    	Beldelin.setPartenersOrderId(partnersOrderId);
    	
    	Beldelin.getOrder("xiaomi", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int resultCode, String message, BeldelinDataEntity dataEntity) {
				if (resultCode == 0) {
					String orderData = dataEntity.getData();
					try {
						JSONObject jsonObj = BeldelinUtil.parseJson(orderData);
						final String orderId = jsonObj.getString("order_id");
						
						((Activity) context).runOnUiThread(new Runnable() {
			        		 @Override
			        		 public void run() {
			        			 // This card flow takes no amount; it passes only the order id and
			        			 // the purchase custom data.
			        			 XiaomiSdk.cardPurchase((Activity)context, orderId, Beldelin.getPurchaseCustomData());
			        		 }
			        	});
						
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
						return;
					}
				} else {
					BeldelinToastUtil.showMessage(context, message);
					return;
				}
			}
		});
    }
    

    /**++++++++++++++++++++++++++++++91 SDK+++++++++++++++++++++++++++++++++++++++++++*/
    
    /**
     * 初始化
     * 
     * @param context      Context
     * @param appId        String 应用识别ID
     * @param appKey       String 应用密钥
     * @param isDebug      boolean 是否开启调试模式
     */
    public static void nD91Init(Context context, String appId, String appKey, boolean isDebug) {
    	Nd91Sdk.init(context, appId, appKey, isDebug);
    }
    
    /**
     * 初始化
     * 
     * @param context      Context
     * @param appId        String 应用识别ID
     * @param appKey       String 应用密钥
     * @param isDebug      boolean 是否开启调试模式
     * @param mOnInitCompleteListener      OnInitCompleteListener
     */
	public static void nD91Init(Context context, String appId, String appKey, boolean isDebug, OnInitCompleteListener mOnInitCompleteListener) {
		// This overload calls ndInit with a completion listener, not the init method used by the
		// four-argument form.
		Nd91Sdk.ndInit(context, appId, appKey, isDebug, mOnInitCompleteListener);
	}
	
	/**
	 * 设置游戏的横竖屏
	 * 
	 * @param nOrientation int 当前横竖屏设置
	 */
	public static void nD91SetScreenOrientation(int nOrientation) {
    	Nd91Sdk.ndSetScreenOrientation(nOrientation);
	}
	
	/**
	 * Pause接口
	 * 
	 * @param mOnPauseCompleteListener
	 *           Pause接口的回调监听
	 */
	public static void nD91Pause(NdPageCallbackListener.OnPauseCompleteListener mOnPauseCompleteListener) {
    	Nd91Sdk.ndPause(mOnPauseCompleteListener);
	}
	
	/**
	 * 游戏退出
	 * 
	 * @param mOnExitCompleteListener
	 *            游戏退出接口的回调监听
	 */
	public static void nD91Exit(NdPageCallbackListener.OnExitCompleteListener mOnExitCompleteListener) {
		Nd91Sdk.ndExit(mOnExitCompleteListener);
	}
	
	/**
	 * 用户登录
	 * 
	 * @param context Context
	 * @param appId                String 应用识别ID
	 * @param isDebug              boolean 是否开启调试模式
	 * @param registListener       Beldelin.RegistListener 处理登陆逻辑的回调接口
	 */
    public static void nD91Login(final Context context, String appId, boolean isDebug, Beldelin.RegistListener registListener) {
    	Nd91Sdk.login(context, appId, isDebug, registListener);
    	
    }
    
    /**
	 * 设置platform退到后台的监听
	 * 
	 * @param mOnPlatformBackground
	 *            平台退到后台的监听事件
	 */
	public static void nD91SetOnPlatformBackground(NdMiscCallbackListener.OnPlatformBackground mOnPlatformBackground){
		Nd91Sdk.setOnPlatformBackground(mOnPlatformBackground);
	}
	
	/**
	 * 登出
	 * 
	 * @param nFlag
     *          int
	 * @param context
	 *            Activity Context
	 */
	public static void nD91Logout(int nFlag, Context context) {
		Nd91Sdk.logout(nFlag, context);
	}
	
	/**
	 * 切换用户时是否需要重启游戏
	 * 
	 * @param restart boolean
	 */
	public static void nD91SetRestartWhenSwitchAccount(boolean restart) {
    	Nd91Sdk.setRestartWhenSwitchAccount(restart);
	}
	
	/**
	 * 设置切换帐号监听器
	 * 
	 * @param listener OnSwitchAccountListener
	 */
	public static void nD91SetOnSwitchAccountListener(NdMiscCallbackListener.OnSwitchAccountListener listener){
		Nd91Sdk.setOnSwitchAccountListener(listener);
	}
	
	/**
	 * 是否登录
	 * 
	 * @return true 为当前用户已经登录，false 为当前用户未登录
	 * */
	public static boolean nD91IsLogined() {
		return Nd91Sdk.isLogined();
	}
	
	/**
	 * 当前用户进入帮助与反馈页面
	 * 
	 * @param context
     *          Activity Context
	 * @return SDK返回码
	 */
	public static int nD91UserFeedback(Context context) {
		return Nd91Sdk.ndUserFeedback(context);
	}
	
	/**
	 * 分享内容跳转到第三方社交分享平台
	 * 
	 * @param context
	 *            Activity Context
	 *            
	 * @param shareText
	 *            String 文本内容
	 *            
	 * @param photo
	 *            Bitmap 图片内容
	 */
	public static void nD91ShareToThirdPlatform(Context context, String shareText, Bitmap photo) {
		Nd91Sdk.ndShareToThirdPlatform(context, shareText, photo);
	}
	
	/**
	 * 设置session失效监听器
	 * 
	 * @param listener OnSessionInvalidListener
	 */
	public static void nD91SetOnSessionInvalidListener(NdMiscCallbackListener.OnSessionInvalidListener listener){
		Nd91Sdk.setOnSessionInvalidListener(listener);
	}
	
	/**
	 * 销毁
	 * 
	 */
	public static void nD91Destory() {
		Nd91Sdk.destory();
	}
	
	/**
	 * 当前用户进入应用论坛页面
	 * 
	 * @param context
	 *            Activity Context
	 * @param Flag
     *          int 横竖屏设置
	 * @return SDK返回码
	 */
	public static int nD91EnterAppBBS(Context context, int Flag) {
		return Nd91Sdk.ndEnterAppBBS(context, Flag);
	}
	
	/**
	 * 91充值.
	 *
	 * @param context Context
	 * @param partnersOrderId  String 渠道方支付Id
	 */
	public static void nD91Purchase(final Context context, String partnersOrderId) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		
		// "91" is the channel key for this flow.
		Beldelin.getOrder("91", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int resultCode, String message, BeldelinDataEntity dataEntity) {
				if (resultCode == 0) {
					String orderData = dataEntity.getData();
					try {
						JSONObject jsonObj = BeldelinUtil.parseJson(orderData);
						final String orderId = jsonObj.getString("order_id");
						
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The SDK receives only the Beldelin order id; no amount or product
								// is passed from here.
								Nd91Sdk.purchase(context, orderId);
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
						return;
					}
				} else {
					BeldelinToastUtil.showMessage(context, message);
					return;
				}
			}
		});
	}
	
	/**
	 * 调用91的个人中心
	 *
	 * @param context Context
	 */
	public static void nD91EnterCenter(Context context) {
		Nd91Sdk.enterCenter(context);
	}
	
	/**
	 * 检查版本更新
	 * 
	 * @param context 当前页面
	 * @param callbackListener   检查版本更新回调监听器
	 * 
	 */
	public static void nD91checkVersion(Context context, NdCallbackListener<Integer> callbackListener) {
		Nd91Sdk.checkVersion(context, callbackListener);
	}
	
	/**
	 * This overload takes no listener and calls the wrapper's one-argument checkVersion.
	 */
	public static void nD91checkVersion(Context context) {
		Nd91Sdk.checkVersion(context);
	}
	
	/**
	 * 积分墙初始化
	 * 
	 * @param context  Context
	 * @param appId    int 应用识别ID
	 * @param appKey   String 应用密钥
	 */
	public static void nD91ScoreInit(Context context, int appId, String appKey) {
		// appId is an int here, unlike the String app id taken by nD91Init.
		NdIncentiveWallSdk.init(context, appId, appKey);
	}
	
	/**
	 * 进入积分墙
	 * 
	 * @param context  Context
	 */
	public static void nD91EnterIncentiveWall(Context context) {
		NdIncentiveWallSdk.enterIncentiveWall(context);
	}
	
	/**
	 * 进入积分墙
	 * 
	 * @param context    Context
	 * @param mReceiver  BroadcastReceiver
	 */
	public static void nD91EnterIncentiveWall(Context context, BroadcastReceiver mReceiver) {
		NdIncentiveWallSdk.enterIncentiveWall(context, mReceiver);
	}
	
	/**
	 * 进入积分商城
	 * 
	 * @param context  Context
	 */
	public static void nD91EnterIncentiveMall(Context context) {
		NdIncentiveWallSdk.enterIncentiveMall(context);
	}
	
	/**
	 * 增加91积分
	 * 
	 * @param context             Context
	 * @param ruleId              int
	 * @param uin                 String
	 * @param desc                String
	 * @param ndCallbackListener  NdCallbackListener
	 */
	public static void nD91Add91Score(final Context context, final int ruleId, final String uin, final String desc,
			final com.nd.incentive.NdCallbackListener<NdAward91IncentiveResult> ndCallbackListener) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This is posted to the UI thread, so context must be an Activity. The award
				// result arrives through the listener, not as a return value.
				NdIncentiveWallSdk.add91Score(context, ruleId, uin, desc, ndCallbackListener);
			}
		});
	}
	
	/**
	 * 查询91积分信息
	 * 
	 * @param context              Context
	 * @param uin                  String
	 * @param ndCallbackListener   NdCallbackListener
	 */
	public static void nD91Query91ScoreInfo(Context context, String uin,
			com.nd.incentive.NdCallbackListener<NdPointInfo> ndCallbackListener) {
		NdIncentiveWallSdk.query91ScoreInfo(context, uin, ndCallbackListener);
	}
	
	/**
	 * 积分墙登出
	 * 
	 * @param context  Context
	 */
	public static void nD91ScoreLogout(Context context) {
		NdIncentiveWallSdk.logout(context);
	}
	
	/**+++++++++++++++++++++++++++++++++++++Qihoo SDK++++++++++++++++++++++++++++++++++++++++++++++++*/
	
	/**
     * 登录接口
     * 
     * @param context            Context
     * @param isLandscape        boolean 是否是横屏
     * @param isBgTransparent    boolean 背景是否透明
     */
	public static void qihooLogin(Context context, boolean isLandscape, boolean isBgTransparent) {
		QihooSdk.login(context, isLandscape, isBgTransparent);
	}
	
	/**
     * 第三方登录验证接口
     * 
     * @param context            Context
     * @param appId              String 从渠道商后台获取的游戏唯一标识
     * @param authorizationCode  String 
     * @param isDebug            boolean 是否开启调试模式
     * @param registListener     Beldelin.RegistListener 处理登陆逻辑的回调接口
     */
	public static void qihooLoginCheck(final Context context, final String appId, final String authorizationCode, boolean isDebug, Beldelin.RegistListener registListener) {
		List<String> dataList = new ArrayList<String>();
		// "360" tells thirdPartyLogin which channel the token belongs to.
		String type = "360";
		
		// Each entry is a key and a value joined by the quoted separator ":". For example, appId
		// "123" gives the entry appid":"123. listToJson assembles the entries, and values are
		// inserted exactly as given.
		dataList.add("appid\":\"" + appId);
		dataList.add("token\":\"" + authorizationCode);
		String urlStr = BeldelinUtil.listToJson(dataList);
		
		Beldelin.thirdPartyLogin(context, urlStr, type, isDebug, registListener);
	}
	
	/**
	 * 360充值接口
	 * 
	 * @param context
	 *            Context
	 * @param productName
	 *            String 商品名称
	 * @param appName
	 *            String 应用名称
	 * @param appRate
	 *            String
	 * @param isLandscape
	 *            boolean 是横屏传true,竖屏传false
	 * @param partnersOrderId
	 *            String 渠道方支付Id
	 * 
	 */
	public static void qihooPruchase(final Context context, final String productName, final String appName, final String appRate, final boolean isLandscape, String partnersOrderId) {
        // The purchase needs both a logged-in Beldelin user and the stored third-party login data.
        // If either is null, the method returns with no message, no order and no callback.
        if(Beldelin.BELDELIN_USER_ENTITY != null && Beldelin.THIRD_PARTY_INFO_DATA != null) {
			  final String notifyUri = Beldelin.QIHOO_360_PAYMENT_INTERFACE;
		 	  // The user id and name come from the Beldelin account, not from the 360 login.
		 	  final String appUserId = Beldelin.BELDELIN_USER_ENTITY.getUserId();
		 	  final String appUserName = Beldelin.BELDELIN_USER_ENTITY.getUname();

	 		  try {
	 		    // sid and access_token are read from the stored third-party login reply and kept
	 		    // in the static fields that QihooSdk.pruchase receives below.
	 		    JSONObject obj = BeldelinUtil.parseJson(Beldelin.THIRD_PARTY_INFO_DATA);
	 		    _QIHOO_USER_ID = obj.getString("sid");
	 		    _QIHOO_ACCESS_TOKEN = obj.getString("access_token");
	 		  } catch(JSONException e) {
	             // The toast here does not end the method. The order request below still runs.
	             BeldelinToastUtil.showMessage(context, "生成订单失败，请重试");
	 		  }
		      
			  Beldelin.setPartenersOrderId(partnersOrderId);
			  
			  // "360" is the channel key for the order request.
			  Beldelin.getOrder("360", new Beldelin.GetOrderListener() {
					@Override
					public void onComplete(int resultCode, String message, BeldelinDataEntity dataEntity) {
						if (resultCode == 0) {
							String orderData = dataEntity.getData();
							try {
								JSONObject jsonObj = BeldelinUtil.parseJson(orderData);
								final String orderId = jsonObj.getString("order_id");
								
								((Activity) context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The static fields are read when this runnable runs, so
										// they hold whatever values were stored last.
										QihooSdk.pruchase(context, productName, notifyUri, appName, appUserName, appUserId, orderId, appRate, _QIHOO_USER_ID, _QIHOO_ACCESS_TOKEN, isLandscape);		
				        		    }
								});
							} catch (JSONException e) {
								BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
								return;
							}
						} else {
							BeldelinToastUtil.showMessage(context, message);
							return;
						}
					}
			  });
     }
	}
	
	/**+++++++++++++++++++++++++++++++++++++onemobile SDK+++++++++++++++++++++++++++++++++++++++++++++*/

	/**
	 * 用于获取用户
	 * 
	 *@param context
	 *         Context
	 * @param loginListener
	 *            LoginListener登录回调接口
	 */
	public static void OneMobileLogin(final Context context, Beldelin.LoginListener loginListener) {
	    OneMobileSdk.entrance(context, loginListener);
	}
	
	/**
	 * 直接拉起onemobile登录界面
	 * 
	 *@param context
	 *         Context
	 * @param loginListener
	 *            LoginListener登录回调接口
	 */
	public static void OneMobileDoLogin(final Context context, Beldelin.LoginListener loginListener) {
		// This opens the login screen directly, unlike OneMobileLogin, which goes through
		// entrance.
		OneMobileSdk.doLogin(context, loginListener);
	}
	
	/**
	 * onemobile支付接口
	 * 
	 * @param context
	 *            Context 
	 * @param partnersOrderId 
	 * 			          String 游戏内支付Id
	 */
	public static void OneMobilePurchase(final Context context, final String partnersOrderId) {
        ((Activity)context).runOnUiThread(new Runnable() {
       		 // There is no Beldelin order and no setPartenersOrderId here. The game's own id goes
       		 // straight to the SDK on the UI thread, so context must be an Activity.
       		 public void run() {
                     OneMobileSdk.purchase(context, partnersOrderId);
       		 }
       	});
	}
	
	/**
	 * onemobile支付接口
	 * 
	 * @param context
	 *            Context 
	 * @param partnersOrderId 
	 * 			          String 游戏内支付Id
	 * @param purchaseDialogListener
	 *			          PurchaseDialogListener 充值界面生成结果回调监听
	 */
	public static void OneMobilePurchase(final Context context, final String partnersOrderId, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
         ((Activity) context).runOnUiThread(new Runnable() {
        	 // This works like the two-argument form, but the listener also learns whether the
        	 // purchase screen was created.
        	 public void run() {
                 OneMobileSdk.purchase(context, partnersOrderId, purchaseDialogListener);
        	 }
        });
	}
	
	
	/**+++++++++++++++++++++++++++++++++++++Appota SDK+++++++++++++++++++++++++++++++++++++++++++++*/

	public static void AppotaLogin(Activity activity, String appId, boolean isForce, AppotaHandler appotaHandler) {
		// The Appota singleton is initialised with this activity and given the handler before
		// AppotaActivity starts.
		AppotaSdkApi.getInstance().init(activity).setAppotaHandler(appotaHandler);

		// "action", "appId" and "isForce" are the extras AppotaActivity receives, so these keys
		// must match what it reads.
		Intent intent = new Intent(activity, AppotaActivity.class);
		intent.putExtra("action", "login");
		intent.putExtra("appId", appId);
		intent.putExtra("isForce", isForce);
		activity.startActivity(intent);
	}
	
	public static void AppotaSmsBuyTYM(Activity activity,	AppotaHandler appotaHandler) {
		
		// The SMS top-up requests no Beldelin order. The payment interface from Beldelin is passed as
		// the notice target, as the card and bank top-ups do through "noticeURL".
		AppotaSdkApi appotaSdkApi = AppotaSdkApi.getInstance().init(activity);
		appotaSdkApi.setAppotaHandler(appotaHandler);
		appotaSdkApi.topupSMS(Beldelin.APPOTA_PAYMENT_INTERFACE);
	}
	
	public static void AppotaSmsPurchase(final Activity activity, String partnersOrderId, final AppotaHandler appotaHandler) {
		Beldelin.setPartenersOrderId(partnersOrderId);

        // All Appota purchases use the "appota" key. The kind of payment is chosen only by the
        // step that follows.
        Beldelin.getOrder("appota", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int resultCode, String message, BeldelinDataEntity dataEntity) {
				if (resultCode == 0) {
					String orderData = dataEntity.getData();
					try {
						JSONObject jsonObj = BeldelinUtil.parseJson(orderData);
						final String orderId = jsonObj.getString("order_id");
						
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The singleton is initialised again and given the handler on the
								// UI thread each time. This means the activity and handler of the
								// latest call are the ones used.
								AppotaSdkApi appotaSdkApi = AppotaSdkApi.getInstance().init(activity);
								appotaSdkApi.setAppotaHandler(appotaHandler);
								appotaSdkApi.inAppSMS(Beldelin.APPOTA_PAYMENT_INTERFACE, orderId);
					        }
					    });
					} catch (JSONException e) {
						// The Appota flows show English messages where the other channels show
						// Chinese ones.
						BeldelinToastUtil.showMessage(activity, "Network error.Please try again");
						return;
					}
				} else {
					BeldelinToastUtil.showMessage(activity, message);
					return;
				}
			}
		});
	}
	
	public static void AppotaCardBuyTYM(Activity activity) {
	
		// The card top-up requests no order and sets no handler. Only "action" and "noticeURL" are
		// passed.
		Intent intent = new Intent(activity, AppotaActivity.class);
		intent.putExtra("action", "topupCard");
		intent.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
		
		activity.startActivity(intent);
	}
	
	public static void AppotaCardPurchase(final Activity activity, String partnersOrderId,
             final AppotaHandler appotaHandler) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		
		Beldelin.getOrder("appota", new Beldelin.GetOrderListener() {	
			@Override
			public void onComplete(int resultCode, String message, BeldelinDataEntity dataEntity) {
				if (resultCode == 0) {
					String orderData = dataEntity.getData();
					try {
						JSONObject jsonObj = BeldelinUtil.parseJson(orderData);
						final String orderId = jsonObj.getString("order_id");
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// This uses the same initialisation as AppotaLogin. The order id
								// is then added as the "orderId" extra, with action "inAppCard".
								AppotaSdkApi.getInstance().init(activity).setAppotaHandler(appotaHandler);
								Intent intent = new Intent(activity, AppotaActivity.class);
								intent.putExtra("action", "inAppCard");
								intent.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
								intent.putExtra("orderId", orderId);
								activity.startActivity(intent);
					        }
					    });
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "Network error.Please try again");
						return;
					}
				} else {
					BeldelinToastUtil.showMessage(activity, message);
					return;
				}
			}
		});
	}
	
	public static void AppotaBankBuyTYM(Activity activity) {
		Intent intent = new Intent(activity, AppotaActivity.class);
		intent.putExtra("action", "topupBank");
		intent.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
		
		activity.startActivity(intent);
	}
	
	public static void AppotaBankPurchase(final Activity activity, String partnersOrderId,
             final AppotaHandler appotaHandler) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		
		Beldelin.getOrder("appota", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int resultCode, String message, BeldelinDataEntity dataEntity) {
				if (resultCode == 0) {
					String orderData = dataEntity.getData();
					try {
						JSONObject jsonObj = BeldelinUtil.parseJson(orderData);
						final String orderId = jsonObj.getString("order_id");
						
						activity.runOnUiThread(new Runnable() {
					        public void run() {
                                AppotaSdkApi.getInstance().init(activity).setAppotaHandler(appotaHandler);
								Intent intent = new Intent(activity, AppotaActivity.class);
								// "inAppBank" selects the bank flow. Apart from this action, the
								// intent matches the card and PayPal purchases.
								intent.putExtra("action", "inAppBank");
								intent.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
								intent.putExtra("orderId", orderId);
								activity.startActivity(intent);
					        }
					    });
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "Network error.Please try again");
						return;
					}
				} else {
					BeldelinToastUtil.showMessage(activity, message);
					return;
				}
			}
		});
	}
	
	public static void AppotaPaypalBuyTYM(Activity activity, String partnersOrderId) {
		// This top-up stores the partner order id, but it still requests no Beldelin order.
		Beldelin.setPartenersOrderId(partnersOrderId);
		
		Intent intent = new Intent(activity, AppotaActivity.class);
		intent.putExtra("action", "topupPaypal");
		intent.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
		
		activity.startActivity(intent);
	}
	
	public static void AppotaPaypalPurchase(final Activity activity, String partnersOrderId,
             final AppotaHandler appotaHandler) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		
		Beldelin.getOrder("appota", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int resultCode, String message, BeldelinDataEntity dataEntity) {
				if (resultCode == 0) {
					String orderData = dataEntity.getData();
					try {
						JSONObject jsonObj = BeldelinUtil.parseJson(orderData);
						final String orderId = jsonObj.getString("order_id");
						
						activity.runOnUiThread(new Runnable() {
					        public void run() {
                                AppotaSdkApi.getInstance().init(activity).setAppotaHandler(appotaHandler);
								Intent intent = new Intent(activity, AppotaActivity.class);
								// "inAppPaypal" selects the PayPal flow. The extras are otherwise
								// the same as for card and bank.
								intent.putExtra("action", "inAppPaypal");
								intent.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
								intent.putExtra("orderId", orderId);
								activity.startActivity(intent);
					        }
					    });
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "Network error.Please try again");
						return;
					}
				} else {
					BeldelinToastUtil.showMessage(activity, message);
					return;
				}
			}
		});
	}
	
	/**+++++++++++++++++++++++++++++++++++++CMGE SDK+++++++++++++++++++++++++++++++++++++++++++++++++*/
	
	/**
	 * 初始化
	 * 
	 *@param context
	 *         Context
	 * 
	 */
	public static void cmgeInit(Context context) {
		CmgeSdk.init(context);
	}
	
	/**
	 * This overload takes only the Handler, with no game id, debug flag or listener.
	 */
	public static void cmgeLogin(Handler mHandler) {
		CmgeSdk.login(mHandler);
	}
	
	/**
	 * 登录接口
	 * 
	 *@param context
	 *         Context
	 * @param gameId
	 *         String 游戏唯一标识
	 * @param isDebug
	 *         boolean 是否开启调试模式
	 * @param registListener
	 *            Beldelin.RegistListener 登录回调接口
	 *            
	 */
	public static void cmgeLogin(Context context, String gameId, boolean isDebug, Beldelin.RegistListener registListener) {
		CmgeSdk.login(context, gameId, isDebug, registListener);
	}
	
	/**
	 * 购买接口
	 * @param context            Context
	 * @param gameId             String 游戏唯一标识
     * @param serverId           int 区服id
	 * @param serverName         String 区服名称
	 * @param roleId             int 角色id
	 * @param roleName           String 角色名称
	 * @param partnersOrderId    String 支付流程Id
	 * @param mHandler           Handler
	 */
	public static void cmgePurchase(final Context context, final String gameId, final int serverId, 
			final String serverName, final int roleId, final String roleName, final String partnersOrderId, final Handler mHandler) {
		// Stored before the "cmge" order request. serverId and roleId are ints here, unlike the
		// String ids used elsewhere.
		Beldelin.setPartenersOrderId(partnersOrderId);
		
		//取得订单后，传callbackInfo
    	Beldelin.getOrder("cmge", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int resultCode, String message, BeldelinDataEntity dataEntity) {
				if (resultCode == 0) {
					String orderData = dataEntity.getData();
					try {
						JSONObject jsonObj = BeldelinUtil.parseJson(orderData);
						final String orderId = jsonObj.getString("order_id");
						
						/**
						 * 用于计费结果回调等使用的透传参数
                         */
						final String callbackInfo = orderId + "___" + gameId;
						
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// callbackInfo is the Beldelin order id and the game id joined by
								// three underscores. For example, order "5001" and game "g1" give
								// "5001___g1". Anything that splits it must use the same
								// separator.
								CmgeSdk.purchase(serverId, serverName, roleId, roleName, callbackInfo, mHandler);
				            }
					    });
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
						return;
					}
				} else {
					BeldelinToastUtil.showMessage(context, message);
					return;
				}
			}
    	});
	}
	
	/**
	 * 悬浮窗口显示
	 * 
	 */
    public static void cmgeShowFloatView() {
		CmgeSdk.showFloatView();
	}
    
	/**
	 * 悬浮窗口显示
	 * 
	 *@param locationX    int 悬浮窗口显示位置
	 *@param locationY    int
	 */
	public static void cmgeShowFloatView(int locationX, int locationY) {
		CmgeSdk.showFloatView(locationX, locationY);
	}
	
	/**
	 * 悬浮窗口消失
	 * 
	 */
	public static void cmgeRemoveFloatView() {
		CmgeSdk.removeFloatView();
	}
	
	/**
	 * 回收接口
	 * 
	 */
	public static void cmgeRecycle() {
		CmgeSdk.recycle();
	}
	
	/**
	 * 第三方登录接口
	 * @param context Context
	 * @param gameId       String 从渠道商后台获取的游戏唯一标识
	 * @param userId       String 
	 * @param timestamp    String 
	 * @param sign         String
	 * @param isDebug      boolean 是否开启调试模式
	 * @param registListener       Beldelin.RegistListener 处理登录逻辑的回调接口
	 */
	public static void cmgeLoginCheck(final Context context, final String gameId, final String userId, final String timestamp, final String sign, boolean isDebug, Beldelin.RegistListener registListener) {
		List<String> dataList = new ArrayList<String>();
		String type = "cmge";
		
		// The entry format is the same as in qihooLoginCheck, with four fields. "cmge" names the
		// channel for thirdPartyLogin.
		dataList.add("appid\":\"" + gameId);
		dataList.add("uid\":\"" + userId);
		dataList.add("timestamp\":\"" + timestamp);
		dataList.add("sign\":\"" + sign);
		String urlStr = BeldelinUtil.listToJson(dataList);
		
		Beldelin.thirdPartyLogin(context, urlStr, type, isDebug, registListener);
	}
	
	/**+++++++++++++++++++++++++++++++++++++DuoKu SDK+++++++++++++++++++++++++++++++++++++++++++++++++*/

	/**
	 * 多酷开放平台初始化接口
	 * 
	 *@param context
	 *         Context
	 * @param appId
	 *            String 应用唯一标识
	 * @param appKey
	 *            String 应用密钥
     * @param appSecret
     *            String
	 * @param isLandscape
	 *            boolean 横竖屏参数
	 *            
	 */
	public static void dkInit(Context context, String appId, String appKey, String appSecret, boolean isLandscape) {
		DuoKuSdk.init(context, appId, appKey, appSecret, isLandscape);
	}
	
	/**
	 * 多酷开放平台登录接口
	 * 
	 *@param context
	 *         Context
	 * @param isDebug
	 *            boolean 是否开启调试模式
	 * @param registListener
	 *            Beldelin.RegistListener 登录回调接口
	 *            
	 */
	public static void dkLogin(Context context, boolean isDebug, Beldelin.RegistListener registListener) {
		DuoKuSdk.login(context, isDebug, registListener);
	}
	
	/**
	 * dk充值
	 * 
	 *@param context
	 *         Context
	 * @param appId
	 *            String 应用唯一标识
	 * @param exchangeRatio
	 *            String 游戏货币和人民币的兑换比率
	 * @param gameCoinsName
	 *            String 游戏货币
	 * @param partnersOrderId
	 *            String 渠道方支付Id
	 * 
	 */
	public static void dkPurchase(final Context context, final String appId, final String exchangeRatio, final String gameCoinsName, final String partnersOrderId) {
	    Beldelin.setPartenersOrderId(partnersOrderId);

		// "duoku" is the channel key for this flow.
		Beldelin.getOrder("duoku", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int resultCode, String message, BeldelinDataEntity dataEntity) {
				if (resultCode == 0) {
					String orderData = dataEntity.getData();
					try {
						JSONObject jsonObj = BeldelinUtil.parseJson(orderData);
						final String orderId = jsonObj.getString("order_id");
						
						//用于计费结果回调等使用的透传参数
						final String callbackInfo = orderId + "___" + appId;
						
						((Activity) context).runOnUiThread(new Runnable() {
					        public void run() {
								// callbackInfo is orderId___appId, for example "5001___a1", and
								// the order id is also passed on its own.
								DuoKuSdk.purchase(context, exchangeRatio, gameCoinsName, orderId, callbackInfo);
					        }
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
						return;
					}
				} else {
					BeldelinToastUtil.showMessage(context, message);
					return;
				}
			}
		});
	}
	
	/**
	 * 打开平台账号管理接口
	 * 
	 *@param context
	 *         Context
	 *            
	 */
	public static void dkAccountManager(Context context) {
		// context must be an Activity. The cast and the SDK call both happen on the caller's
		// thread.
		DuoKuSdk.accountManager((Activity) context);
	}
	
	/**
	 * 登出
	 * 
	 *@param context
	 *         Context
	 *            
	 */
	public static void dkLogout(Context context) {
		DuoKuSdk.logout((Activity) context);
	}
	
	/**
	 * 判断是否登录
	 * 
	 */
	public static boolean dkIsLogined() {
		return DuoKuSdk.isLogined();
	}
	
	/**
	 * app版本更新
	 * 
	 *@param context
	 *         Context
	 *@param onAppVersionUpdateListener
	 *         OnAppVersionUpdateListener
	 */
	public static void dkAppVersionUpdate(Context context, DkProCallbackListener.OnAppVersionUpdateListener onAppVersionUpdateListener) {
		DuoKuSdk.appVersionUpdate(context, onAppVersionUpdateListener);
	}
	
	/**
     * 设置登录页面被销毁状态监听器
     * @param onLoginPageDestroyedListener OnLoginPageDestroyedListener
     */
    public static void dkSetOnLoginPageDestroyedListener(DkProCallbackListener.OnLoginPageDestroyedListener onLoginPageDestroyedListener) {
    	DuoKuSdk.setOnLoginPageDestroyedListener(onLoginPageDestroyedListener);
    }

    /**
	 * SDK通知用户退出（登出）
	 * 
	 */
    public static void dkSetOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister onUserLogoutLister) {
        DuoKuSdk.setOnUserLogoutListener(onUserLogoutLister);
    }
    
    /**
	 * session过期重新登录的回调函数
	 * 
	 */
    public static void dkSetSessionInvalideListener(DkProCallbackListener.OnSessionInvalidListener onSessionInvalidListener) {
    	DuoKuSdk.setSessionInvalideListener(onSessionInvalidListener);
    }
    
    /**
	 * 平台退出的回调函数
	 * 
	 */
    public static void  dkSetExitPlatformListener(DkProCallbackListener.OnExitChargeCenterListener onExitChargeCenterListener) {
    	DuoKuSdk.setExitPlatformListener(onExitChargeCenterListener);
    }
    
    /**+++++++++++++++++++++++++++++++++++++Lenovo SDK+++++++++++++++++++++++++++++++++++++++++++++++++*/

    /**
	 * Lenovo初始化接口
	 * 
	 *@param context
	 *         Context
	 * @param realm
	 *            String 分配的domain
	 * @param appid
	 *            String 应用id
	 * @param appKey
	 *            String App密钥
	 *            
	 */
	public static void lenovoInit(Context context, String realm, String appid, String appKey) {
		// This overload always passes true for the last flag, which the five-argument form
		// documents as portrait.
		LenovoSdk.init(context, realm, appid, appKey, Beldelin.LENOVO_PAYMENT_INTERFACE, true);
	}
	
	/**
	 * Lenovo初始化接口
	 * 
	 *@param context
	 *         Context
	 * @param realm
	 *            String 分配的domain
	 * @param appid
	 *            String 应用id
	 * @param appKey
	 *            String App密钥
	 * @param isPortrait
	 *            boolean 是否是竖屏
	 *            
	 */
	public static void lenovoInit(Context context, String realm, String appid, String appKey, boolean isPortrait) {
		LenovoSdk.init(context, realm, appid, appKey, Beldelin.LENOVO_PAYMENT_INTERFACE, isPortrait);
	}
	
	/**
	 * Lenovo登录接口
	 * 
	 *@param context
	 *         Context
	 * @param isDebug
	 *            boolean 是否开启调试模式
	 * @param flag
	 *            Boolean
	 * @param registListener
	 *            Beldelin.RegistListener 登录回调接口
	 *            
	 */
	public static void lenovoLogin(final Context context, final boolean isDebug, final Boolean flag, final Beldelin.RegistListener registListener) {
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				// Login is posted to the UI thread, so context must be an Activity. flag is a
				// Boolean and is passed on unchanged, null included.
				LenovoSdk.login(context, isDebug, flag, registListener);
			}
		});
	}
	/**
	 * Lenovo获取用户名
	 * 
	 * @param context
	 *            Context
	 * @return String 用户名
	 */
	public static String lenovoGetUserName(Context context) {
		return LenovoSdk.getUserName(context);
	}

	/**
	 * Lenovo打开账户管理中心
	 * 
	 * @param context
	 *            Context
	 * 
	 */
	public static void lenovoAccountManager(final Context context) {
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				// This is posted to the UI thread, so context must be an Activity.
				LenovoSdk.accountManager(context);
			}
		});
	}
	
	/**
	 * lenovo充值
	 * 
	 * @param context
	 *            Context
	 * @param goodsid
	 *            String 产品标识
	 * @param price
	 *            int 产品价格
	 * @param partnersOrderId
	 *            游戏内生成的支付流程Id
	 **/
	public static void lenovoPurchase(final Context context, final String goodsid, final int price, String partnersOrderId) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		
		// "lenovo" is the channel key for this flow.
		Beldelin.getOrder("lenovo", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int resultCode, String message, BeldelinDataEntity dataEntity) {
				if (resultCode == 0) {
					String orderData = dataEntity.getData();
					try {
						JSONObject jsonObj = BeldelinUtil.parseJson(orderData);
						final String orderId = jsonObj.getString("order_id");
						
						((Activity) context).runOnUiThread(new Runnable() {
					        public void run() {
					        	// price is an int and is passed to the SDK unchanged.
					        	LenovoSdk.purchase(context, goodsid, price, orderId);
					        }
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
						return;
					}
				} else {
					BeldelinToastUtil.showMessage(context, message);
					return;
				}
			}
		});
	}
	
	/**+++++++++++++++++++++++++++++++++++++Kakao SDK+++++++++++++++++++++++++++++++++++++++++++++++++*/
	
	public static void kakaoInit(Context context, String clientId, String clientSecret, Kakao.LogLevel logLevel, Handler statusHandler) {
		// Every Kakao method here goes through KakaoSdk.getInstance(), so they all share the state
		// set up by this init.
		KakaoSdk.getInstance().init(context, clientId, clientSecret, logLevel, statusHandler);
	}
	
	public static Kakao kakaoGetKakao() {
		// Returns the Kakao object held by the shared KakaoSdk instance.
		return KakaoSdk.getInstance().getKakao();
	}
	
	public static void kakaoLogin(Context context, boolean isDebug, Boolean forceLogin, Beldelin.RegistListener registListener) {
		KakaoSdk.getInstance().login(context, isDebug, forceLogin, registListener);
	}
	
	public static void kakaoOnActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		// Passes the host activity's onActivityResult arguments on unchanged.
		KakaoSdk.getInstance().onActivityResult(context, requestCode, resultCode, data);
	}
	
	/**
	 * logout
	 * @param handler
	 */
	public static void kakaoLogout(KakaoResponseHandler handler) {
		KakaoSdk.getInstance().logout(handler);
	}
	
	/**
	 * unregister
	 * @param handler
	 */
	public static void kakaoUnregister(KakaoResponseHandler handler) {
		KakaoSdk.getInstance().unregister(handler);
	}
	
	/**
	 * friends
	 * @param handler      
	 */
	public static void kakaoFriends(KakaoResponseHandler handler) {
		KakaoSdk.getInstance().friends(handler);
	}
	
	/**
	 * sendMessage
	 * @param context Context
	 * @param handler
	 * @param id           String
	 * @param isRoom       boolean
	 * @param msg          String
	 * @param metaInfo     List
	 */
	public static void kakaoSendMessage(Context context, KakaoResponseHandler handler, String id, boolean isRoom, String msg, List<Map<String, String>> metaInfo) {
		KakaoSdk.getInstance().sendMessage(context, handler, id, isRoom, msg, metaInfo);
	}
	
	/**
	 * sendLinkMessage
	 * @param context Context
	 * @param handler 
	 * @param id                   String      
	 * @param isRoom               boolean
	 * @param templateId           String
	 * @param linkMessageMetaInfo  HashMap
	 */
	public static void kakaoSendLinkMessage(Context context, KakaoResponseHandler handler, String id, boolean isRoom, String templateId, HashMap<String, Object> linkMessageMetaInfo) {
		KakaoSdk.getInstance().sendLinkMessage(context, handler, id, isRoom, templateId, linkMessageMetaInfo);
	}
	
	/**
	 * sendPushMessage
	 * @param receiverId  String
	 * @param message     String
	 * @param customField String
	 * @param handler  
	 */
	public static void kakaoSendPushMessage(String receiverId, String message, String customField, KakaoResponseHandler handler) {
		KakaoSdk.getInstance().sendPushMessage(receiverId, message, customField, handler);
	}
	/**
	 * PostStory
	 */
	
	public static void kakaoStartPostStoryActivity(KakaoResponseHandler handler, Activity activity, Class<?> postStoryActivity, Bitmap bitmap) {
		// The post-story screen class is supplied by the caller and handed to the shared instance
		// together with the bitmap.
		KakaoSdk.getInstance().startPostStoryActivity(handler, activity, postStoryActivity, bitmap);
	}
	
	/**
	 * postStory
	 * @param handler
	 * @param content
	 * @param mediaPathWithSize
	 * @param permission
	 * @param metaInfo
	 */
	public static void kakaoPostStory(KakaoResponseHandler handler, String content, String mediaPathWithSize, boolean permission, ArrayList<Map<String, String>> metaInfo) {
		KakaoSdk.getInstance().postStory(handler, content, mediaPathWithSize, permission, metaInfo);
	}
	
	/**
	 * sendPaymentInfo
	 * @param handler
	 * @param platform    String
	 * @param price       float
	 * @param currency    String
	 */
	public static void kakaoSendPaymentInfo(KakaoResponseHandler handler, String platform, float price, String currency) {
		KakaoSdk.getInstance().sendPaymentInfo(handler, platform, price, currency);
	}
	
	/**
	 * loadGameInfo
	 * @param handler
	 */
	public static void kakaoLoadGameInfo(KakaoResponseHandler handler) {
		KakaoSdk.getInstance().loadGameInfo(handler);
	}
	
	/**
	 * loadGameMe
	 * @param handler
	 */
	public static void kakaoLoadGameMe(KakaoResponseHandler handler) {
		KakaoSdk.getInstance().loadGameMe(handler);
	}
	
	/**
	 * loadGameFriends
	 * @param handler
	 */
	public static void kakaoLoadGameFriends(KakaoResponseHandler handler) {
		KakaoSdk.getInstance().loadGameFriends(handler);
	}
	
	/**
	 * loadLeaderboard
	 * @param handler
	 * @param leaderboardKey  String
	 */
	public static void kakaoLoadLeaderboard(KakaoResponseHandler handler, String leaderboardKey) {
		KakaoSdk.getInstance().loadLeaderboard(handler, leaderboardKey);
	}
	
	/**
	 * updateResult
	 * @param handler
	 * @param leaderboardKey  String
	 * @param score           int
	 * @param exp             int
	 * @param publicData      byte[]
	 * @param privateData     byte[]
	 */
	public static void kakaoUpdateResult(KakaoResponseHandler handler, String leaderboardKey, int score, int exp, byte[] publicData, byte[] privateData) {
		KakaoSdk.getInstance().updateResult(handler, leaderboardKey, score, exp, publicData, privateData);
	}
	
	/**
	 * updateResults
	 * @param handler
	 * @param scores      HashMap
	 * @param exp         int
	 * @param publicData  byte[]
	 * @param privateData byte[]
	 */
	public static void kakaoUpdateResults(KakaoResponseHandler handler, HashMap<String, Integer> scores, int exp, byte[] publicData, byte[] privateData) {
		KakaoSdk.getInstance().updateResults(handler, scores, exp, publicData, privateData);
	}
	
	/**
	 * updateMe
	 * @param handler
	 * @param heart         int
	 * @param currentHeart  int
	 * @param publicData    byte[]
	 * @param privateData   byte[]
	 */
	public static void kakaoUpdateMe(KakaoResponseHandler handler, int heart, int currentHeart, byte[] publicData, byte[] privateData) {
		KakaoSdk.getInstance().updateMe(handler, heart, currentHeart, publicData, privateData);
	}
	
	/**
	 * sendGameMessage
	 * @param context     Context
	 * @param handler
	 * @param userId      String
	 * @param message     String
	 * @param gameMsg     String
	 * @param heart       int
	 * @param data        byte[]
	 * @param metaInfo    List
	 */
	public static void kakaoSendGameMessage(Context context, KakaoResponseHandler handler, String userId, String message, String gameMsg, int heart, byte[] data, List<Map<String, String>> metaInfo) {
		KakaoSdk.getInstance().sendGameMessage(context, handler, userId, message, gameMsg, heart, data, metaInfo);
	}
	
	/**
	 * loadGameMessages
	 * @param handler
	 */
	public static void kakaoLoadGameMessages(KakaoResponseHandler handler) {
		KakaoSdk.getInstance().loadGameMessages(handler);
	}
	
	/**
	 * acceptMessage
	 * @param handler
	 * @param messageId   String
	 */
	public static void kakaoAcceptMessage(KakaoResponseHandler handler, String messageId) {
		KakaoSdk.getInstance().acceptMessage(handler, messageId);
	}
	
	/**
	 * acceptAllMessages
	 * @param handler
	 */
	public static void kakaoAcceptAllMessages(KakaoResponseHandler handler) {
		KakaoSdk.getInstance().acceptAllMessages(handler);
	}
	
	/**
	 * useHeart
	 * @param handler
	 * @param heartCount  int
	 */
	public static void kakaoUseHeart(KakaoResponseHandler handler, int heartCount) {
		KakaoSdk.getInstance().useHeart(handler, heartCount);
	}
	
	/**
	 * messageBlock
	 * @param handler
	 * @param flag        boolean
	 */
	public static void kakaoMessageBlock(KakaoResponseHandler handler, boolean flag) {
		KakaoSdk.getInstance().messageBlock(handler, flag);
	}
	
	/**
	 * sendInviteMessage
	 * @param context     Context
	 * @param handler
	 * @param id          String
	 * @param isRoom      boolean
	 * @param msg         String
	 * @param metaInfo    List
	 */
	public static void kakaoSendInviteMessage(Context context, KakaoResponseHandler handler, String id, boolean isRoom, String msg, List<Map<String, String>> metaInfo) {
		KakaoSdk.getInstance().sendInviteMessage(context, handler, id, isRoom, msg, metaInfo);
	}
	
	
	/**
	 * deleteMe
	 * @param handler
	 */
	public static void kakaoDeleteMe(KakaoResponseHandler handler) {
		KakaoSdk.getInstance().deleteMe(handler);
	}
  
}
