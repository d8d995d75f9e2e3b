/*
 * Robolectric tests of the mail and device calls that Unity makes on uc.MainActivity, and of
 * MailActivity. Results sent to Unity are read from UnityPlayer.messages through Robo.lastUnity.
 * Started activities are read from Robolectric's shadows. gameMail opens MailActivity through
 * WriteGameMail, and chooser unwraps the intent inside a chooser.
 */
package com.obsalia.jinjidemowang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;

import com.obsalia.jinjidemowang.uc.MainActivity;
import com.obsalia.jinjidemowang.uc.R;
import com.unity3d.player.UnityPlayer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import testsupport.Robo;

/** Mail and device calls of uc.MainActivity, and MailActivity as WriteGameMail starts it. */
@RunWith(RobolectricTestRunner.class)
public class MailAndDeviceTest {
	MainActivity a;

	@Before public void setUp() { a = Robo.unity(); }
	@After public void tearDown() { Robo.reset(); }

	/**
	 * Builds MailActivity from the intent that WriteGameMail started, addressed to player9.
	 */
	MailActivity gameMail() {
		a.WriteGameMail("player9");
		return Robolectric.buildActivity(MailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
	}

	/**
	 * Checks that the next started activity is a chooser, then returns the intent it wraps.
	 */
	static Intent chooser(android.app.Activity from) {
		Intent c = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, c.getAction());
		return c.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test public void setUnityMsgHandler() {
		a.SetUnityMsgHandler("Obj", "Fn");
		try {
			a.InitServer("1");
			assertTrue(Robo.lastUnity().startsWith("Obj.Fn {\"method\":\"InitServer\""));
		} finally {
			// Puts back the default handler names so later tests see the usual message prefix.
			a.SetUnityMsgHandler("CardGame", "OnAndroidMsg");
		}
	}

	@Test public void writeGameMailSendCancelBack() {
		MailActivity m = gameMail();
		assertEquals("player9", m.textTo.getText().toString());
		// The recipient is shown read-only and the subject row is hidden for game mail.
		assertEquals(InputType.TYPE_NULL, m.textTo.getInputType());
		assertEquals(View.GONE, m.findViewById(R.id.linearLayoutSubject).getVisibility());
		m.textMessage.setText("hi");
		m.buttonSend.performClick();
		// Send reports retCode 0 with the typed text as data, then finishes the activity.
		assertTrue(Robo.lastUnity().endsWith("{\"method\":\"WriteGameMail\",\"retCode\":0,\"retMsg\":\"\",\"data\":[\"hi\"]}"));
		assertTrue(m.isFinishing());
		String cancelled = "{\"method\":\"WriteGameMail\",\"retCode\":-1,\"retMsg\":\"Cancelled\"}";
		m = gameMail();
		m.buttonCancel.performClick();
		assertTrue(Robo.lastUnity().endsWith(cancelled) && m.isFinishing());
		// Clearing the messages makes the last check see the back key's own answer, not the
		// earlier cancel's.
		UnityPlayer.messages.clear();
		gameMail().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(Robo.lastUnity().endsWith(cancelled));
	}

	/**
	 * The counts show a limit of 50 where each 中 weighs two against a's one. Fifty a's plus one
	 * more is refused. Twenty-six 中 (52) is refused whole, leaving empty text. Twenty-five 中 plus
	 * an a (51) is refused. Forty-nine a's plus 中 (51) is refused, but plus b (50) is kept. Each
	 * refusal toasts, which gives 4 toasts.
	 */
	@Test public void gameMailLimitOf50() {
		android.widget.EditText t = gameMail().textMessage;
		t.setText("a".repeat(50));
		t.append("a");
		assertEquals(50, t.length());
		assertEquals("已达到字数限制!", Robo.lastToast());
		t.setText("中".repeat(26));
		assertEquals(0, t.length());
		t.setText("中".repeat(25));
		t.append("a");
		assertEquals(25, t.length());
		t.setText("a".repeat(49));
		t.append("中");
		t.append("b");
		assertEquals("a".repeat(49) + "b", t.getText().toString());
		assertEquals(4, ShadowToast.shownToastCount());
	}

	@Test public void writeEmail() {
		a.WriteEmail("body");
		Intent e = chooser(a);
		assertEquals("text/plain", e.getType());
		assertEquals("body", e.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test public void sendSmsMessage() {
		a.SendSmsMessage("hello");
		Intent s = shadowOf(a).getNextStartedActivity();
		assertEquals("hello", s.getStringExtra("sms_body"));
		assertEquals("vnd.android-dir/mms-sms", s.getType());
		// From here on, an intent that no activity resolves makes Robolectric throw, so the second
		// send starts nothing and leaves a log under debugTag.
		shadowOf(a.getApplication()).checkActivities(true);
		a.SendSmsMessage("again");
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(ShadowLog.getLogsForTag(MainActivity.debugTag).isEmpty());
	}

	/**
	 * The answer is the active network's type name and state joined by an underscore. With no
	 * active network, both parts are UNKNOWN.
	 */
	@Test public void getNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("WIFI_CONNECTED", a.GetNetworkInfo());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
		assertEquals("MOBILE_DISCONNECTED", a.GetNetworkInfo());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("UNKNOWN_UNKNOWN", a.GetNetworkInfo());
	}

	@Test public void setScreenBrightness() {
		a.SetScreenBrightness(0.3f);
		assertEquals(0.3f, a.getWindow().getAttributes().screenBrightness, 0.001f);
	}

	/**
	 * Without WriteGameMail, MailActivity is a plain mail form, with the body extra filled in.
	 * Send wraps an email intent in a chooser.
	 */
	@Test public void plainMailSends() {
		MailActivity m = Robolectric.buildActivity(MailActivity.class,
				new Intent(a, MailActivity.class).putExtra(MailActivity.IT_TAG_MAIL_BODY, "report")).setup().get();
		assertEquals("report", m.textMessage.getText().toString());
		m.textTo.setText("gm@x.cn");
		m.textSubject.setText("S");
		m.buttonSend.performClick();
		Intent e = chooser(m);
		assertArrayEquals(new String[] { "gm@x.cn" }, e.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("S", e.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("report", e.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(m.isFinishing());
	}
}
