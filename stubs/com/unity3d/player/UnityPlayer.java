package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Unity's player: UnitySendMessage prints each message with its object and method
 * and keeps it in {@link #messages} ("object.method message") for whoever plays Unity's part.
 */
public class UnityPlayer {
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	public static void UnitySendMessage(String obj, String method, String msg) {
		String line = obj + "." + method + " " + msg;
		messages.add(line);
		System.out.println("[Unity] " + line);
	}
}
