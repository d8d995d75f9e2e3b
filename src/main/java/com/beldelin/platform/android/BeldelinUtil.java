/*
 * Static helpers for the SDK. openUrl performs the HTTP exchange that Beldelin.request then parses
 * with parseJson, and encodeUrl builds the query for requests and the pay page. logd writes logs
 * only while Beldelin.DEBUG_MODE is set, and the remaining getters read device and network details
 * from system services.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台请求、JSON 与设备信息工具
 */
public class BeldelinUtil {

	public static JSONObject parseJson(String json) throws JSONException {
		// A null body is raised as JSONException, so callers that catch JSONException also handle
		// a missing response.
		if (json == null) {
			throw new JSONException("null json");
		}
		return new JSONObject(json);
	}

	/**
	 * 条目形如 appid":"123 ，拼成 {"appid":"123",...}，值原样放入
	 */
	public static String listToJson(List<String> list) {
		return "{\"" + TextUtils.join("\",\"", list) + "\"}";
	}

	/**
	 * HTTP 请求。GET 时参数拼在地址后，POST 时作为表单发送
	 */
	public static String openUrl(String url, String method, Bundle params, String userAgent) throws IOException {
		String query = encodeUrl(params);
		// Only GET puts the query in the address, choosing the separator by whether a ? is already
		// there; for example, A?act=x with a=1 gives A?act=x&a=1.
		if ("GET".equals(method) && query.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		logd("BeldelinUtil", method + " " + url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (!TextUtils.isEmpty(userAgent)) {
			conn.setRequestProperty("User-Agent", userAgent);
		}
		// Any other method is set explicitly and sends the query as a form body; GET relies on the
		// connection's default method.
		if (!"GET".equals(method)) {
			conn.setRequestMethod(method);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(query.getBytes("UTF-8"));
			os.close();
		}
		// Timeouts of 15 s to connect and 30 s to read surface as IOException, and so does an HTTP
		// error status when the body is read here.
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		is.close();
		conn.disconnect();
		return out.toString("UTF-8");
	}

	static String encodeUrl(Bundle params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (String key : params.keySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Keys and values are percent-encoded with Uri.encode, in the Bundle's own key
				// order; a null value is sent as the text null, and null params give an empty
				// query.
				sb.append(Uri.encode(key)).append('=').append(Uri.encode(String.valueOf(params.get(key))));
			}
		}
		return sb.toString();
	}

	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			// Masking with 0xff keeps negative bytes as two hex digits, so -1 gives ff and the
			// result is 32 lowercase characters.
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		} catch (IOException e) {
			return "";
		}
	}

	public static void logd(String tag, String msg) {
		if (Beldelin.DEBUG_MODE) {
			Log.d(tag, msg);
		}
	}

	public static String getLocalSimOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null ? "" : tm.getSimOperator();
	}

	public static String getLocalAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getLocalDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Null when there is no telephony service or the permission is refused.
			return tm == null ? null : tm.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static String getLocalNetwordTypeName(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	public static String getLocalMacAddress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm == null || wm.getConnectionInfo() == null ? "" : wm.getConnectionInfo().getMacAddress();
	}
}
