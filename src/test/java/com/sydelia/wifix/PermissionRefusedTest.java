/*
 * Starts the entry activity by hand after AppHost.start and answers its permission requests by
 * calling onRequestPermissionsResult directly, with the request code the activity used. The
 * location request, code 133, is answered first with empty results, as Android does when a request
 * is interrupted, and then with a refusal. The Wi-Fi state request, code 134, is raised by the
 * toolbar switch once CHANGE_WIFI_STATE is denied. Every refusal must show a rationale dialog
 * whose positive button finishes the activity.
 */
package com.sydelia.wifix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.sydelia.wifix.master.R;
import com.sydelia.wifix.stubs.AppHost;
import com.sydelia.wifix.ui.activity.WifiXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Permission refused: the location and Wi-Fi permission requests answered as refused or interrupted. */
public class PermissionRefusedTest extends AppTestBase {

    @Test
    public void refusedPermissionsExitAndAnInterruptedRequestScans() throws Exception {
        AppHost.start();
        entry = Robolectric.buildActivity(WifiXEntryActivity.class).setup();
        WifiXEntryActivity activity = entry.get();
        ShadowActivity.PermissionsRequest location = shadowOf(activity).getLastRequestedPermission();
        assertEquals(133, location.requestCode);
        idleFor(1000);
        // No rows may appear while the location request is still unanswered.
        assertTrue("no scan without location", rows().isEmpty());

        // Empty result arrays are not treated as a refusal: the scan still runs and rows appear.
        activity.onRequestPermissionsResult(133, location.requestedPermissions, new int[0]);
        waitFor(() -> rows().size() > 2);

        activity.onRequestPermissionsResult(133, location.requestedPermissions, denied(location.requestedPermissions));
        exitThroughDialog(activity, R.string.text_location_permission_rationale);

        // The finishing flag is reset so the second refusal can be seen to finish the activity
        // again.
        shadowOf(activity).resetIsFinishing();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CHANGE_WIFI_STATE);
        // With Wi-Fi off and the permission denied, a click on the toolbar switch must request it
        // with code 134.
        radio().switchWifi(false);
        idleFor(1000);
        activity.findViewById(R.id.toolbar_menu).performClick();
        ShadowActivity.PermissionsRequest wifi = shadowOf(activity).getLastRequestedPermission();
        assertEquals(134, wifi.requestCode);
        activity.onRequestPermissionsResult(134, wifi.requestedPermissions, denied(wifi.requestedPermissions));
        exitThroughDialog(activity, R.string.text_wifi_state_permission_rationale);
    }

    private static int[] denied(String[] permissions) {
        int[] results = new int[permissions.length];
        // One DENIED entry for each requested permission, so the results array matches the
        // requested one in length.
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        return results;
    }

    /** The latest dialog says why the permission is needed, and its button closes the app. */
    private static void exitThroughDialog(WifiXEntryActivity activity, int message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The activity must stay open until the dialog's button is pressed.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted click work so that finishing has taken effect before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
