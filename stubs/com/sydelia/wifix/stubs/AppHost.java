// Does the host's part that a device does for the installed app, and no more: a fresh process
// (the app's singletons and static state reset), the manifest's normal permissions granted at
// install (plus the runtime ones the user allows), Play services' advertising-id service answered
// as unbindable as on a device without Play services, then the
// application created and the stand-in radio powered. Run with @LazyApplication(LazyLoad.ON) so
// that this happens before WifixApplication.onCreate.
package com.sydelia.wifix.stubs;

import android.Manifest;
import android.app.Application;
import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sydelia.wifix.data.AppState;
import com.sydelia.wifix.data.ConnectionManager;
import com.sydelia.wifix.data.HotspotCache;
import com.sydelia.wifix.data.entity.ApInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class AppHost {
    /** The port of the app's server URL setting (R.string.server_url). */
    public static final int SERVER_PORT = 8642;
    static final String[] NORMAL_PERMISSIONS = {Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE};
    /** The app's singletons, each holding its one instance in a static field named instance. */
    static final String[] SINGLETONS = {"util.WifiHelper", "data.ConnectionManager",
            "ui.notification.NotificationController", "util.LocationHelper", "core.AppManager",
            "data.crypto.AesEncryptor", "data.crypto.AesDecryptor", "data.crypto.CipherService"};

    private static WifixServer server;

    /** Starts the stand-in server with no data, in place of the last one. */
    public static WifixServer newServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = WifixServer.start(SERVER_PORT);
        return server;
    }

    /**
     * Starts the app's process: grants the normal permissions and the given runtime ones, creates
     * the application and powers the radio. The server keeps running across starts.
     */
    public static Application start(String... allowedPermissions) throws Exception {
        resetProcess();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        Object shadow = Shadow.extract(instrumentation);
        Method grant = shadow.getClass().getDeclaredMethod("grantPermissions", String[].class);
        grant.setAccessible(true);
        grant.invoke(shadow, (Object) NORMAL_PERMISSIONS);
        grant.invoke(shadow, (Object) allowedPermissions);
        Method unbindable = shadow.getClass().getDeclaredMethod("declareActionUnbindable", String.class);
        unbindable.setAccessible(true);
        unbindable.invoke(shadow, "com.google.android.gms.ads.identifier.service.START");
        Application app = RuntimeEnvironment.getApplication();
        ShadowRadio.install(app);
        return app;
    }

    /** A new process has none of the last one's singletons and static state. */
    static void resetProcess() throws Exception {
        Field connector = ConnectionManager.class.getDeclaredField("instance");
        connector.setAccessible(true);
        if (connector.get(null) != null) {
            ((ConnectionManager) connector.get(null)).stopConnect();
        }
        // Only the classes named in SINGLETONS and the AppState fields set below are reset. A new
        // process on a device differs: there, every class's static state starts afresh.
        for (String name : SINGLETONS) {
            Field instance = Class.forName("com.sydelia.wifix." + name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        AppState.connectCount = 0;
        AppState.longitude = null;
        AppState.latitude = null;
        AppState.hotspotCache = new HotspotCache();
        AppState.currentHotspot = new ApInfo();
        AppState.hotspotList = new ArrayList();
    }
}
