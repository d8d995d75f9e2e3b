package net.adways.appdriver.sdk;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for AppDriver's developer SDK (an ad network, not rebuilt): counts the actions sent and
 * the promotion walls opened, and keeps the user's point balance in memory (points come from the
 * network; here a test gives them).
 */
public class AppDriverDeveloper {
	public static int actions = 0;
	public static int promotions = 0;
	public final Activity activity;
	public int point = 0;

	public AppDriverDeveloper(Activity activity) {
		this.activity = activity;
	}

	public static boolean sendAction(Context context) {
		actions++;
		return true;
	}

	public static void showPromotions(Context context) {
		promotions++;
		System.out.println("[AppDriver] promotions opened");
	}

	public int getPoint() {
		return point;
	}

	/** draws cost from the balance and returns what is left; -1 (nothing drawn) when too few */
	public int costPoint(int cost) {
		if (cost < 0 || cost > point) {
			return -1;
		}
		point -= cost;
		return point;
	}
}
