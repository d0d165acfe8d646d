/*
 * Stateless static helpers that the screens call directly. The connectivity checks all go through
 * one private lookup of the ConnectivityManager. The reachability probe does network input and
 * output on the caller's thread, and it logs and swallows every failure.
 */
package com.sydelia.wifix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;

import com.sydelia.wifix.core.AppManager;
import com.sydelia.wifix.master.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Screen, network and device helpers shared by the screens.
 */
public class ActivityUtils {

	public static void setStatusBarColor(Activity activity, int colorRes) {
		// Window.setStatusBarColor exists only from API 21, so older devices keep their default
		// bar color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
		}
	}

	public static int dpToPx(Context context, int dp) {
		// applyDimension returns a float, and the cast truncates toward zero. For example, 10 dp
		// at density 1.5 gives 15, and 3 dp at density 1.33 gives 3.99, which becomes 3.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Opens the mobile data settings.
	 */
	public static void openSettings(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = connectivity(context).getActiveNetworkInfo();
		// A null active network means no connection at all; when a network is present it must also
		// report connected.
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		// Lookup by type can give null on a device without that radio, and the null check treats
		// that as not connected.
		NetworkInfo info = connectivity(context).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	public static boolean isMobileConnected(Context context) {
		NetworkInfo info = connectivity(context).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return info != null && info.isConnected();
	}

	private static ConnectivityManager connectivity(Context context) {
		// The service is taken from the application context, so the lookup does not hold on to an
		// activity passed as context.
		return (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static void exitApp(Activity activity) {
		// Finishes only the given activity; any other activities in the task are left as they are.
		activity.finish();
	}

	/**
	 * Whether the app's server answers over the current connection. Runs on the calling thread, so
	 * it must not be called on the UI thread.
	 */
	public static boolean isInternetReachable() {
		try {
			URL url = new URL(AppManager.getInstance().getContext().getString(R.string.server_url));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// Each timeout is 5000 ms, so an unresponsive server can cost about five seconds to
			// connect plus five more to read.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			try {
				// Any HTTP status counts as reachable, even 404 or 500; only -1, which means the
				// reply was not valid HTTP, or an exception gives false.
				return connection.getResponseCode() > 0;
			} finally {
				// disconnect runs whether reading the status succeeded or threw, before the outer
				// catch sees any exception.
				connection.disconnect();
			}
		} catch (Exception e) {
			// A malformed URL, a timeout and any other failure all end here alike; the exception
			// text is only logged at debug level.
			Logger.debug("server unreachable: " + e);
			return false;
		}
	}

	/**
	 * The device information the server issues a sid for.
	 */
	public static Map buildUploadMap(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		// Settings.Secure.getString can return null; HashMap accepts null values, so the key is
		// then present with a null value.
		map.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		map.put("brand", Build.BRAND);
		map.put("model", Build.MODEL);
		map.put("os_version", Build.VERSION.RELEASE);
		map.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
		// Locale.toString gives forms such as en_US, with the language and country joined by an
		// underscore.
		map.put("language", Locale.getDefault().toString());
		map.put("package", context.getPackageName());
		// The method returns a raw Map, so callers get no compile-time check that the keys and
		// values are Strings.
		return map;
	}
}
