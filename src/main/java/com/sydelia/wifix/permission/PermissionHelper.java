/*
 * Narrows the requested permissions to those not yet granted, asks Android only for those, and
 * turns the outcome into exactly one listener call. The listener must be set before
 * requestPermissions is called. The activity must pass its onRequestPermissionsResult here so the
 * same request code comes back.
 */
package com.sydelia.wifix.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks Android for the permissions that are not granted yet and reports the outcome to the
 * listener. The activity hands its onRequestPermissionsResult on to this helper.
 */
public class PermissionHelper {
	private Activity activity;
	private ConnectStateListener listener;

	public PermissionHelper(Activity activity) {
		this.activity = activity;
	}

	public void setListener(ConnectStateListener listener) {
		this.listener = listener;
	}

	/**
	 * When every permission is already granted, onGranted runs at once and Android is not asked.
	 */
	public void requestPermissions(String[] permissions, int requestCode) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// An empty permissions array also ends here, so it counts as granted without showing any
		// dialog.
		if (missing.isEmpty()) {
			listener.onGranted(requestCode);
		} else {
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
		}
	}

	/**
	 * The first refused permission decides between onDenied and onDeniedForever.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Android hands back empty arrays when a request is interrupted. This goes to
		// onInterrupted instead of counting as granted.
		if (grantResults.length == 0) {
			listener.onInterrupted(requestCode);
			return;
		}
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				// A true rationale flag means Android will still show the dialog next time, so the
				// refusal is onDenied; false maps to onDeniedForever.
				if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
					listener.onDenied(requestCode);
				} else {
					listener.onDeniedForever(requestCode);
				}
				return;
			}
		}
		listener.onGranted(requestCode);
	}
}
