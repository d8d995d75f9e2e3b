/*
 * Acts as the Unity host activity, exposing public methods named after PluginMethod entries to the
 * game. Most of them post their work to the UI thread with runOnUiThread and call the Beldelin SDK
 * classes. Results go back through CommunicateUtility.SendMsgToUnity, tagged with the matching
 * PluginMethod, a status code and a message. The SDK float button is created in InitServer, shown
 * or hidden by ShowFloatButton and destroyed by ExitSDK. Game mail is delegated to MailActivity,
 * which makes the WriteGameMail report itself.
 */
package com.obsalia.jinjidemowang.uc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.WindowManager;

import cn.uc.gamesdk.UCCallbackListener;

import com.obsalia.jinjidemowang.MailActivity;
import com.obsalia.jinjidemowang.PluginMethod;
import com.obsalia.utils.CommunicateUtility;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinSdkMarket;
import com.beldelin.platform.android.BeldelinServerListEntity;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

public class MainActivity extends UnityPlayerActivity 
{
	/**
	 * Used as the log tag when sending an SMS fails.
	 */
	public static String debugTag = "beldelinSdk";
	private static final String TAG = "JNI_UCGameSdk";
	
	//!!!!!!!!替换成真实的分配参数!!!!!
	public static String UcCpId = "YOUR_UC_CP_ID";
	/**
	 * Passed with UcCpId and UcServerId to BeldelinSdkMarket.uCLogin. Being static and non-final,
	 * they can be reassigned before Login runs.
	 */
	public static String UcGameId = "YOUR_UC_GAME_ID";
	public static String UcServerId = "YOUR_UC_SERVER_ID";
	
	/**
	 * 网络类型
	 *
	 */
	public enum NetworkType
	{
		/**
		 * Combined with NetworkState by GetNetworkInfo into a string such as "WIFI_CONNECTED".
		 */
		WIFI,
		MOBILE,
		UNKNOWN;
	}
	
	/**
	* 网络状态
	*/
	public enum NetworkState
	{
		CONNECTED,
		DISCONNECTED,
		UNKNOWN;
	}
	
	/**
	 * Non-null only while the login progress dialog is showing. It is read and written only inside
	 * the Login callback.
	 */
	private ProgressDialog waiting = null;	//登录Loading
	
	/**
     * 初始化浮动按钮
     */
    private void createFloatButton() {
        // Called from InitServer's runnable, which already runs on the UI thread, so this post
        // runs right away. The SDK status passed to the empty callback is ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {      
                BeldelinSdkMarket.uCcreateFloatButton(MainActivity.this, new UCCallbackListener<String>() {
 
                    @Override
                    public void callback(int statuscode, String data) {

                    }
                });
            }
        });
    }
	
    /*
     * 显示或隐藏悬浮窗
     */
    public void ShowFloatButton(boolean isShow)
	{
    	// The two branches differ only in the final show flag.
    	if(isShow)
    	{
    		 runOnUiThread(new Runnable() {
 	            @Override
 	            public void run() {
 	                // 设置悬浮窗位置百分比和是否显示
 	                BeldelinSdkMarket.uCshowFloatButton(MainActivity.this, 100, 50, true);
 	               
 	            }
 	        });
    	}
    	else
    	{
    		runOnUiThread(new Runnable() {
 	            @Override
 	            public void run() {
 	                // 设置悬浮窗位置百分比和是否显示
 	            	BeldelinSdkMarket.uCshowFloatButton(MainActivity.this, 100, 50, false);
 	            
 	            }
 	        });
    	}
	}
    /*
     * 退出平台sdk
     */
    public void ExitSDK()
	{
    	// The float button is destroyed before the SDK exits, inside a single UI-thread task.
    	runOnUiThread(new Runnable() {
 	            @Override
 	            public void run() {
 	            	BeldelinSdkMarket.uCdestoryFloatButton(MainActivity.this);
 	            	BeldelinSdkMarket.uCExitSDK();
 	            }
 	        });	
	}

    @Override
    protected void onDestroy() {
    	// Nothing SDK-related is released here; teardown happens only through ExitSDK.
    	super.onDestroy();
 
    }
    
	/**
	 * 初始化 KL平台 SDK
	 * @param location - 设备被定位到的位置
	 * @param productId - 产品标识
	 * @param unionId - 联运组合标识
	 * @param unionSid - 联运组合标识
	 * @param gameCode - 游戏标识
	 * @param debugMode - 未使用，SDK 始终以非调试模式初始化
	 */
    public void InitKLSDK(final String location, final String productId, final String unionId, final String unionSid, final String gameCode, final boolean debugMode)
	{
		// Reports code 0 as soon as Beldelin.init returns. No result of the initialisation is
		// checked.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
       			Beldelin.init(MainActivity.this, location, productId, unionId, unionSid, gameCode, false);

				// 调用回调方法，通知 Unity平台SDK初始化完成
				CommunicateUtility.SendMsgToUnity(PluginMethod.InitKLSDK, 0, "", new String[0]);
			}
    	});
    }
	
    public void Login(final String userName, final String password)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				 // 设置是否显示切换账号横幅，建议在登陆接口前调用
		        BeldelinSdkMarket.uCSetOrientation(true);
			
			  // 进入游戏登录
		        BeldelinSdkMarket.uCLogin(MainActivity.this, UcCpId, UcGameId, UcServerId, false, new Beldelin.RegistListener()
		        {
					@Override
					public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) 
					{
						// A -100 code opens the dialog, and the null check keeps repeated -100
						// codes from stacking dialogs. For the sequence -100, -100, 0, one dialog
						// appears and is dismissed at 0, and Unity gets a single Login message
						// with code 0.
						if(retCode == -100 && waiting == null)
						{
				      		waiting = ProgressDialog.show(MainActivity.this, "", "加载中...", true, false);
						}
						
						// Every code but -100 (success or failure) closes the dialog and reaches Unity.
						if(retCode != -100)
				      	{
					      	// 停止等待转圈
		                    if(waiting != null)
						    {
						    	waiting.dismiss();
						    	waiting = null;
                            }
		                    // Unlike most calls here, the SDK entity object itself is passed as
		                    // the payload.
		                    CommunicateUtility.SendMsgToUnity(PluginMethod.Login, retCode, retMsg, beldelinEntity);
					    }
					}
		        	
		        });
				
				// 设置注销回调
				BeldelinSdkMarket.uCSetLogoutNotifyListener(new UCCallbackListener() 
		        {
		            // Logout notifications are accepted but neither handled nor forwarded to
		            // Unity.
		            @Override
		            public void callback(int statuscode, Object data) 
		            {
		            }
			    });
			}
    	});
    }
	
    /**
     * Each server becomes a four-element JSON array of region id, name, URL and inited time. Only
     * its string form is stored, so two servers yield an outer array of two strings, each holding
     * an inner array that needs a second parse.
     */
    public void GetServerList()
    {
		 runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                /** 获取服务器列表     */
	                Beldelin.getServerList(MainActivity.this, new Beldelin.GetServerListListener() {     	
	                	/** 将服务器列表整理为 JSON 数组后通知 Unity */
	                	public void onComplete(int retCode, String retMsg, ArrayList<BeldelinServerListEntity> serverList, String serverListJson) {
	                		// A null serverList throws NullPointerException here; an empty list sends an
	                		// empty array.
	                		Iterator<BeldelinServerListEntity> iterator = serverList.iterator();
	                		JSONArray jArray = new JSONArray();
	                		while(iterator.hasNext())
	                		{
	                			//取出区服信息
	                			BeldelinServerListEntity server = iterator.next();
	                			JSONArray temp = new JSONArray();
	                			temp.put(server.getRegionId());
	                			temp.put(server.getServerName());
	                			temp.put(server.getServerUrl());
	                			temp.put(server.getInitedTime());
	                			
	                			// Adding temp.toString() instead of temp stores a string, not a
	                			// nested array.
	                			jArray.put(temp.toString());
	                		}
	                		
	                		CommunicateUtility.SendMsgToUnity(PluginMethod.GetServerList, retCode, retMsg, jArray);
	                	}
	                	
	                	
	                }, true);
	            }
	        });
    }
   
    /**
     * Runs in a fixed order: the server is set, then the float button is created, then Unity is
     * notified with code 0.
     */
    public void InitServer(final String serverId)
	{
		 runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                /** 初始化服务区 */
	                Beldelin.initServer(serverId);
	                
	                /** 设置浮标 */
	                createFloatButton();
	                
					// 通知 Unity服务区初始化完成
				    CommunicateUtility.SendMsgToUnity(PluginMethod.InitServer, 0, "", new String[0]);
	            }
	     });
    }
    
    public void EnterCenter()
    {
    	runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	BeldelinSdkMarket.uCEnterCenter(MainActivity.this);
	            }
	        });
    }
    
	/**
	 * Nothing is reported back to Unity for ad initialisation.
	 */
	public void InitAD(final String appId, final String adReferrer)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				// 如果需要广告sdk定位，要在初始化的时候填写appId和adReferrer
    			Beldelin.initAd(MainActivity.this, appId, adReferrer);
			}
    	});
	}
	
	public void Purchase(final String partnerOrderId)
	{
		runOnUiThread(new Runnable() {          
	           @Override
	           public void run() {
	          	// No result is sent to Unity from here; only the order id is passed to the SDK.
	          	BeldelinSdkMarket.uCpurchase(MainActivity.this, partnerOrderId);
	           }
	    });
	}
	
	/**
	 * 设置本地平台 SDK 与 Unity 消息通信的回调类和方法
	 * @param recvObjName - 接收消息对象
	 * @param recvFuncName - 接收消息方法
	 */
	public void SetUnityMsgHandler(String recvObjName, String recvFuncName)
	{
		// The names live in static fields of CommunicateUtility, so they outlive this activity
		// instance.
		CommunicateUtility.UnityMsgHandlerObjName = recvObjName;
		CommunicateUtility.UnityMsgHandlerMethodName = recvFuncName;
	}
	
	/**
	 * 编写游戏邮件
	 * @param mailTo - 要发送给客服的游戏内用户标识
	 */
	public void WriteGameMail(String mailTo)
	{
		// 显示 邮件编辑window
		Intent it = new Intent(this, MailActivity.class);
		
		// 设置用户邮件地址描述信息
		it.putExtra(MailActivity.IT_TAG_IS_GAME_MAIL, true);
		// Starts directly rather than through runOnUiThread. The Unity reply comes later from
		// MailActivity's Send, Cancel or back key.
		it.putExtra(MailActivity.IT_TAG_MAIL_TO, mailTo == null ? "" : mailTo);
		
		// 启动消息书写界面
		startActivity(it);
	}
	
	/**
	 * 发送Email
	 * @param mailBody
	 */
	public void WriteEmail(String mailBody)
	{
		 /* 创建邮件操作的Intent */
		Intent email = new Intent(Intent.ACTION_SEND);
			
		// 设置作为邮件接收者的参数
		email.putExtra(Intent.EXTRA_EMAIL, "");
		// Goes straight to the system chooser without MailActivity, so Unity gets no report of the
		// result.
		email.putExtra(Intent.EXTRA_SUBJECT, "");
		email.putExtra(Intent.EXTRA_TEXT, mailBody);
			
		/* 设置为纯文本类型 */
		email.setType("text/plain");
			
		/* 调用系统的邮件系统 */
		startActivity(Intent.createChooser(email, getString(R.string.ChooseEmailClient)));
	}
	
	/**
	 * 发送短信
	 */
	public void SendSmsMessage(String message)
	{
	    // Any exception, such as no app handling the intent, is only logged and printed. Unity is
	    // not notified either way.
	    try {
	        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
	        sendIntent.putExtra("sms_body", message); 
	        sendIntent.setType("vnd.android-dir/mms-sms");
	        startActivity(sendIntent);
	    } 
	    catch (Exception e) 
	    {
	    	Log.d(debugTag, "SMS faild, please try again later!");
	        e.printStackTrace();
	    }
	}
	
	/**
	 * 获取网络状态
	 * @return - 网络状态
	 */
	public String GetNetworkInfo()
	{
		// Both parts stay UNKNOWN with no connectivity service or no active network, giving
		// "UNKNOWN_UNKNOWN". A network type other than Wi-Fi or mobile, or a state other than
		// connected or disconnected, leaves that part UNKNOWN. A connected Wi-Fi network yields
		// "WIFI_CONNECTED".
		NetworkType nt = NetworkType.UNKNOWN;
		NetworkState ns = NetworkState.UNKNOWN;
	    ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivity != null) 
	    {
	        NetworkInfo info = connectivity.getActiveNetworkInfo();
	        if (info != null) 
	        {
	        	// 判断当前网络类型
	        	if (info.getType() == ConnectivityManager.TYPE_WIFI)
	        	{
	        		nt = NetworkType.WIFI;
	        	}else if (info.getType() == ConnectivityManager.TYPE_MOBILE) 
	        	{
	        		nt = NetworkType.MOBILE;
	        	}
	
	        	// 判断当前网络状态
	        	if (info.getState() == NetworkInfo.State.CONNECTED) 
	        	{
	        		ns = NetworkState.CONNECTED;
	        	}else if (info.getState() == NetworkInfo.State.DISCONNECTED) 
	        	{
	        		ns = NetworkState.DISCONNECTED;
	        	}
	        } 
	    }
	    
	    return nt.toString() + '_' + ns.toString();
	}

	// 设置 LayoutParams的 screenBrightness 参数是不需要软件更改亮度的权限的。
	public void SetScreenBrightness(final float val)
	{
		// Affects only this activity's window. In Android, 0 to 1 sets the level and a negative
		// value returns to the user's preference.
		runOnUiThread(new Runnable() 
		{  
	           @Override
	           public void run() 
	           {  
                    // The attributes object must be written back with setAttributes for the new
                    // brightness to take effect.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.screenBrightness = val;
                    getWindow().setAttributes(lp);
	           }
	    });
	}
}
