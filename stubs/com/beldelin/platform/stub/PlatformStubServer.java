package com.beldelin.platform.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Beldelin platform server (a game's server, not rebuilt here): a small JDK HTTP
 * server on this machine answering the requests Beldelin makes (?act=...), from the server list file
 * it is given, with users made from the login code, order ids from a counter, and receipts recorded.
 * BeldelinAdView's ad server is mounted beside it at /ad.
 */
public class PlatformStubServer implements HttpHandler {
	/** every request, as "act?query" */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** the channel key of every order made */
	public final List<String> orders = Collections.synchronizedList(new ArrayList<String>());
	/** the receipts accepted (signed data) */
	public final Set<String> receipts = Collections.synchronizedSet(new HashSet<String>());
	/** the ad server at /ad, null without an ad list */
	public final AdServerHandler ads;

	private final HttpServer server;
	private final File serverList;
	private int orderCounter = 1000;
	private int sessionCounter = 0;

	public PlatformStubServer(int port, File serverList, File adList) throws IOException {
		this.serverList = serverList;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/platform", this);
		ads = adList == null ? null : new AdServerHandler(adList);
		if (ads != null) {
			server.createContext("/ad", ads);
		}
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/platform";
	}

	public String adUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> p = parse(query);
		String act = p.containsKey("act") ? p.get("act") : "";
		requests.add(act + "?" + query);
		String reply;
		try {
			reply = answer(act, p);
		} catch (JSONException e) {
			reply = "{\"retcode\":9,\"msg\":" + JSONObject.quote("bad request: " + e.getMessage()) + "}";
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type",
				act.equals("pay.page") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	private synchronized String answer(String act, Map<String, String> p) throws JSONException, IOException {
		if (act.equals("user.login")) {
			JSONObject code = new JSONObject(p.get("code"));
			String uid = code.optString("uid", code.optString("token", ""));
			if (uid.isEmpty()) {
				return reply(1, "login refused: no uid or token", null);
			}
			JSONObject thirdParty = new JSONObject(p.get("code"));
			thirdParty.put("sid", uid);
			thirdParty.put("access_token", code.optString("token", uid));
			return reply(0, "ok", user(p.get("platform"), uid).put("third_party", thirdParty));
		}
		if (act.equals("account.login")) {
			if (p.get("account").isEmpty() || p.get("password").isEmpty()) {
				return reply(1, "account and password are required", null);
			}
			return reply(0, "ok", user("onemobile", p.get("account")));
		}
		if (act.equals("server.list")) {
			String list = new String(Files.readAllBytes(serverList.toPath()), StandardCharsets.UTF_8);
			return "{\"retcode\":0,\"msg\":\"ok\",\"data\":" + list.trim() + "}";
		}
		if (act.equals("order.create")) {
			if (p.get("user_id").isEmpty()) {
				return reply(2, "not logged in", null);
			}
			orders.add(p.get("channel"));
			return reply(0, "ok", new JSONObject().put("order_id", String.valueOf(++orderCounter))
					.put("channel", p.get("channel")).put("partner_order_id", p.get("partner_order_id")));
		}
		if (act.equals("googleplay.verify")) {
			String signed = p.get("signed_data");
			boolean ok;
			try {
				JSONObject receipt = new JSONObject(signed);
				// a v2 receipt carries its orders in an array
				JSONObject order = receipt.has("orders") ? receipt.getJSONArray("orders").optJSONObject(0) : receipt;
				ok = !p.get("signature").isEmpty() && order != null && order.has("orderId") && receipts.add(signed);
			} catch (JSONException e) {
				ok = false;
			}
			return ok ? reply(0, "ok", null) : reply(3, "receipt refused", null);
		}
		if (act.equals("pay.notify")) {
			return "success";
		}
		if (act.equals("pay.page")) {
			return payPage(p.get("partner_order_id"));
		}
		return reply(404, "unknown act " + act, null);
	}

	private JSONObject user(String platform, String uid) throws JSONException {
		String userId = platform + "_" + uid;
		return new JSONObject().put("userId", userId).put("ipv4", "127.0.0.1").put("indulge", "0")
				.put("uname", uid).put("KLSSO", "sso" + (++sessionCounter) + "_" + userId)
				.put("KLPERSON", platform);
	}

	/** a plain payment page: one button a store, each calling the js2java bridge */
	private String payPage(String partnerOrderId) {
		String[][] buttons = { { "Close", "beldelinClose()" }, { "Google Play", "beldelinGooglePlay('gold100')" },
				{ "Google Play V3", "beldelinGooglePlayV3('gold100')" }, { "T store", "beldelinTStore('app1','gold100')" },
				{ "T store V13", "beldelinTStoreV13('app1','gold100')" }, { "Taiwan Mobile", "beldelinTaiWanMobile('gold100')" },
				{ "KT", "beldelinKT('app1','gold100')" }, { "Alipay", "beldelinAlipay('100 gold','1.00')" },
				{ "PayPal", "beldelinPayPal('100 gold','1.00')" }, { "Appota SMS", "beldelinAppotaSms('sms')" },
				{ "Amazon", "beldelinAmazon('gold100')" } };
		StringBuilder sb = new StringBuilder("<html><body><h3>Order " + partnerOrderId + "</h3>");
		for (String[] b : buttons) {
			sb.append("<button onclick=\"js2java.").append(b[1]).append("\">").append(b[0]).append("</button><br/>");
		}
		return sb.append("</body></html>").toString();
	}

	private static String reply(int retcode, String msg, Object data) throws JSONException {
		JSONObject json = new JSONObject().put("retcode", retcode).put("msg", msg);
		if (data != null) {
			json.put("data", data);
		}
		return json.toString();
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
				map.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}
}
