/*
 * Shared Robolectric support for the plug-in tests. platform starts the stub server, writes its
 * URL into the app's metadata and inits Beldelin. unity builds the main activity, login signs in
 * through Beldelin, and settle drives the main looper while background work finishes. reset stops
 * the server and clears the static state that tests share, so it belongs in every tearDown.
 */
package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Toast;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.stub.PlatformStubServer;
import com.obsalia.jinjidemowang.uc.MainActivity;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test support: the platform stand-in, the plug-in started as Unity starts it, and waiting. */
public class Robo {
	/**
	 * The last server that platform started; reset stops it.
	 */
	private static PlatformStubServer server;

	public static PlatformStubServer platform() {
		try {
			// Port 0 lets the system pick a free port, which url() then reports.
			server = new PlatformStubServer(0, new File("src/test/resources/servers.json"), new File("src/test/resources/ads/ads.json"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.start();
		Application app = RuntimeEnvironment.getApplication();
		// The URL goes into the manifest metadata before init, so init reads this server's
		// address.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString(Beldelin.PLATFORM_URL_META_DATA, server.url());
		Beldelin.init(app, "cn", "p1", "u1", "us1", "g1", true);
		return server;
	}

	/** points Beldelin at a server that gives every request this one reply (a platform answer the stand-in never gives) */
	public static HttpServer platformAnswering(String reply) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			http.createContext("/", exchange -> {
				byte[] body = reply.getBytes();
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			http.start();
			Beldelin.PLATFORM_URL = "http://127.0.0.1:" + http.getAddress().getPort() + "/platform";
			return http;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static MainActivity unity() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Polls the condition, idling the main looper and sleeping 20 ms between checks. It fails once
	 * 10 s pass. The final idle runs anything posted by the step that made the condition true.
	 */
	public static void settle(BooleanSupplier until) {
		long end = System.currentTimeMillis() + 10000;
		while (!until.getAsBoolean()) {
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A fixed 15 rounds of idling and 20 ms sleeps, about 300 ms, for flows with nothing to wait
	 * on.
	 */
	public static void settle() {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
	}

	public static String lastUnity() {
		return UnityPlayer.messages.isEmpty() ? null : UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
	}

	public static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Signs in with fixed third-party uid and token and waits for the entity. If the listener
	 * gives null, the wait times out after 10 s.
	 */
	public static void login() {
		final BeldelinEntity[] user = new BeldelinEntity[1];
		Beldelin.thirdPartyLogin(RuntimeEnvironment.getApplication(), "{\"uid\":\"u1\",\"token\":\"t1\"}", "test", true,
				new Beldelin.RegistListener() {
					public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
						user[0] = entity;
					}
				});
		settle(() -> user[0] != null);
	}

	public static void reset() {
		if (server != null) {
			server.stop();
			server = null;
		}
		UnityPlayer.messages.clear();
		Beldelin.BELDELIN_USER_ENTITY = null;
		Beldelin.THIRD_PARTY_INFO_DATA = null;
		Beldelin.PAY_PARTENERS_ORDER_ID = "";
	}

	/**
	 * Keeps the interrupt flag set instead of swallowing the interrupt.
	 */
	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
