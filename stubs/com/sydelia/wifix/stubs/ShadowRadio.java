// Stands for the device's Wi-Fi radio and its system service, which are not rebuilt here: a
// Robolectric shadow of WifiManager, registered for all tests in robolectric.properties. The nearby
// networks (SSID, BSSID, capabilities, level, real password) come from stubs/networks.csv; a saved
// network connects only when its key matches the network's password, and every change is announced
// with the broadcasts a device sends, delivered on the main looper.
package com.sydelia.wifix.stubs;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Pair;

import com.google.common.net.InetAddresses;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(WifiManager.class)
public class ShadowRadio extends ShadowWifiManager {

    /** One access point in range, as listed in the data file. */
    record Ap(String ssid, String bssid, String capabilities, int level, String password) {
    }

    /** The access points in range, read once from the data file (path relative to the project root). */
    static final List<Ap> NEARBY = read("stubs/networks.csv");

    /** Saved networks by network id; ids start at 1. */
    private final Map<Integer, WifiConfiguration> networks = new LinkedHashMap<>();
    private int nextId = 1;
    /** The saved network the radio is connected to, null when not connected. Main thread only. */
    private WifiConfiguration connected;

    /** The radio of the running application. */
    public static ShadowRadio radio() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE));
    }

    /**
     * Powers the radio up for the application: its current state (enabled) becomes the sticky
     * WIFI_STATE_CHANGED broadcast that a receiver registered later gets, as on a device. Call it
     * before the first activity starts.
     */
    public static ShadowRadio install(Application app) {
        ShadowRadio radio = Shadow.extract(app.getSystemService(Context.WIFI_SERVICE));
        app.sendStickyBroadcast(stateIntent(radio.getWifiState(), WifiManager.WIFI_STATE_UNKNOWN));
        return radio;
    }

    /** Saves a network as the user would in the system settings and returns its network id. */
    public int configure(String ssid, String password) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quoted(ssid);
        Ap ap = strongest(ssid);
        if (password.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (ap != null && ap.capabilities().contains("WEP")) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepKeys[0] = quoted(password);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.preSharedKey = quoted(password);
        }
        return addNetwork(config);
    }

    /** The SSID (without quotes) of the network the radio is connected to, or null. */
    public String connectedSsid() {
        return connected == null ? null : unquoted(connected.SSID);
    }

    /** Turns Wi-Fi on or off as the user does in the system settings. */
    public void switchWifi(boolean on) {
        setWifiEnabled(on);
    }

    @Implementation
    @Override
    protected boolean setWifiEnabled(boolean enabled) {
        int target = enabled ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED;
        if (getWifiState() != target) {
            onMain(() -> {
                if (!enabled) {
                    drop();
                }
                moveTo(enabled ? WifiManager.WIFI_STATE_ENABLING : WifiManager.WIFI_STATE_DISABLING);
            });
            new Handler(Looper.getMainLooper()).post(() -> moveTo(target));
        }
        return true;
    }

    /** The state is read and set under the radio's lock, as the app's threads and the system's share it. */
    @Implementation
    @Override
    protected synchronized int getWifiState() {
        return super.getWifiState();
    }

    @Override
    public synchronized void setWifiState(int wifiState) {
        super.setWifiState(wifiState);
    }

    @Implementation
    @Override
    protected List<ScanResult> getScanResults() {
        List<ScanResult> results = new ArrayList<>();
        if (getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            for (Ap ap : NEARBY) {
                // Only SSID, BSSID, capabilities and level are filled, and frequency and timestamp
                // stay 0. A device's scan results differ, as they carry the channel frequency and
                // when the access point was seen.
                ScanResult result = new ScanResult();
                result.SSID = ap.ssid();
                result.BSSID = ap.bssid();
                result.capabilities = ap.capabilities();
                result.level = ap.level();
                results.add(result);
            }
        }
        return results;
    }

    @Implementation
    @Override
    protected synchronized List<WifiConfiguration> getConfiguredNetworks() {
        List<WifiConfiguration> copies = new ArrayList<>();
        for (WifiConfiguration config : networks.values()) {
            copies.add(new WifiConfiguration(config));
        }
        return copies;
    }

    /** Saves a copy; a configuration with the key of a saved one (SSID and security) updates it. */
    @Implementation
    @Override
    protected synchronized int addNetwork(WifiConfiguration config) {
        WifiConfiguration saved = new WifiConfiguration(config);
        saved.networkId = nextId;
        for (WifiConfiguration old : networks.values()) {
            if (old.getKey().equals(saved.getKey())) {
                saved.networkId = old.networkId;
            }
        }
        if (saved.networkId == nextId) {
            nextId++;
        }
        networks.put(saved.networkId, saved);
        return saved.networkId;
    }

    @Implementation
    @Override
    protected synchronized boolean removeNetwork(int netId) {
        onMain(() -> dropIfConnectedTo(netId));
        return networks.remove(netId) != null;
    }

    @Implementation
    @Override
    protected synchronized boolean enableNetwork(int netId, boolean attemptConnect) {
        WifiConfiguration config = networks.get(netId);
        if (config == null) {
            return false;
        }
        super.enableNetwork(netId, attemptConnect);
        if (attemptConnect) {
            onMain(() -> join(config));
        }
        return true;
    }

    @Implementation
    @Override
    protected synchronized boolean disableNetwork(int netId) {
        super.disableNetwork(netId);
        onMain(() -> dropIfConnectedTo(netId));
        return networks.containsKey(netId);
    }

    /** Connects again to the network enabled last. */
    @Implementation
    @Override
    protected synchronized boolean reconnect() {
        Pair<Integer, Boolean> last = getLastEnabledNetwork();
        WifiConfiguration config = last == null ? null : networks.get(last.first);
        if (config == null) {
            return false;
        }
        onMain(() -> join(config));
        return true;
    }

    @Implementation
    protected boolean disconnect() {
        onMain(this::drop);
        return true;
    }

    /**
     * Drops any connection, then connects to the strongest access point of the network when the
     * configured key matches its password: connection info, CONNECTED wifi network and the
     * NETWORK_STATE_CHANGED broadcast. A wrong key gives the authentication error, a network out of
     * range the FAILED network state.
     */
    private void join(WifiConfiguration config) {
        drop();
        if (getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
            return;
        }
        Ap ap = strongest(unquoted(config.SSID));
        if (ap == null) {
            Intent failed = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            failed.putExtra(WifiManager.EXTRA_NETWORK_INFO, setWifiNetwork(NetworkInfo.DetailedState.FAILED, true));
            RuntimeEnvironment.getApplication().sendBroadcast(failed);
            return;
        }
        String key = ap.capabilities().contains("WPA") ? config.preSharedKey
                : ap.capabilities().contains("WEP") ? config.wepKeys[0] : "";
        if (!ap.password().equals(unquoted(key))) {
            Intent refused = new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            refused.putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) SupplicantState.DISCONNECTED);
            refused.putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING);
            RuntimeEnvironment.getApplication().sendBroadcast(refused);
            return;
        }
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowInfo = Shadow.extract(info);
        shadowInfo.setSSID(ap.ssid());
        shadowInfo.setBSSID(ap.bssid());
        shadowInfo.setNetworkId(config.networkId);
        shadowInfo.setRssi(ap.level());
        // Every connection gets the same fixed IP address. On a device, the joined network assigns
        // the address.
        shadowInfo.setInetAddress(InetAddresses.forString("192.168.1.100"));
        shadowInfo.setSupplicantState(SupplicantState.COMPLETED);
        setConnectionInfo(info);
        connected = config;
        NetworkInfo network = setWifiNetwork(NetworkInfo.DetailedState.CONNECTED, true);
        Intent joined = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        joined.putExtra(WifiManager.EXTRA_NETWORK_INFO, network);
        joined.putExtra(WifiManager.EXTRA_BSSID, ap.bssid());
        joined.putExtra(WifiManager.EXTRA_WIFI_INFO, info);
        RuntimeEnvironment.getApplication().sendBroadcast(joined);
    }

    /** Ends the connection, if any, with a DISCONNECTED network state broadcast (no BSSID). */
    private void drop() {
        if (connected == null) {
            return;
        }
        connected = null;
        WifiInfo info = ShadowWifiInfo.newInstance();
        ((ShadowWifiInfo) Shadow.extract(info)).setSupplicantState(SupplicantState.DISCONNECTED);
        setConnectionInfo(info);
        Intent dropped = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        dropped.putExtra(WifiManager.EXTRA_NETWORK_INFO, setWifiNetwork(NetworkInfo.DetailedState.DISCONNECTED, true));
        RuntimeEnvironment.getApplication().sendBroadcast(dropped);
    }

    private void dropIfConnectedTo(int netId) {
        if (connected != null && connected.networkId == netId) {
            drop();
        }
    }

    /** Sets the Wi-Fi state and announces it with the sticky WIFI_STATE_CHANGED broadcast. */
    private void moveTo(int state) {
        int previous = getWifiState();
        setWifiState(state);
        if (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_DISABLED) {
            setWifiNetwork(NetworkInfo.DetailedState.DISCONNECTED, state == WifiManager.WIFI_STATE_ENABLED);
        }
        RuntimeEnvironment.getApplication().sendStickyBroadcast(stateIntent(state, previous));
    }

    /**
     * Makes a wifi NetworkInfo in this state the one ConnectivityManager reports; a connected one is
     * also the active network, and on leaving it the mobile network becomes active again.
     */
    private static NetworkInfo setWifiNetwork(NetworkInfo.DetailedState state, boolean available) {
        boolean isConnected = state == NetworkInfo.DetailedState.CONNECTED;
        NetworkInfo network = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, available, isConnected);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadowManager = Shadow.extract(manager);
        NetworkInfo active = manager.getActiveNetworkInfo();
        if (isConnected) {
            shadowManager.setActiveNetworkInfo(network);
        } else {
            if (active != null && active.getType() == ConnectivityManager.TYPE_WIFI) {
                shadowManager.setActiveNetworkInfo(manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
            }
            shadowManager.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        }
        return network;
    }

    private static Intent stateIntent(int state, int previous) {
        Intent intent = new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_WIFI_STATE, state);
        intent.putExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, previous);
        return intent;
    }

    /** The strongest access point in range with this SSID, or null. */
    private static Ap strongest(String ssid) {
        Ap best = null;
        for (Ap ap : NEARBY) {
            if (ap.ssid().equals(ssid) && (best == null || ap.level() > best.level())) {
                best = ap;
            }
        }
        return best;
    }

    /** Runs on the main looper: at once on the main thread, else posted to it (the app calls from workers). */
    private static void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    private static String quoted(String text) {
        return "\"" + text + "\"";
    }

    private static String unquoted(String text) {
        return text == null ? null : text.replaceAll("^\"|\"$", "");
    }

    private static List<Ap> read(String path) {
        try {
            List<Ap> nearby = new ArrayList<>();
            for (String line : Files.readAllLines(Paths.get(path))) {
                if (!line.startsWith("#")) {
                    String[] f = line.split(",", 5);
                    nearby.add(new Ap(f[0], f[1], f[2], Integer.parseInt(f[3]), f[4]));
                }
            }
            return nearby;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
