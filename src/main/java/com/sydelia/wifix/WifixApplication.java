/*
 * Initialises analytics and the app manager at process start, then records an app-start event.
 */
package com.sydelia.wifix;

import android.app.Application;

import com.sydelia.wifix.analytics.AnalyticsHub;
import com.sydelia.wifix.core.AppManager;
import com.sydelia.wifix.util.Logger;

public class WifixApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		// Must run before logAppStart, which uses trackers that stay null until init.
		AnalyticsHub.getInstance().init(this);

		AppManager.getInstance().init(this);
		AnalyticsHub.getInstance().logAppStart();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		Logger.debug("onTerminate");
	}
}
