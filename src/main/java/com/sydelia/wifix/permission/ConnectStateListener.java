package com.sydelia.wifix.permission;

/**
 * The outcome of a permission request, with its request code.
 */
public interface ConnectStateListener {
	/**
	 * Every permission is granted.
	 */
	void onSuccess(int requestCode);

	/**
	 * Refused, and Android may still ask again.
	 */
	void onRetry(int requestCode);

	/**
	 * Refused for good.
	 */
	void onDisconnect(int requestCode);

	/**
	 * The request was interrupted and came back with no results.
	 */
	void onTimeout(int requestCode);
}
