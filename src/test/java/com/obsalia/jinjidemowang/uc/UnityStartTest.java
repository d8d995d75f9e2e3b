/*
 * Robolectric test that starts the plug-in as Unity does. It sets a message handler, calls
 * InitKLSDK and checks the answer's full text and the platform URL that Beldelin ended up with.
 */
package com.obsalia.jinjidemowang.uc;

import static org.junit.Assert.assertEquals;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.stub.PlatformStubServer;
import com.obsalia.utils.CommunicateUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Robo;

/** The plug-in started as Unity starts it; its answers reach UnitySendMessage where SetUnityMsgHandler says. */
@RunWith(RobolectricTestRunner.class)
public class UnityStartTest {
	/**
	 * The handler names are static, so they are saved here and restored in tearDown for later
	 * tests.
	 */
	private final String obj = CommunicateUtility.UnityMsgHandlerObjName;
	private final String method = CommunicateUtility.UnityMsgHandlerMethodName;

	@After
	public void tearDown() {
		CommunicateUtility.UnityMsgHandlerObjName = obj;
		CommunicateUtility.UnityMsgHandlerMethodName = method;
		Robo.reset();
	}

	@Test
	public void initKLSDKReachesTheHandlerUnitySet() {
		PlatformStubServer server = Robo.platform();
		MainActivity unity = Robo.unity();

		unity.SetUnityMsgHandler("GameRoot", "OnPlatformMsg");
		unity.InitKLSDK("cn", "p1", "u1", "us1", "g1", false);
		Robo.settle(() -> Robo.lastUnity() != null);

		assertEquals("GameRoot.OnPlatformMsg {\"method\":\"InitKLSDK\",\"retCode\":0,\"retMsg\":\"\",\"data\":[]}", Robo.lastUnity());
		// Beldelin must have taken its URL from the metadata that Robo.platform wrote.
		assertEquals(server.url(), Beldelin.PLATFORM_URL);
	}
}
