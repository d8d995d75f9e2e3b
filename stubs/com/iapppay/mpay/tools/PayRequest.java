package com.iapppay.mpay.tools;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for iapppay's PayRequest, own scheme: the parameters sorted by name as name=value
 * (values URL-encoded) joined by "&", then "&sign=" and the hex SHA-1 of that string + "&key=" + key.
 */
public class PayRequest {
	private final Map<String, String> params = new TreeMap<String, String>();

	public void addParam(String name, Object value) {
		params.put(name, String.valueOf(value));
	}

	public String genSignedUrlParamString(String key) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb + "&sign=" + sign(sb.toString(), key);
	}

	/** True when signed ends in "&sign=" + the signature of what comes before it with key */
	public static boolean isLegalSign(String signed, String key) {
		int at = signed == null ? -1 : signed.lastIndexOf("&sign=");
		return at >= 0 && MessageDigest.isEqual(sign(signed.substring(0, at), key).getBytes(),
				signed.substring(at + 6).getBytes());
	}

	private static String sign(String data, String key) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest((data + "&key=" + key).getBytes("UTF-8"));
			return String.format("%040x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
