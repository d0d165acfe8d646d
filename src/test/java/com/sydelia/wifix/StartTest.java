/*
 * Starts the app through its manifest and checks the first screen, then checks that analytics
 * calls reach both Google Analytics and Facebook App Events. Google Analytics hits are read from
 * the hits2 table of its local database, where hits wait until they are sent. Facebook events are
 * read from the SDK's debug log captured by ShadowLog.
 */
package com.sydelia.wifix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.sydelia.wifix.analytics.AnalyticsHub;
import com.sydelia.wifix.master.R;
import com.sydelia.wifix.service.WiFiService;
import com.sydelia.wifix.stubs.AppHost;
import com.sydelia.wifix.ui.activity.WifiXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTestBase {

    /** Start: the manifest's application and launcher open the main screen. */
    @Test
    public void startOpensTheMainScreenThroughTheManifest() throws Exception {
        // AppHost.start returns the application object created from the manifest, which must be
        // WifixApplication.
        Application app = AppHost.start();
        assertTrue(app instanceof WifixApplication);
        // The package manager resolves the launcher intent, so the manifest must route it to
        // WifiXEntryActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WifiXEntryActivity.class.getName(), launcher.getComponent().getClassName());

        WifiXEntryActivity activity = Robolectric.buildActivity(WifiXEntryActivity.class, launcher).setup().get();
        // A dialog is already showing once setup completes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("WifiX", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        View switchIcon = activity.findViewById(R.id.toolbar_menu);
        assertEquals(R.drawable.wifi_switch_on, shadowOf(switchIcon.getBackground()).getCreatedFromResId());
        StickyListHeadersListView list = (StickyListHeadersListView) activity.findViewById(R.id.wifi_list);
        // The list holds one header view, the not-connected header, which is visible.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_header_not_connected).getVisibility());
        // Opening the main screen must also have started WiFiService.
        assertEquals(WiFiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Analytics: the start and every AnalyticsHub call reach Google Analytics and Facebook App Events. */
    @Test
    public void analyticsCallsReachBothServices() throws Exception {
        launch();
        // Debug logging makes every App Event appear in the log, where it is checked below.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        FacebookSdk.setIsDebugEnabled(true);
        AnalyticsHub hub = AnalyticsHub.getInstance();
        hub.logHotspotClick("X1");
        hub.logQueryResult(2, 1.5f);
        hub.logShareBehavior("X_SHARE", null);
        hub.logConnectBehavior("X_CONNECT");
        hub.logSwitchBehavior("X_SWITCH", "ON");
        hub.logUserBehavior("X_USER");
        hub.logOtherBehavior("X_OTHER", null);
        hub.logAppExecution("X_EXECUTION", "V");
        hub.logScanResult(4);
        // logHotspotClick, logQueryResult and logScanResult send their own fixed action names; the
        // other calls send the name they are given.
        String[] actions = {"LJ_CLICK_HOTSPOT", "LJ_QUERY_RESULT", "X_SHARE", "X_CONNECT", "X_SWITCH",
                "X_USER", "X_OTHER", "X_EXECUTION", "LJ_SCAN_RESULT"};
        // The wait needs the last call's hit and at least 12 hits, which is the nine calls plus
        // three more, so that every hit is stored before checking.
        waitFor(() -> String.join("\n", analyticsHits()).contains("ea=LJ_SCAN_RESULT&")
                && analyticsHits().size() >= 3 + actions.length);
        String hits = String.join("\n", analyticsHits());
        assertTrue(hits.contains("ea=LJ_APP_START&"));
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            events.append(item.msg).append('\n');
        }
        for (String action : actions) {
            // The trailing & keeps one action name from matching a longer one that starts with it.
            assertTrue(action, hits.contains("ea=" + action + "&"));
            // App Events write the event name as a JSON field _eventName in the log line.
            assertTrue(action, events.toString().contains("\"_eventName\":\"" + action + "\""));
        }
    }

    /** The hits Google Analytics keeps in its store until it can send them. */
    private static List<String> analyticsHits() {
        List<String> hits = new ArrayList<>();
        String path = RuntimeEnvironment.getApplication().getDatabasePath("google_analytics_v4.db").getPath();
        // Opened read-only so the test leaves the hit store untouched.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT hit_string FROM hits2", null)) {
            while (cursor.moveToNext()) {
                hits.add(cursor.getString(0));
            }
        } finally {
            // The cursor is closed by try-with-resources, and the database in finally, even if the
            // query throws.
            db.close();
        }
        return hits;
    }
}
