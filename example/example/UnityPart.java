/*
 * Runs a script of SDK calls against the game activity inside Robolectric and prints what each
 * call produces. main hands its arguments to the single JUnit test play through a system property.
 * play starts PlatformStubServer on the port named in the manifest meta-data, builds MainActivity
 * and feeds each script line to call. call splits the line into tokens, chooses a field or
 * overload by reflection (args and value build the arguments) and keeps the result in last for the
 * next line. After every line, report lets queued work run and prints only what is new since the
 * previous report.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.os.*;
import android.view.View;
import android.widget.*;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.stub.PlatformStubServer;
import com.obsalia.jinjidemowang.uc.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.*;
import java.net.URI;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

import org.junit.Test;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

/**
 * Plays Unity's part: starts the platform stand-in at the manifest's address on the given server list (and ad list),
 * builds uc.MainActivity, runs the calls file ("Method arg…" as AndroidJavaObject.Call; "Class.method arg…", a Beldelin
 * SDK static, as AndroidJavaClass.CallStatic, the activity for a Context, a printing proxy for an interface, or an
 * instance method on the previous line's result, or a static field) and prints after each call what came back.
 * Args: words, "quoted text", null. README "Start" has the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPart {
	/**
	 * Filled by proxy and handler, which can run on request worker threads, and drained by report;
	 * the synchronized list keeps those concurrent adds and removals consistent.
	 */
	static final List<String> callbacks = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Counts of UnityPlayer messages, toasts, dialogs, log entries and ad server calls that report
	 * has already printed; each report starts from these indices, so nothing prints twice.
	 */
	static int unity, toasts, dialogs, logs, adCalls;
	static PlatformStubServer server;
	/** what the previous line returned: a "Class.method" line runs an instance method on it */
	static Object last;

	/**
	 * Needs at least the calls file and the server list; the exit status is 0 only when the test
	 * passed.
	 */
	public static void main(String[] args) {
		if (args.length < 2) throw new IllegalArgumentException("args: calls.txt servers.json [ads.json]");
		System.setProperty("unitypart.args", String.join("\n", args)); // the sandbox loads this class anew
		Result r = JUnitCore.runClasses(UnityPart.class);
		r.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		// a[0] is the calls file, a[1] the server list and a[2] the optional ad list.
		String[] a = System.getProperty("unitypart.args").split("\n");
		Application app = RuntimeEnvironment.getApplication();
		Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
		// The stub server is bound to the port of the address the SDK reads from this same
		// meta-data key.
		int port = URI.create(meta.getString(Beldelin.PLATFORM_URL_META_DATA)).getPort();
		server = new PlatformStubServer(port, new File(a[1]), a.length > 2 ? new File(a[2]) : null);
		server.start();
		out("platform stand-in", server.url());
		try {
			MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
			for (String line : Files.readAllLines(Paths.get(a[0]))) {
				// Blank lines and lines starting with # get no echo and no report.
				if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
				System.out.println("\n> " + line.trim());
				try {
					call(act, line);
				} catch (Exception e) {
					// An exception thrown inside the invoked method arrives wrapped in
					// InvocationTargetException, so its cause is printed instead, and the script
					// goes on with the next line.
					out("error", e instanceof InvocationTargetException ? e.getCause() : e);
				}
				// Runs even after an error, so any effects the failed call had already started are
				// still printed.
				report(act);
			}
		} finally {
			server.stop();
		}
	}

	static void call(MainActivity act, String line) throws Exception {
		List<String> t = new ArrayList<>();
		// Quoted text becomes one token without its quotes and may hold spaces; a bare null
		// becomes Java null, while a quoted "null" stays text. For example, Beldelin.initServer "s
		// 1" gives the name Beldelin.initServer and the single token s 1.
		Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
		while (m.find()) t.add(m.group(1) != null ? m.group(1) : "null".equals(m.group(2)) ? null : m.group(2));
		// The first token names the member; play passes only non-blank lines, so there is at least
		// one token.
		String name = t.remove(0);
		int dot = name.indexOf('.');
		// Without a dot the name is an instance method of the activity; with a dot, the part
		// before it is looked up by sdkClass.
		Class<?> c = dot < 0 ? MainActivity.class : sdkClass(name.substring(0, dot));
		// A public static field is read only when the line has no arguments; for example,
		// Beldelin.PLATFORM_URL prints the current address.
		for (Field f : c.getFields())
			if (dot > 0 && t.isEmpty() && Modifier.isStatic(f.getModifiers()) && f.getName().equals(name.substring(dot + 1))) {
				out("return", show(f.get(null)));
				return;
			}
		Method[] ms = c.getMethods(); // the form with the most parameters first, so that its listener is printed
		// Ties in parameter count are ordered by signature text, so the same overload wins on
		// every run. With overloads of five and four parameters, the five-parameter form is tried
		// first, and the four-parameter form only if args rejects it.
		Arrays.sort(ms, Comparator.comparingInt(Method::getParameterCount).reversed().thenComparing(Method::toString));
		for (Method f : ms) {
			boolean stat = Modifier.isStatic(f.getModifiers());
			// Dotted lines call static methods with no target, or instance methods on last when
			// last is an instance of the named class.
			Object on = dot < 0 ? act : stat ? null : last;
			// A null from args means the tokens don't fit this overload, so the next one is tried.
			Object[] v = f.getName().equals(name.substring(dot + 1))
					&& (dot < 0 ? !stat : stat || c.isInstance(last)) ? args(f, t, act) : null;
			if (v == null) continue;
			// After a void method last becomes null, so an instance call on the following line
			// matches nothing.
			last = f.invoke(on, v);
			if (f.getReturnType() != void.class) out("return", show(last));
			return;
		}
		out("error", "no public method " + name + " taking " + t.size() + " argument(s)");
	}

	/** Beldelin SDK class by simple name, anywhere under com.beldelin.platform.android */
	static Class<?> sdkClass(String simple) throws Exception {
		// Walks the directory holding Beldelin.class, so the lookup needs the SDK classes in a
		// file-system directory rather than a jar. A file matches when its last path element
		// equals the simple name plus .class, and the first match found wins.
		Path root = Paths.get(Beldelin.class.getResource("Beldelin.class").toURI()).getParent();
		Path p = Files.walk(root).filter(f -> f.endsWith(simple + ".class")).findFirst()
				.orElseThrow(() -> new ClassNotFoundException(simple));
		// The relative path becomes the package suffix; for example, sub/Foo.class gives
		// com.beldelin.platform.android.sub.Foo.
		return Class.forName("com.beldelin.platform.android." + root.relativize(p).toString()
				.replace(File.separatorChar, '.').replaceAll("\\.class$", ""));
	}

	/** the line's values in order (the rest fill a trailing String...); the activity, its application, handlers and proxies in between; null if they don't fit */
	static Object[] args(Method f, List<String> t, MainActivity act) {
		Class<?>[] p = f.getParameterTypes();
		Object[] v = new Object[p.length];
		int k = 0;
		try {
			for (int i = 0; i < p.length; i++) {
				// A parameter that accepts the activity gets it, and one that accepts only an
				// application gets the application; Object is left out so that an Object parameter
				// takes a token.
				Object ctx = p[i].isInstance(act) ? act : act.getApplication();
				if (p[i] != Object.class && p[i].isInstance(ctx)) v[i] = ctx;
				else if (p[i] == Handler.class) v[i] = handler();
				else if (p[i].isInterface() && p[i] != CharSequence.class) v[i] = proxy(p[i]);
				else if (f.isVarArgs() && i == p.length - 1) {
					// All remaining tokens go into the varargs array, which is empty when none are
					// left.
					v[i] = Array.newInstance(p[i].getComponentType(), t.size() - k);
					for (int j = 0; k < t.size(); j++) Array.set(v[i], j, value(p[i].getComponentType(), t.get(k++)));
				}
				else if (k < t.size()) v[i] = value(p[i], t.get(k++));
				else return null;
			}
		} catch (RuntimeException e) {
			// A conversion failure, such as text for an int or null for a primitive, rejects this
			// overload instead of failing the line.
			return null;
		}
		// Leftover tokens also reject the overload. Example: thirdPartyLogin(Context, String,
		// String, boolean, RegistListener) with tokens c, qq, false gets the activity, c, qq,
		// false and a proxy; k ends at 3, equal to the token count.
		return k == t.size() ? v : null;
	}

	static Object value(Class<?> p, String s) {
		// A null token stays null only for reference types; for a primitive it reaches a parse or
		// a match that throws.
		if (s == null && !p.isPrimitive()) return null;
		if (p == int.class || p == Integer.class) return Integer.valueOf(s);
		if (p == long.class || p == Long.class) return Long.valueOf(s);
		if (p == float.class || p == Float.class) return Float.valueOf(s);
		if (p == double.class || p == Double.class) return Double.valueOf(s);
		// Only the exact words true and false become booleans; any other word for a boolean
		// parameter reaches the final throw.
		if ((p == boolean.class || p == Boolean.class) && s.matches("true|false")) return Boolean.valueOf(s);
		if (p.isAssignableFrom(String.class) && s != null) return s;
		// Enum constants are matched by name, and an unknown name throws IllegalArgumentException.
		if (p.isEnum()) return Enum.valueOf(p.asSubclass(Enum.class), s);
		throw new IllegalArgumentException(s + " is no " + p.getSimpleName());
	}

	/** as AndroidJavaProxy: notes each callback with its arguments */
	static Object proxy(Class<?> i) {
		return Proxy.newProxyInstance(i.getClassLoader(), new Class<?>[] { i }, (o, m, a) -> {
			// Object's own methods answer locally and are not recorded: equals compares identity,
			// hashCode is 0 and toString is the interface name.
			if (m.getDeclaringClass() == Object.class)
				return m.getName().equals("equals") ? o == a[0] : m.getName().equals("hashCode") ? 0 : i.getSimpleName();
			// Recorded as, for example, RegistListener.onComplete(0, "", null), with the arguments
			// formatted by show.
			callbacks.add(i.getSimpleName() + "." + m.getName() + show(a == null ? new Object[0] : a));
			Class<?> r = m.getReturnType();
			// A non-void primitive return gets its default value, read from a fresh one-element
			// array (0 for int, false for boolean); everything else returns null.
			return r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
		});
	}

	/** a Handler on the main looper, as the proxies: notes each message it gets */
	static Handler handler() {
		// The message is noted only when the main looper runs it, which happens when report idles
		// the looper.
		return new Handler(Looper.getMainLooper(), m -> callbacks.add("Handler.handleMessage what=" + m.what + " arg1=" + m.arg1
				+ " arg2=" + m.arg2 + " obj=" + show(m.obj)));
	}

	static void report(MainActivity act) throws InterruptedException {
		// Each round runs queued main-looper work, then sleeps so that request threads can answer
		// and post more work; six rounds of 150 ms give about 0.9 s per line.
		for (int i = 0; i < 6; i++) { // main looper and worker threads
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(150);
		}
		for (; unity < UnityPlayer.messages.size(); unity++) out("unity", UnityPlayer.messages.get(unity));
		while (!callbacks.isEmpty()) out("callback", callbacks.remove(0));
		// With no ad list there are no ad calls to print.
		for (List<String> l = server.ads == null ? List.of() : server.ads.calls; adCalls < l.size(); adCalls++) out("ad server", l.get(adCalls));
		for (List<ShadowLog.LogItem> l = ShadowLog.getLogs(); logs < l.size(); logs++) // the stand-ins' logs, not Android's
			if (!l.get(logs).tag.matches("Lifecycle.*|Overlay.*|Window.*|View.*|UnitySendMessage")) out("log", l.get(logs).tag + ": " + l.get(logs).msg);
		// Only the latest toast's text is printed, even if several toasts were shown since the
		// last report.
		if (ShadowToast.shownToastCount() > toasts) out("toast", ShadowToast.getTextOfLatestToast());
		toasts = ShadowToast.shownToastCount();
		for (List<Dialog> ds = ShadowDialog.getShownDialogs(); dialogs < ds.size(); dialogs++) out("dialog", dialog(ds.get(dialogs)));
		// Each started activity is taken off the queue once and printed.
		for (Intent i; (i = shadowOf(act).getNextStartedActivity()) != null;) out("activity", intent(i));
	}

	static void out(String what, Object o) {
		System.out.println("  " + what + ": " + o);
	}

	static String dialog(Dialog d) {
		// The message comes from the AlertDialog shadow when there is one, otherwise from the
		// dialog's standard message view.
		CharSequence msg = d instanceof AlertDialog ? shadowOf((AlertDialog) d).getMessage() : null;
		View v = d.findViewById(android.R.id.message);
		if (msg == null && v instanceof TextView) msg = ((TextView) v).getText();
		StringBuilder s = new StringBuilder(d.getClass().getSimpleName() + " title=" + show(shadowOf(d).getTitle()) + " message=" + show(msg));
		if (d instanceof AlertDialog) for (int b = -1; b >= -3; b--) { // BUTTON_POSITIVE, NEGATIVE, NEUTRAL
			Button btn = ((AlertDialog) d).getButton(b);
			// Only buttons that exist and are visible are listed, such as [Login] and the cancel
			// label of the login dialog.
			if (btn != null && btn.getVisibility() == View.VISIBLE) s.append(" [").append(btn.getText()).append("]");
		}
		return s.append(d.isShowing() ? " (showing)" : " (closed)").toString();
	}

	static String intent(Intent i) {
		StringBuilder s = new StringBuilder(i.getComponent() != null ? i.getComponent().getClassName() : "");
		if (i.getAction() != null) s.append(" ").append(i.getAction());
		if (i.getType() != null) s.append(" type=").append(i.getType());
		Bundle b = i.getExtras();
		// Extras print in sorted key order, so the output is stable; a nested Intent extra is
		// printed recursively inside braces.
		if (b != null) for (String k : new TreeSet<>(b.keySet())) {
			Object v = b.get(k);
			s.append(" ").append(k).append("=").append(v instanceof Intent ? "{" + intent((Intent) v) + "}" : show(v));
		}
		return s.toString().trim();
	}

	/** arrays and lists element by element, the SDK's entities by their getters */
	static String show(Object o) {
		// Only Object arrays are expanded; primitive arrays print through String.valueOf.
		if (o instanceof Collection) o = ((Collection<?>) o).toArray();
		if (o instanceof Object[]) {
			List<String> l = new ArrayList<>();
			for (Object e : (Object[]) o) l.add(show(e));
			return "(" + String.join(", ", l) + ")";
		}
		// Text is quoted, so an empty string shows as "" and can be told apart from null.
		if (o == null || !o.getClass().getName().startsWith("com.beldelin")) return o instanceof CharSequence ? "\"" + o + "\"" : String.valueOf(o);
		Map<String, String> g = new TreeMap<>();
		// SDK objects print as their simple name followed by each public non-static getter's
		// value, keyed by the name without get and sorted, for example
		// BeldelinServerListEntity{InitedTime=0, RegionId=1, ServerName="s1", ServerUrl="u"};
		// getters that throw are left out.
		for (Method m : o.getClass().getMethods())
			if (m.getName().startsWith("get") && m.getParameterCount() == 0 && m.getDeclaringClass() != Object.class && !Modifier.isStatic(m.getModifiers()))
				try { g.put(m.getName().substring(3), show(m.invoke(o))); } catch (Exception e) { }
		return o.getClass().getSimpleName() + g;
	}
}
