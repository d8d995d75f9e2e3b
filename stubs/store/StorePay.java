package store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in shared by the store SDK stand-ins (T store, T store V13, Taiwan Mobile, KT, PayPal, Amazon):
 * their payment callback, the payments started (kept in memory, "store args… orderId"), and the answer:
 * unpaid (1 "cancelled"), unless a test sets {@link #paid}.
 */
public class StorePay {
	public interface Callback {
		public void onResult(int code, String msg);
	}

	public static final List<String> started = Collections.synchronizedList(new ArrayList<String>());
	/** only tests set it */
	public static boolean paid = false;

	public static void answer(String payment, Callback callback) {
		started.add(payment);
		System.out.println("[store] payment opened: " + payment);
		callback.onResult(paid ? 0 : 1, paid ? "paid" : "cancelled");
	}
}
