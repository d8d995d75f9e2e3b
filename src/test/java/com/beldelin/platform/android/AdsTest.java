/*
 * Runs under Robolectric. The first test calls each BeldelinSdkAd wrapper and checks the state it
 * leaves in the SDK classes. The other tests run BeldelinAdView against an HTTP server on
 * loopback, which serves an ad list from a JSON file and records each request. Time is moved
 * forward by advancing the main looper's clock, and the view tree under the activity's content
 * root is inspected.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.beldelin.platform.android.ad.apdr.ApdrApi;
import com.beldelin.platform.stub.AdServerHandler;
import com.google.analytics.tracking.android.EasyTracker;
import com.sun.net.httpserver.HttpServer;
import com.tapjoy.*;

import java.io.File;
import java.net.*;
import java.time.Duration;
import java.util.ArrayList;

import net.adways.appdriver.sdk.AppDriverDeveloper;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import testsupport.Robo;

/** BeldelinSdkAd's SDKs, and BeldelinAdView against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
	private static final String ADS = "src/test/resources/ads/";
	private HttpServer http;
	private AdServerHandler ads;

	@After
	public void tearDown() {
		// Stops the server immediately; it is also called by serve, so only one server runs at a
		// time.
		if (http != null) http.stop(0);
	}

	private String serve(File list) throws Exception {
		tearDown();
		// Port 0 lets the system pick a free port, which is read back to build the URL.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// A new handler is kept for each server, so count sees only the requests of the latest
		// list.
		http.createContext("/ad", ads = new AdServerHandler(list));
		http.start();
		return "http://localhost:" + http.getAddress().getPort() + "/ad";
	}

	private long count(String call) {
		// Counts over a copy of the recorded calls taken at the time of the call.
		return new ArrayList<String>(ads.calls).stream().filter(c -> c.contains(call)).count();
	}

	private static void tick(long ms) {
		// Moves the main looper's clock forward and runs the tasks that fall due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private ViewGroup root() {
		return game.findViewById(android.R.id.content);
	}

	private RelativeLayout main() {
		// The ad view adds its RelativeLayout as the content root's first child, and the current
		// ad is that layout's first child.
		return (RelativeLayout) root().getChildAt(0);
	}

	private ViewGroup shown() {
		return (ViewGroup) main().getChildAt(0);
	}

	@Test
	public void sdkCallsReachTheirSdks() {
		BeldelinSdkAd.AppdriverBSendAction(game);
		BeldelinSdkAd.AppdriverShowPromotions(game);
		assertEquals("1 1", AppDriverDeveloper.actions + " " + AppDriverDeveloper.promotions);
		ApdrApi.getAppDriver(game).point = 10;
		// With 10 points, spending 6 returns 4, and reading the points again gives the same 4.
		assertEquals(4, BeldelinSdkAd.AppdriverCostPoint(game, 6));
		assertEquals(4, BeldelinSdkAd.AppdriverGetPoint(game));
		Activity next = Robolectric.buildActivity(Activity.class).setup().get(); // the game's screen made anew
		// The AppDriver instance follows the newest activity passed to it.
		assertSame(next, ApdrApi.getAppDriver(next).activity);

		BeldelinSdkAd.TapjoyEnableLog(true);
		BeldelinSdkAd.TapjoyConnectOnFirstStart(game, "tj1", "key1");
		BeldelinSdkAd.TapjoyEnablePaidAppWithActionID("act1");
		TapjoyConnect tj = TapjoyConnect.getTapjoyConnectInstance();
		assertEquals("true key1 act1", TapjoyLog.enabled + " " + tj.secretKey + " " + tj.paidAppActionId);
		assertEquals("9.0.0", BeldelinSdkAd.TapjoyGetVersion());
		// Empty until the debug flag and the stored referral are set in the preferences.
		assertEquals("", BeldelinSdkAd.TapjoyGetReferUrl(game));
		game.getSharedPreferences("tjcPrefrences", 0).edit().putString("referrer_debug", "1")
				.putString("InstallReferral", "r1").commit();
		assertEquals("r1", BeldelinSdkAd.TapjoyGetReferUrl(game));

		BeldelinSdkAd.GoogleAnalyticsSetContext(game);
		BeldelinSdkAd.GoogleAnalyticsActivityStart(game);
		BeldelinSdkAd.GoogleAnalyticsActivityStop(game);
		EasyTracker ga = EasyTracker.getInstance();
		assertTrue(ga.started.contains(game) && ga.stopped.contains(game));
		// The same tracking id gives the same tracker object, and a new id gives a tracker
		// carrying that id.
		assertSame(BeldelinSdkAd.GoogleAnalyticsGetTracker(game, "UA-1"), BeldelinSdkAd.GoogleAnalyticsGetTracker(game, "UA-1"));
		assertEquals("UA-2", BeldelinSdkAd.GoogleAnalyticsGetTracker(game, "UA-2").trackingId);
	}

	@Test
	public void adViewShowsLogsOpensAndCloses() throws Exception {
		BeldelinAdView view = BeldelinAdView.getInstance(game, serve(new File(ADS + "ads.json")), "p1", "a1", "a2");
		// Waits for both pictures to be fetched and for one setup call.
		Robo.settle(() -> count("act=pic") == 2 && count("client.setup") == 1);
		assertEquals(1, count("client.start?pid=p1&use_device=1&act=client.start&area="));
		// The start request carries the display width and the ad ids joined with commas.
		assertEquals(1, count("&width=" + game.getWindowManager().getDefaultDisplay().getWidth() + "&aids=a1,a2"));
		view.show(); // ad 7 (top) once loaded
		// Ticks in small steps until the view is showing, then in 8 second steps until the layout
		// gravity puts ad 7 at the top.
		Robo.settle(() -> { tick(view.isShowing() ? 8000 : 20); return main().getGravity() == (Gravity.CENTER | Gravity.TOP); });
		shown().getChildAt(0).performClick();
		Intent browser = shadowOf(game).getNextStartedActivity();
		// A click on an ad opens its click URL in a browser intent.
		assertTrue(Intent.ACTION_VIEW.equals(browser.getAction()) && browser.getDataString().endsWith("&act=client.click&ad_id=7"));

		tick(8000); // ad 8, then ad 7 again
		tick(8000);
		Robo.settle(() -> count("client.display") == 2);
		// Two displays are logged, and only one of them is for ad 7.
		assertEquals(1, count("client.display&ad_id=7"));
		tick(8000);
		shown().getChildAt(0).performClick();
		// This ad's click loads the click URL into its own WebView instead of starting an
		// activity.
		assertTrue(shadowOf((WebView) shown().getChildAt(0)).getLastLoadedUrl().endsWith("&act=client.click&ad_id=8"));
		tick(8000); // the page stays until closed
		// The second child closes the page, which removes the whole layout from the content root.
		shown().getChildAt(1).performClick();
		assertEquals(0, root().getChildCount());
		assertFalse(view.isShowing());
	}

	@Test
	public void emptyFailedOrPicturelessListShowsNothing() throws Exception {
		// Runs once each for an empty list, a failed list and a list with no pictures.
		for (String list : new String[] { "empty", "none", "nopic" }) {
			BeldelinAdView view = BeldelinAdView.getInstance(game, serve(new File(ADS + list + ".json")), "p1", "a1");
			Robo.settle(() -> count("client.start") == 1);
			Robo.settle();
			view.show();
			// 5200 ms passes without any view being added.
			tick(5200);
			assertEquals(0, root().getChildCount());
		}
		// Only the last server's calls are counted, so the one fetch comes from the no-picture
		// list.
		Robo.settle(() -> count("act=pic") == 1); // the picture without a name's dot is still asked for
	}
}
