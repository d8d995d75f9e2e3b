package com.obsalia.jinjidemowang;

/**
 *  Unity 向平台调用的接口
 */
public enum PluginMethod 
{
	InitKLSDK,			//  初始化 平台SDK
	Login,				//	登陆游戏
	GetServerList,		//	获取服务区列表
	InitServer,			//  进入/选择服务器
	InitAD,
	Purchase,
	SetUnityMsgHandler,
	WriteGameMail,
	WriteEmail,
	SendSmsMessage,
	Ret_Bind_SNS,
	Ret_Send_SNS,
	GetNetworkInfo,		// 获取网络状态
	SetScreenBrightness, // 设置屏幕亮度
	EnterCenter, // 进入平台中心
	ShowFloatButton, //显示浮标
	ExitSDK, //退出sdk

	/**
	 * Most names match MainActivity methods of the same name; TOTAL stays last and has no method.
	 */
	TOTAL;
}
