/*
 * Packs a plugin call result into a JSON object with method, retCode, retMsg and, only when
 * retCode is 0, a data array, then sends its string form to Unity. The string-array and
 * BeldelinEntity overloads first build a JSONArray and funnel into the JSONArray overload, which
 * does the packing and sending.
 */
package com.obsalia.utils;

import android.util.Log;

import com.obsalia.jinjidemowang.PluginMethod;
import com.beldelin.platform.android.BeldelinEntity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunicateUtility {
	private static final String TAG = "UnitySendMessage";

	/**
	 * Public and mutable, so reassigning either redirects every later message to another Unity
	 * object or method.
	 */
	public static String UnityMsgHandlerObjName = "CardGame";
	public static String UnityMsgHandlerMethodName = "OnAndroidMsg";


	public static void UnitySendMessage(String param){
		Log.d(TAG, "send message to Unity3D, message data=" + param.toString());
		UnityPlayer.UnitySendMessage(UnityMsgHandlerObjName,UnityMsgHandlerMethodName,param);
	}

	public static void SendMsgToUnity(final PluginMethod method, int retCode, String retMsg, String data[]){
		JSONArray arr = new JSONArray();
		// Failures carry no data: retCode 1 with data ["a"] yields only method, retCode and
		// retMsg.
		if (data != null && data.length > 0 && retCode == 0) {
			for (String iter :data){
				arr.put(iter);
			}
		}
		SendMsgToUnity(method, retCode, retMsg, arr);
	}

	public static void SendMsgToUnity(final PluginMethod method, int retCode, String retMsg, JSONArray arr){
		JSONObject obj = new JSONObject();
		try {
			obj.put("method", method);
			obj.put("retCode", retCode);
			obj.put("retMsg", retMsg);
			if (arr != null && retCode == 0) {
				obj.put("data", arr);
			}
			UnitySendMessage(obj.toString());
		}catch(JSONException e) {
			e.printStackTrace();
		}
	}

	public static void SendMsgToUnity(final PluginMethod method, int retCode, String retMsg, BeldelinEntity beldelinEntity)
	{
		JSONArray arr = new JSONArray();
		if (beldelinEntity != null && retCode == 0) {
			// Positional array: userId at index 0, then ipv4, indulge, uname, KLSSO, and KLPERSON
			// at index 5.
			arr.put(beldelinEntity.getUserId());
			arr.put(beldelinEntity.getIpv4());
			arr.put(beldelinEntity.getIndulge());
			arr.put(beldelinEntity.getUname());
			arr.put(beldelinEntity.getKLSSO());
			arr.put(beldelinEntity.getKLPERSON());
		}
		SendMsgToUnity(method, retCode, retMsg, arr);
	}
}
