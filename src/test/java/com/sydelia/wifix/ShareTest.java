/*
 * Shares the connected network's password through two routes, the header button and the share
 * intent the notification sends, then runs the result screen that the dialog starts. connect saves
 * and enables a network and waits for the header to name it. confirmShare types a password, checks
 * for a start_type 97 intent, and builds WifiXResultActivity from it so that the
 * connect-and-upload path runs. The server's stored passwords and reports show what reached it.
 */
package com.sydelia.wifix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sydelia.wifix.data.crypto.AesDecryptor;
import com.sydelia.wifix.master.R;
import com.sydelia.wifix.ui.activity.WifiXEntryActivity;
import com.sydelia.wifix.ui.activity.WifiXResultActivity;
import com.sydelia.wifix.ui.widget.PasswordDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Share a password: sharing the connected network's password. */
public class ShareTest extends AppTestBase {
    /**
     * The BSSID under which the server files the CoffeeCorner passwords.
     */
    static final String BSSID = "02:5a:11:00:00:02";

    @Test
    public void headerShareStoresTheEncryptedPassword() throws Exception {
        launch();
        connect("CoffeeCorner", "latte2024");
        entry.get().findViewById(R.id.button_share_on_connected_header).performClick();
        confirmShare("latte2024");
        // The success toast is the signal that the upload finished.
        waitFor(() -> string(R.string.text_share_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("CoffeeCorner", radio().connectedSsid());
        List<String> held = server.passwords("CoffeeCorner", BSSID);
        assertEquals(1, held.size());
        // The server holds ciphertext, not the typed password, and AesDecryptor turns it back into
        // latte2024.
        assertNotEquals("latte2024", held.get(0));
        assertEquals("latte2024", AesDecryptor.getInstance().decrypt(held.get(0)));
    }

    @Test
    public void notificationShareWithAWrongPasswordUploadsNothing() throws Exception {
        launch();
        // The same call type -8 as the notification's share button, delivered straight to the main
        // screen.
        Intent share = new Intent(entry.get(), WifiXEntryActivity.class).putExtra("wifix_call_type", -8);
        entry.newIntent(share);
        // While nothing is connected, the share intent must not open a PasswordDialog.
        assertFalse("no dialog while not connected", ShadowDialog.getLatestDialog() instanceof PasswordDialog);
        connect("CoffeeCorner", "latte2024");
        entry.newIntent(share);
        // latte2025 differs from the saved latte2024, so the result screen cannot connect with it.
        confirmShare("latte2025");
        waitFor(() -> string(R.string.text_connect_failure).equals(ShadowToast.getTextOfLatestToast()));
        // A failed connect uploads nothing but sends one report for the SSID with type 0.
        assertEquals(List.of(), server.passwords("CoffeeCorner", BSSID));
        assertEquals("CoffeeCorner", server.reports().get(0).ssid());
        assertEquals(0, server.reports().get(0).type());
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** Saves the network and connects the radio to it; the header shows it as connected. */
    private void connect(String ssid, String password) throws Exception {
        wifi().enableNetwork(radio().configure(ssid, password), true);
        TextView info = (TextView) entry.get().findViewById(R.id.text_connected_info);
        // The header reads like "CoffeeCorner connected", so waiting for the visible text to start
        // with the SSID and a space means the app has seen the connection.
        waitFor(() -> info.isShown() && info.getText().toString().startsWith(ssid + " "));
    }

    /** Types the password into the share dialog, confirms, and opens the result screen it starts. */
    private ActivityController<WifiXResultActivity> confirmShare(String password) {
        PasswordDialog dialog = (PasswordDialog) ShadowDialog.getLatestDialog();
        // The dialog is recognised as the share dialog by its positive button's label.
        assertEquals(string(R.string.dialog_share), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        ((EditText) dialog.findViewById(R.id.dialog_password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        // Sharing must start the result screen with start_type 97.
        Intent intent = shadowOf(entry.get()).getNextStartedActivity();
        assertEquals(97, intent.getIntExtra("start_type", -1));
        return Robolectric.buildActivity(WifiXResultActivity.class, intent).setup();
    }
}
