/*
 * Fetches a list of ads from a server as JSON, downloads each ad's image in the background, and
 * rotates the images in an overlay laid over the host Activity's content. It reports setup,
 * display and click events by requesting logging URLs. init builds the request URLs from the
 * domain, pid and device details. loadAdInfo then adds the overlay layout and fetches the list on
 * a thread pool, and loadAllImg fills in each AdInfo's bitmap key, which names an entry in an
 * in-memory cache backed by files on external storage. show posts showThread to the Handler, which
 * reschedules itself until an ad appears or about five seconds pass, and dismiss tears the overlay
 * down.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinAdView {

	private static final String TAG = "com.beldelin.platform.android.BeldelinAdView";

	private volatile static BeldelinAdView defaultInstance;
	/**
	 * Threads run at maximum priority, and the cached pool creates threads on demand, so the list
	 * fetch and every image download can run at the same time.
	 */
	private ExecutorService maxPriorityExec = Executors
			.newCachedThreadPool(new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r);
					t.setPriority(Thread.MAX_PRIORITY);
					return t;
				}
			});
	/**
	 * Uses double-checked lazy creation; the volatile field makes the published instance visible
	 * to other threads. This overload does not call init, so show and dismiss rely on an earlier
	 * call to the other overload.
	 */
	public final static BeldelinAdView getInstance() {
		if (defaultInstance == null) {
			synchronized (BeldelinAdView.class) {
				if (defaultInstance == null) {
					defaultInstance = new BeldelinAdView();
				}
			}
		}
		return defaultInstance;
	}
	/**
	 * Does the same lazy creation but calls init on every call, which dismisses any current
	 * overlay and restarts loading with the new arguments.
	 */
	public final static BeldelinAdView getInstance(Context context,
			String domain, String pid, String... aids) {
		if (defaultInstance == null) {
			synchronized (BeldelinAdView.class) {
				if (defaultInstance == null) {
					defaultInstance = new BeldelinAdView();
				}
			}
		}
		defaultInstance.init(context, domain, pid, aids);
		return defaultInstance;
	}

	private static final String PREFS_FILE = "beldelin_adview";
	private static final String PREFS_DEVICE_ID = "device_id";

	/**
	 * Second-level cache: bitmaps evicted from mHardBitmapCache land here as soft references,
	 * which the garbage collector may clear under memory pressure. The field is static, so every
	 * instance shares it.
	 */
	private final static ConcurrentHashMap<String, SoftReference<Bitmap>> mSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			5);
	private static final int HARD_CACHE_CAPACITY = 10;

	private Activity act;
	private List<AdInfo> adList;
	private String startUrl;
	private String displayUrl;
	private String clickUrl;
	private String setupUrl;
	private int height, width;

	/**
	 * 0 means nothing has been shown yet, 1 means an ad is on screen, 2 means dismissed and 3
	 * means a click opened a WebView; showThread only works while the value is at most 1.
	 */
	private int showing;
	/**
	 * 0 means no fetch has started, 1 means a fetch is running and 1000 means the list was parsed
	 * with retcode 0; loadAdInfo starts a fetch only from 0.
	 */
	private int loading;

	/**
	 * totalTime sums the delays of showThread, index is the adList position to try next, and
	 * viewId supplies ids so RelativeLayout rules can refer to the ad view.
	 */
	private int totalTime;
	private int index;
	private int viewId;

	private RelativeLayout main;
	private RelativeLayout content;

	/**
	 * context must be an Activity, or the cast fails. dismiss runs first so the overlay and list
	 * from an earlier init are removed before the fields are reset.
	 */
	public BeldelinAdView init(Context context, String domain, String pid,
			String... aids) {
		dismiss();

		this.act = (Activity) context;
		this.showing = 0;
		this.loading = 0;
		this.totalTime = 0;
		this.index = 0;
		this.viewId = 0;

		this.adList = new CopyOnWriteArrayList<AdInfo>();

		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE,
				Context.MODE_PRIVATE);
		// Read before getDeviceUuid below, which stores an id on the first run; this is why the
		// setup event is logged only when no id had been saved before this call.
		String android_id = prefs.getString(PREFS_DEVICE_ID, null);
		Display dis = act.getWindowManager().getDefaultDisplay();
		this.height = dis.getHeight();
		this.width = dis.getWidth();
		String url = domain + "?pid=" + pid + "&use_device=1";

		// The start URL carries area, network and screen size but not the device id or MAC, which
		// are appended to url only afterwards for the display, click and setup URLs. Example: aids
		// "3" and "5" are sent as aids=3,5.
		this.startUrl = url + "&act=client.start&area=" + getArea(context)
				+ "&network=" + getNetwork(context) + "&height=" + height
				+ "&width=" + width + "&aids=" + TextUtils.join(",", aids);

		url += ("&device_num=" + getDeviceUuid(context)
				+ "&mac_addr=" + getMac(context));

		this.displayUrl = url + "&act=client.display&ad_id=";
		this.clickUrl = url + "&act=client.click&ad_id=";
		this.setupUrl = url + "&act=client.setup";

		if (android_id == null) {
			addLog(setupUrl);
		}
		loadAdInfo();
		return this;
	}

	private void loadAdInfo() {
		// The loading guard stops repeated calls from adding a second overlay or fetching again;
		// only init resets it to 0.
		if (loading == 0) {
			loading = 1;

			// The overlay is attached on the calling thread, while the network work below runs on
			// the pool.
			this.main = new RelativeLayout(act);
			act.addContentView(main, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));

			maxPriorityExec.execute(new Runnable() {
				public void run() {
					try {
						String jsonstring = BeldelinUtil.openUrl(startUrl,
								"GET", null, "");
						JSONObject json = BeldelinUtil.parseJson(jsonstring);
						// A missing retcode counts as -1, so only an explicit 0 with a non-empty
						// data array produces ads; any other response leaves loading at 1 and
						// adList empty.
						int retCode = json.optInt("retcode", -1);
						JSONArray data = null;
						if (json.has("data"))
							data = json.getJSONArray("data");
						if (retCode == 0 && data !=null && data.length() >= 1) {
							for (int i = 0; i < data.length(); i++) {
								JSONObject oj = data.getJSONObject(i);
								final AdInfo ad = new AdInfo();
								ad.adId = oj.optString("id", "");
								ad.imgUrlH = oj.optString("horizontal_pic", "");
								ad.imgUrlV = oj.optString("vertical_pic", "");
								ad.lastModified = oj.optLong("up_time", 0);
								// display_position 2 adds TOP and 3 adds BOTTOM to CENTER; any
								// other value keeps plain CENTER. Example: 3 gives CENTER|BOTTOM.
								int position = oj
										.optInt("display_position", 0);
								ad.gravity = Gravity.CENTER;
								if (position == 2)
									ad.gravity |= Gravity.TOP;
								else if (position == 3)
									ad.gravity |= Gravity.BOTTOM;
								ad.openType = oj.optInt("open_type", 0);
								// These ImageViews are created on a worker thread and are attached
								// to the layout only later, by showThread.
								ad.image = new ImageView(act);
								ad.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
								ad.image.setAdjustViewBounds(true);
								ad.image.setMaxHeight(height);
								ad.image.setMaxWidth(width);
								ad.image.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										openUrl(ad.openType, clickUrl + ad.adId);
									}
								});
								if (adList != null) {
									// CopyOnWriteArrayList lets showThread iterate over the list
									// while this thread is still adding to it.
									adList.add(ad);
								}
							}
							// Set only after every entry has been added, so when showThread sees
							// 1000 it also sees the full list.
							loading = 1000;
							if (adList != null && adList.size() >0) {
								loadAllImg();
							}
						}
					} catch (FileNotFoundException e) {
						BeldelinUtil.logd(TAG, "loadAd : FileNotFoundException");
					} catch (MalformedURLException e) {
						BeldelinUtil.logd(TAG, "loadAd : MalformedURLException");
					} catch (IOException e) {
						BeldelinUtil.logd(TAG, "loadAd : IOException");
					} catch (JSONException e) {
						BeldelinUtil.logd(TAG, "loadAd : JSONException");
					}

				}
			});
		}
	}

	/**
	 * Each ad's image downloads in its own task, and ad.bitmap stays null until that task ends, so
	 * showThread skips the ad until then. The vertical image is chosen when the screen is taller
	 * than it is wide.
	 */
	private void loadAllImg() {
		if (adList != null && adList.size() >= 1) {
			for (final AdInfo ad : adList) {
				maxPriorityExec.execute(new Runnable() {
					public void run() {
						ad.bitmap = getBitmapFromUrl(height > width ? ad.imgUrlV : ad.imgUrlH, ad.lastModified);
					}
				});
			}
		}
	}

	/**
	 * The access-ordered LinkedHashMap (third constructor argument true) keeps least-recently-used
	 * order. When an insert brings the size to 11, the eldest entry moves to the soft cache and is
	 * dropped here.
	 */
	private final Map<String, Bitmap> mHardBitmapCache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(
			HARD_CACHE_CAPACITY / 2, 0.75f, true) {
		private static final long serialVersionUID = 3833863979646942588L;
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> iter) {
			if (size() > HARD_CACHE_CAPACITY) {
				mSoftBitmapCache.put(iter.getKey(), new SoftReference<Bitmap>(
						iter.getValue()));
				return true;
			}
			return false;
		}
	});

	/**
	 * Returns the cache key (MD5 of the URL plus its suffix) rather than the bitmap, or null when
	 * decoding fails. If the key is already in the hard cache, no I/O happens.
	 */
	private String getBitmapFromUrl(String imgUrl, long lastModified) {
		String name = BeldelinUtil.md5(imgUrl)+getFileSuffix(imgUrl);
		Bitmap bitmap = null;
		if (mHardBitmapCache.get(name) == null) {
			File path = new File(Environment.getExternalStorageDirectory()
					+ "/cache/");
			// True only when writing is allowed, storage is mounted, and the cache directory
			// exists or could be created.
			boolean state = isWrite() && (path.exists() || path.mkdirs());
			File file = new File(path,name);
			BufferedInputStream bis = null;
			try {
				InputStream is;
				// File.lastModified is in milliseconds and is 0 for a missing file, so dividing by
				// 1000 compares seconds with up_time. Example: a file time of 1700000000500 ms
				// becomes 1700000000 s, so the file is read when up_time is 1699999999.
				if (isRead() && file.exists() && (file.lastModified() / 1000) > lastModified) {
					is = new FileInputStream(file);
					bis = new BufferedInputStream(is);
				} else {
					is = new URL(imgUrl).openStream();
					bis = new BufferedInputStream(is);
					// The whole download is copied to the file and then reopened from disk, so
					// decoding reads the saved copy. When the file time equals lastModified,
					// nothing is written and the network stream is decoded directly.
					if (state && (file.lastModified() / 1000) < lastModified) {
						FileOutputStream fos = new FileOutputStream(file);
						byte[] buffer = new byte[1024];
						int len;
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
						fos.close();
						is.close();
						is = new FileInputStream(file);
						bis = new BufferedInputStream(is);
					}
				}
				BeldelinUtil.logd(TAG, "End loading images:" + imgUrl);

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inSampleSize = 1;
				options.inPurgeable = true;
				options.inInputShareable = true;
				bitmap = BitmapFactory
						.decodeStream(bis, null, options);
				BeldelinUtil.logd(TAG, "End decodeStream:" + bitmap);

				bis.close();
				// A file that did not decode is deleted, so the next call downloads it again.
				if (bitmap == null && state && file.exists())
					file.delete();
				if (bitmap != null) {
					// Only the first decoded bitmap is stored for a given key.
					if (!mHardBitmapCache.containsKey(name)) {
						synchronized (mHardBitmapCache) {
							mHardBitmapCache.put(name, bitmap);
						}
					}
				}
			} catch (MalformedURLException e) {
				BeldelinUtil.logd(TAG, "getBitmapFromUrl : MalformedURLException");
			} catch (IOException e) {
				BeldelinUtil.logd(TAG, "getBitmapFromUrl : IOException");
				if (bis != null)
					try { bis.close(); } catch (IOException ignored) { }
			}
			// A null key keeps ad.bitmap null, so showThread goes on skipping this ad.
			if (bitmap == null)
				name = null;
		}
		return name;
	}

	/**
	 * Returns the text from the last dot onward: "a/b.png" gives ".png". "a.b/c" gives "" because
	 * the candidate contains a slash, and a name with no dot also gives "".
	 */
	private static String getFileSuffix(String imgUrl) {
		int dot = imgUrl.lastIndexOf(".");
		if (dot < 0)
			return "";
		String suffix = imgUrl.substring(dot);
		if (suffix.indexOf('/') >= 0 || suffix.indexOf('\\') >= 0)
			return "";
		return suffix;
	}

	/**
	 * A hard-cache hit is removed and put back so it sits at the most recent end. On a miss, the
	 * soft cache is checked and a cleared reference is dropped. Returns null when both caches
	 * miss.
	 */
	private Bitmap getBitmapFromCache(String imgUrl) {
		synchronized (mHardBitmapCache) {
			Bitmap bitmap = mHardBitmapCache.get(imgUrl);
			if (bitmap != null) {
				mHardBitmapCache.remove(imgUrl);
				mHardBitmapCache.put(imgUrl, bitmap);
				return bitmap;
			}
		}
		SoftReference<Bitmap> bitmapReference = mSoftBitmapCache.get(imgUrl);
		if (bitmapReference != null) {
			Bitmap bitmap = bitmapReference.get();
			if (bitmap != null) {
				return bitmap;
			} else {
				mSoftBitmapCache.remove(imgUrl);
			}
		}
		return null;
	}

	public void show() {
		// mHandler was created when the instance was built, so showThread runs on the Looper of
		// the thread that first called getInstance.
		mHandler.post(showThread);
	}

	/**
	 * bitmap holds a cache key, not a Bitmap, and hasShow makes the display event fire once per
	 * ad.
	 */
	private class AdInfo {
		public String adId;
		public String imgUrlV;
		public String imgUrlH;
		public long lastModified;
		public int gravity;
		public int openType;
		public ImageView image = null;
		public String bitmap = null;
		public boolean hasShow = false;
	}

	private Handler mHandler = new Handler();
	/**
	 * Each run shows the first ad from index whose image is ready, then reschedules itself: after
	 * 200 ms while nothing has shown yet, or after 8 s once an ad is up. Example: if no image is
	 * ever ready, totalTime reaches 5000 on the 25th run and the overlay is dismissed; once an ad
	 * shows, rotation goes on until showing changes.
	 */
	private Runnable showThread = new Runnable() {
		public void run() {
			if (showing<=1 && !act.isFinishing()){
				// A list parsed successfully but empty ends the overlay at once.
				if (loading == 1000 && adList.size()<1) {
					dismiss();
				} else {
					// While main is not on screen nothing is shown, but the run still counts
					// toward totalTime.
					if (main.isShown()) {
						if (index >= adList.size())
							index = 0;
						for (int i = index; i < adList.size(); i++) {
							AdInfo info = adList.get(i);
							if (info.bitmap == null)
								continue;
							index = i;
							info.image.setImageBitmap(getBitmapFromCache(info.bitmap));
							showView(info.image, info.gravity);
							if (!info.hasShow) {
								info.hasShow = true;
								addLog(displayUrl + info.adId);
							}
							showing=1;
							break;
						}
						// Moves past the ad just shown so the next run starts with the next one.
						// It also advances when no ad was ready, and the check above wraps the
						// index back to 0.
						index++;
					}
					int time;
					if (showing == 0) {
						time = 200;
					} else {
						time = 8 * 1000;
					}
					totalTime += time;
					if (totalTime < 5 * 1000 || showing != 0) {
						mHandler.postDelayed(showThread, time);
					} else {
						dismiss();
					}
				}
			} else {
				dismiss();
			}
		}
	};

	/**
	 * open_type 1 loads the click URL in a WebView inside the overlay and sets showing to 3,
	 * stopping the rotation. Any other value hands the click URL to an ACTION_VIEW intent.
	 */
	private void openUrl(int type, String targetUrl) {
		if (type == 1) {
			showing = 3;
			mHandler.removeCallbacks(showThread);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			WebView webView = new WebView(act);
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setWebViewClient(new WebViewClient());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setLayoutParams(lp);
			webView.getSettings().setSavePassword(false);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);

			webView.loadUrl(targetUrl);

			// Gravity 0 is ignored by showView, so main keeps the gravity of the last ad shown.
			showView(webView, 0);
		} else {
			Uri uri = Uri.parse(targetUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			act.startActivity(intent);
		}
	}

	/**
	 * True when external storage is mounted either read-write or read-only.
	 */
	private boolean isRead() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	private boolean isWrite() {
		boolean hasPermiss = hasPermiss("android.permission.WRITE_EXTERNAL_STORAGE");
		String state = Environment.getExternalStorageState();
		return hasPermiss && Environment.MEDIA_MOUNTED.equals(state);
	}

	/**
	 * Checks only that the permission is listed among the app's requested permissions. Returns
	 * false when the package lookup fails or the list is empty.
	 */
	private boolean hasPermiss(String perm) {
		try {
			String[] PERMISSIONS = act
					.getPackageManager()
					.getPackageInfo(act.getPackageName(),
							PackageManager.GET_PERMISSIONS).requestedPermissions;
			if (PERMISSIONS == null || PERMISSIONS.length == 0) {
				return false;
			}
			for (String p : PERMISSIONS) {
				if (p.equals(perm)) {
					return true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}

	/**
	 * Builds a new content layout holding v and a 30 dp close button, then replaces all of main's
	 * children. v is detached first because a view can have only one parent. Does nothing once
	 * dismiss has set main to null.
	 */
	private void showView(View v, int gravity) {
		if (main != null) {
			content = new RelativeLayout(act);
			content.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			content.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
			content.setVerticalGravity(Gravity.CENTER_VERTICAL);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			if (v.getParent() != null)
				((ViewGroup) v.getParent()).removeView(v);
			
			content.addView(v, lp);
			// The fresh id gives the close button's ALIGN_RIGHT rule a target, pinning it to v's
			// right edge.
			v.setId(++viewId);

			RelativeLayout.LayoutParams lpa = new RelativeLayout.LayoutParams(
					convertDipOrPx(30), convertDipOrPx(30));
			lpa.addRule(RelativeLayout.ALIGN_RIGHT, v.getId());

			Button close = new Button(act);
			close.setBackgroundResource(android.R.drawable.btn_dialog);
			close.getBackground().setAlpha(200);
			close.setGravity(Gravity.CENTER);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			content.addView(close, lpa);

			if (gravity > 0) {
				main.setGravity(gravity);
			}
			main.removeAllViews();
			main.addView(content);
			main.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Setting main to null makes later showView calls do nothing until init builds a new layout.
	 * Setting showing to 2 makes any showThread run that still fires dismiss again. loading is not
	 * reset, so only init can start a new fetch.
	 */
	public void dismiss() {
		if (main != null) {
			main.removeAllViews();
			main.setVisibility(View.GONE);
			if (main.getParent() != null)
				((ViewGroup) main.getParent()).removeView(main);
			main = null;
		}
		if (adList != null) {
			adList.clear();
		}
		if (showThread != null) {
			mHandler.removeCallbacks(showThread);
		}
		showing = 2;
		System.gc();
	}

	private String getArea(Context context) {
		String res = "";
		boolean hasPermiss = hasPermiss("android.permission.READ_PHONE_STATE");
		if (hasPermiss) {
			res = BeldelinUtil.getLocalSimOperator(context);
		}
		return res;
	}

	/**
	 * Returns the stored id, or derives one: a name-based UUID from the Android ID, or in one
	 * excluded case from the device id when permitted, otherwise a random UUID. The result is
	 * stored, so later calls return the same value.
	 */
	private String getDeviceUuid(Context context) {
		UUID uuid = null;
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String id = prefs.getString(PREFS_DEVICE_ID, null);

		if (id != null) {
			// Use the ids previously computed and stored in the prefs file
			uuid = UUID.fromString(id);
		} else {
			String androidId = BeldelinUtil.getLocalAndroidId(context);
			// Use the Android ID unless it's broken, in which case fallback on deviceId,
			// unless it's not available, then fallback on a random number which we store
			// to a prefs file
			try {
				if (!"9774d56d682e549c".equals(androidId)) {
					uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
				} else {
					boolean hasPermiss = hasPermiss("android.permission.READ_PHONE_STATE");
					if (hasPermiss) {
						final String deviceId = BeldelinUtil.getLocalDeviceId(context);
						uuid = (deviceId != null) ? UUID.nameUUIDFromBytes(deviceId
								.getBytes("utf8")) : UUID.randomUUID();
					} else {
						uuid = UUID.randomUUID();
					}
				}
			} catch (Exception e) {
				uuid = UUID.randomUUID();
			}

			// Write the value out to the prefs file
			prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
		}

		return uuid != null ? uuid.toString() : "";
	}

	private String getNetwork(Context context) {
		String res = "";
		boolean hasPermiss = hasPermiss("android.permission.ACCESS_NETWORK_STATE");
		if (hasPermiss) {
			res = BeldelinUtil.getLocalNetwordTypeName(context);
		}
		return res;
	}

	private String getMac(Context context) {
		String res = "";
		boolean hasPermiss = hasPermiss("android.permission.ACCESS_WIFI_STATE");
		if (hasPermiss) {
			res = BeldelinUtil.getLocalMacAddress(context);
		}
		return res;
	}

	/**
	 * The response is never read; opening and closing the connection is the whole request.
	 * Failures are only logged.
	 */
	private void addLog(final String logUrl) {
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				try {
					new URL(logUrl).openStream().close();
				} catch (MalformedURLException e) {
					BeldelinUtil.logd(TAG, "addLog : MalformedURLException :"+logUrl);
				} catch (IOException e) {
					BeldelinUtil.logd(TAG, "addLog : IOException :"+logUrl);
				}
				return null;
			}
		}.execute();
	}

	public boolean isShowing() {
		// True only while an ad is on screen and the overlay is actually visible.
		return showing == 1 && main.isShown();
	}
	public int convertDipOrPx(int value) {
		// Rounds half away from zero: 30 at density 1.5 gives 45.0 + 0.5, which truncates to 45,
		// and at density 2.0 gives 60.
		final float scale = act.getResources().getDisplayMetrics().density;
		return (int) (value * scale + 0.5f * (value >= 0 ? 1 : -1));
	}

}
