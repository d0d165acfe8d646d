package com.sydelia.wifix.permission;

/**
 * The outcome of a permission request, with its request code.
 */
public interface ConnectStateListener {
	/**
	 * Every permission is granted.
	 */
	void onGranted(int requestCode);

	/**
	 * Refused, and Android may still ask again.
	 */
	void onDenied(int requestCode);

	/**
	 * Refused for good.
	 */
	void onDeniedForever(int requestCode);

	/**
	 * The request was interrupted and came back with no results.
	 */
	void onInterrupted(int requestCode);
}
