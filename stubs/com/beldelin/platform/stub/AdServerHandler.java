package com.beldelin.platform.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a game's ad server (not rebuilt here), mounted by PlatformStubServer at /ad: answers
 * BeldelinAdView's acts from the ad list file it is given (a JSON array of ads, pictures named as
 * files beside it, an optional "link"). client.start lists the ads with absolute picture URLs
 * (?act=pic&name=…, served from those files); client.display / client.setup answer ok; client.click
 * sends the browser on to the ad's link. A missing list answers retcode 1.
 */
public class AdServerHandler implements HttpHandler {
	/** every request, as "act?query" */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private final File adList;

	public AdServerHandler(File adList) {
		this.adList = adList;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String act = param(query, "act");
		calls.add(act + "?" + query);
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getHttpContext().getPath();
		byte[] body;
		try {
			if (act.equals("pic")) {
				File pic = new File(adList.getParentFile(), new File(param(query, "name")).getName());
				body = pic.isFile() ? Files.readAllBytes(pic.toPath()) : null;
			} else if (!adList.isFile()) {
				body = reply(1, "no ad list", null);
			} else {
				JSONArray ads = new JSONArray(new String(Files.readAllBytes(adList.toPath()), StandardCharsets.UTF_8));
				JSONArray data = new JSONArray();
				for (int i = 0; i < ads.length(); i++) {
					JSONObject ad = ads.getJSONObject(i);
					if (act.equals("client.click") && ad.optString("id").equals(param(query, "ad_id")) && ad.has("link")) {
						exchange.getResponseHeaders().set("Location", ad.getString("link"));
						exchange.sendResponseHeaders(302, -1);
						exchange.close();
						return;
					}
					data.put(new JSONObject(ad.toString()).put("horizontal_pic", pic(base, ad, "horizontal_pic"))
							.put("vertical_pic", pic(base, ad, "vertical_pic")));
				}
				body = reply(0, "ok", act.equals("client.start") ? data : null);
			}
		} catch (JSONException e) {
			body = reply(1, "bad ad list: " + e.getMessage(), null);
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		}
		exchange.close();
	}

	private static String pic(String base, JSONObject ad, String key) {
		return base + "?act=pic&name=" + URLEncoder.encode(ad.optString(key), StandardCharsets.UTF_8);
	}

	private static byte[] reply(int retcode, String msg, JSONArray data) {
		return ("{\"retcode\":" + retcode + ",\"msg\":" + JSONObject.quote(msg)
				+ (data == null ? "" : ",\"data\":" + data) + "}").getBytes(StandardCharsets.UTF_8);
	}

	private static String param(String query, String name) {
		for (String pair : (query == null ? "" : query).split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}
}
