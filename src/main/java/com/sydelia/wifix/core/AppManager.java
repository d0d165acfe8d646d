/*
 * Keeps one shared AppManager, made on the first getInstance call, and the application context
 * that init stores. init must run first, or getContext returns null.
 */
package com.sydelia.wifix.core;

import android.app.Application;
import android.content.Context;

import com.sydelia.wifix.data.CacheConfig;

/**
 * Sets up what the app needs before any screen opens, and keeps the application context for code
 * that has none at hand.
 */
public class AppManager {
	private static AppManager instance;
	private Context context;

	private AppManager() {
	}

	public static AppManager getInstance() {
		if (instance == null) {
			synchronized (AppManager.class) {
				// The second null check inside the lock stops two threads that both saw null from
				// each making an instance.
				if (instance == null) {
					instance = new AppManager();
				}
			}
		}
		return instance;
	}

	public void init(Application application) {
		context = application.getApplicationContext();
		CacheConfig.initCachePath(context);
	}

	public Context getContext() {
		return context;
	}
}
