package com.sydelia.wifix.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sydelia.wifix.data.AppState;
import com.sydelia.wifix.data.CacheConfig;
import com.sydelia.wifix.data.HotspotCache;
import com.sydelia.wifix.data.crypto.CipherService;
import com.sydelia.wifix.data.entity.WifiHotspots;
import com.sydelia.wifix.request.connect.ConnectRequest;
import com.sydelia.wifix.request.connect.HotspotConnector;
import com.sydelia.wifix.request.secure.SecureCmdRequest;
import com.sydelia.wifix.request.submit.HotspotSubmitTask;
import com.sydelia.wifix.request.wifilist.WifiListRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Handle most operations about wifi.
 * <p/>
 * You must init the helper before use it with init method
 */
public class WifiHelper {

    /**
     * Created lazily by getInstance; init must still run before the methods that check the inited
     * flag.
     */
    private static WifiHelper instance;
    /**
     * Last scan results, written by ScanTask on its worker thread. securityType reads them when
     * building configurations, so before any scan every network counts as open.
     */
    List scanResults;
    /**
     * Cached saved networks. ScanTask, findNetworkId and forgetNetwork always reload it, and
     * forgetNetwork drops it after removing; findConfiguredNetwork fetches it only while it is null.
     */
    List configuredNetworks;
    WifiManager wifiManager;
    private boolean inited = false;
    private Context appContext;

    private WifiHelper() {
    }

    /**
     * @return the wifi signal level match to rssi
     */
    public static int rssiToLevel(int rssi, int numLevels) {
        // Linear scale between -100 and -55 dBm. For example, rssi -70 with 5 levels gives (30 *
        // 4) / 45 = 2.67, cast down to 2.
        if (rssi <= -100) {
            return 0;
        } else if (rssi >= -55) {
            return numLevels - 1;
        } else {
            return (int) ((float) (rssi - (-100)) * (numLevels - 1) / (-55 - (-100)));
        }
    }


    // 0 = open, 1 = WEP, 2 = WPA, taken from the matching scan result
    private static int securityType(List scans, String ssid, String bssid) {
        int result = 0;
        if (scans != null) {
            for (int i = 0; i < scans.size(); i++) {
                ScanResult scan = (ScanResult) scans.get(i);
                if (ssid.equals(scan.SSID) && bssid.equals(scan.BSSID)) {
                    String capabilities = scan.capabilities.toLowerCase(Locale.getDefault());


                    // WEP is tested after WPA, so capabilities naming both give 1. With several
                    // matching scans, the last one decides.
                    if (-1 != capabilities.indexOf("wpa")) {
                        result = 2;
                    }
                    if (-1 != capabilities.indexOf("wep")) {
                        result = 1;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Search the wifi config which have the ssid in configNetworks
     *
     * @param ssid the ssid of the target WifiConfiguration
     * @return the searched result ,if the WifiConfiguration is not found it will be null
     */
    private WifiConfiguration findConfiguredNetwork(String ssid) {

        if (configuredNetworks == null) {
            configuredNetworks = wifiManager.getConfiguredNetworks();
        }
        WifiConfiguration result = null;
        for (int i = 0; configuredNetworks != null && i < configuredNetworks.size(); i++) {
            // Saved SSIDs are stored wrapped in double quotes, so the quotes are stripped before
            // comparing with the plain ssid. The first match wins.
            if (ssid.equals(((WifiConfiguration) configuredNetworks.get(i)).SSID.replace("\"", "").trim())) {
                result = (WifiConfiguration) configuredNetworks.get(i);
                break;
            }
        }

        return result;
    }

    /**
     * Get the only one instance this class
     *
     * @return the only one instance this class
     */
    public static WifiHelper getInstance() {
        // Checked twice so that only callers arriving before creation take the lock.
        if (instance == null) {
            synchronized (WifiHelper.class) {
                if (instance == null)
                    instance = new WifiHelper();
            }
        }
        return instance;
    }

    /**
     * Convert a list of ScanResult to a list of WifiHotspots
     * and create some additional informations used in the app
     */
    public static List toHotspots(List scanResults) {
        List hotspots = new ArrayList();

        for (int i = 0; i < scanResults.size(); i++) {
            WifiHotspots hotspot = new WifiHotspots();
            // The index is the position in the scan list; submitHotspots reassigns it before
            // upload.
            hotspot.setIndex(i);
            hotspot.setSsid(((ScanResult) scanResults.get(i)).SSID);
            hotspot.setBssid(((ScanResult) scanResults.get(i)).BSSID);
            // Five levels, so the level is 0 to 4.
            hotspot.setLevel(rssiToLevel(((ScanResult) scanResults.get(i)).level, 5));
            // Looks the scan up again in the whole list by ssid and bssid; with repeated entries
            // the last match sets the type.
            hotspot.setSecurityType(securityType(scanResults, ((ScanResult) scanResults.get(i)).SSID, ((ScanResult) scanResults.get(i)).BSSID));

            hotspots.add(hotspot);
        }

        return hotspots;
    }


    public static void connectFromActivity(final Activity context, final WifiHotspots hotspot, final int type, final ResultListener callback) {
        final Context appCtx = context.getApplicationContext();

        // The value decoded here is the sid that SidSaver encodes after uploadMapDefault.
        HotspotConnector connector = new HotspotConnector(appCtx, CipherService.getInstance().decode(CacheConfig.cachePath));
        ConnectRequest connectRequest = new ConnectRequest(connector);
        connectRequest.ssid = hotspot.getSsid();
        connectRequest.bssid = hotspot.getBssid();
        connectRequest.type = type;
        // Only the first password is sent, so the hotspot needs at least one.
        connectRequest.password = hotspot.getPasswords().get(0);
        connector.setRequest(connectRequest);
        connector.execute(new ConnectCallback(context, appCtx, callback));
    }


    /**
     * Submit a single hotspot to the server
     */
    public static void submitHotspot(final Context context, final WifiHotspots hotspot, final ResultListener listener) {
        final Context appCtx = context.getApplicationContext();

        new HotspotSubmitTask(appCtx, CipherService.getInstance().decode(CacheConfig.cachePath), hotspot).execute(new MapRetryCallback(context, appCtx, listener));
    }


    /**
     * Index the hotspots by position and submit them to the server
     */
    public static void submitHotspots(final Context context, final List hotspots, final ResultListener callback) {
        final Context appCtx = context.getApplicationContext();

        // Overwrites any earlier index, such as the one from toHotspots, with the position in this
        // list.
        for (int i = 0; i < hotspots.size(); i++) {
            ((WifiHotspots) hotspots.get(i)).setIndex(i);
        }

        new WifiListRequest(appCtx, CipherService.getInstance().decode(CacheConfig.cachePath), hotspots).execute(new UploadRetryCallback(context, appCtx, callback));
    }


    /**
     * Upload a map and store the returned sid
     */
    public static void uploadMapDefault(final Context context, final Map map) {
        uploadMap(context, map, new SidSaver());
    }


    /**
     * upload a map to the server
     *
     * @param callback the function is called after upload is complete
     */
    public static void uploadMap(final Context context, final Map map, final ResultListener callback) {
        final Context appCtx = context.getApplicationContext();

        new SecureCmdRequest(appCtx, map).execute(new CallbackAdapter(callback));
    }


    /**
     * Copy the cached passwords onto the matching hotspots, or onto the
     * matching child when the bssid differs
     */
    public static void mergeHotspotStates(HotspotCache cache, List hotspots) {
        for (int i = 0; i < hotspots.size(); i++) {
            // The cache is keyed by ssid only, so one cached entry serves every hotspot with that
            // name.
            WifiHotspots cached = cache.getHotspot(((WifiHotspots) hotspots.get(i)).getSsid());


            // A matching bssid copies onto the hotspot itself; otherwise onto the child with that
            // bssid, and nothing changes if no child matches. Children come from mergeDuplicates.
            if (cached != null)
                if (((WifiHotspots) hotspots.get(i)).getBssid().equals(cached.getBssid())) {
                    ((WifiHotspots) hotspots.get(i)).setPasswords(cached.getPasswords());
                } else {
                    List children = ((WifiHotspots) hotspots.get(i)).getChildren();


                    for (int j = 0; j < children.size(); j++) {
                        if (((WifiHotspots) children.get(j)).getBssid().equals(cached.getBssid())) {
                            ((WifiHotspots) children.get(j)).setPasswords(cached.getPasswords());
                        }
                    }
                }
        }
    }


    /**
     * Check whether the connected wifi info represents the hotspot
     *
     * @return true if the wifi info represents the hotspot else
     * false
     */
    public static boolean isConnectedTo(WifiInfo connectedInfo, WifiHotspots hotspot) {
        boolean result = false;

        if (connectedInfo != null) {
            String ssid = connectedInfo.getSSID();

            // The reported SSID is expected wrapped in double quotes; the first and last
            // characters are dropped before comparing.
            ssid = ssid.substring(1, ssid.length() - 1);
            if (hotspot.getSsid().equals(ssid)) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Remove hotspot which is connected
     */
    public static List removeConnected(List hotspots) {
        // Null when wifi is not connected, in which case the list is returned as it is.
        WifiInfo connectedInfo = WifiHelper.getInstance().getConnectedInfo();
        List result = new ArrayList();

        if (connectedInfo != null) {
            for (int i = 0; i < hotspots.size(); i++) {
                if (isConnectedTo(connectedInfo, (WifiHotspots) hotspots.get(i))) {
                    // Removes only the first match and also changes the caller's list; the result
                    // is a copy of it.
                    hotspots.remove(i);
                    break;
                }
            }
        }
        result.addAll(hotspots);


        return result;
    }


    public static boolean isWifiAvailable(Context context) {
        Context appCtx = context.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) appCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // This checks availability, not connection; getConnectedInfo checks the connection.
        return wifiNetInfo.isAvailable();
    }


    /**
     * Find or  create a ssid,bssid,password types of configuration
     *
     * @return a found or created config
     */
    private WifiConfiguration findOrBuildConfig(String ssid, String bssid, String password) {
        // Reuses a saved configuration for ssid when one exists, keeping its networkId; otherwise
        // a new one with networkId -1 comes back.
        return buildConfiguration(false, ssid, bssid, password);
    }


    /**
     * Merge hotspot which have the same ssid but different bssid
     */
    public static List mergeDuplicates(List hotspots) {
        List result = new ArrayList();

        // Consumes the input list, which is empty on return.
        while (hotspots.size() > 0) {
            WifiHotspots first = (WifiHotspots) hotspots.get(0);
            List similarity = new ArrayList();


            similarity.add(first);
            for (int j = 1; j < hotspots.size(); j++) {
                WifiHotspots other = (WifiHotspots) hotspots.get(j);


                // Same ssid after trim but a different bssid. An entry repeating the first one's
                // bssid is left for a later pass and comes out as a separate hotspot.
                if (first.getSsid().trim().equals(other.getSsid().trim()) && !first.getBssid().equals(other.getBssid())) {
                    similarity.add(other);
                }
            }
            hotspots.removeAll(similarity);
            if (similarity.size() > 1) {
                // Uses the hotspots' own ordering; the first after sorting becomes the parent and
                // the rest its children.
                Collections.sort(similarity);

                WifiHotspots parent = (WifiHotspots) similarity.get(0);


                similarity.remove(0);
                parent.setChildren(similarity);
                parent.refreshFromChildren();
                result.add(parent);
            } else {
                result.add(first);
            }

        }
        return result;
    }

    /**
     * Create a new configuration for connecting to different route with same ssid
     *
     * @return a new config
     */
    private WifiConfiguration buildNewConfig(String ssid, String bssid, String password) {
        // Always a fresh configuration, even when the ssid is already saved.
        return buildConfiguration(true, ssid, bssid, password);
    }


    /**
     * Save a list of hotspots to a static cache of AppState
     */
    public static void saveHotspots(List hotspots) {
        if (hotspots != null) {
            for (int i = 0; i < hotspots.size(); i++) {
                // Keyed by ssid, so a later hotspot with the same ssid replaces an earlier one.
                AppState.hotspotCache.putHotspot(((WifiHotspots) hotspots.get(i)).getSsid(), (WifiHotspots) hotspots.get(i));
            }
        }
    }

    /**
     * Filter a hotspot list base on the connectable value of each hotspot
     *
     * @param multiHotspots the hotspot you want to filter
     * @return the result of the filter operation
     */
    public static List filterConnectable(List multiHotspots) {
        List hotspots = new ArrayList();

        for (int i = 0; i < multiHotspots.size(); i++) {
            WifiHotspots hotspot = (WifiHotspots) multiHotspots.get(i);


            // Kept when open, when a password is known, or when the network is saved on the
            // device.
            if ((hotspot.getSecurityType() == 0 || hotspot.hasPassword() || hotspot.isSaved())) {
                hotspots.add(hotspot);
            }
        }
        return hotspots;
    }


    public int findNetworkId(WifiHotspots hotspot) {
        int result = -1;

        // Reloads the saved list every time, which also refreshes the cache used by
        // findConfiguredNetwork.
        configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (int i = 0; i < configuredNetworks.size(); i++) {
                if (hotspot.getSsid().equals(((WifiConfiguration) configuredNetworks.get(i)).SSID.replace("\"", "").trim())) {
                    result = ((WifiConfiguration) configuredNetworks.get(i)).networkId;
                    break;
                }
            }
        }

        return result;
    }


    /**
     * Add a config with given ssid,bssid and password and enable it.
     * If network is already added, only enable it.
     *
     * @param ssid     the ssid of the hotspot which you want to connect
     * @param bssid    the bssid of the hotspot which you want to connect
     * @param password the password of the hotspot which you want to connect
     * @return the network id if it is enabled, 0 if saving and reconnecting succeeded,
     * otherwise -1
     */
    public int addAndEnableNetwork(final String ssid, String bssid, String password) {
        try {
            // Using the helper before init surfaces as this exception, thrown unchecked through
            // rethrow.
            if (!inited) throw new Exception("Wifi has not inited");

            WifiConfiguration configuration = buildNewConfig(ssid, bssid, password);
            int wifiId = wifiManager.addNetwork(configuration);

            Logger.log("wifiId = " + wifiId + "  from new config");
            if (wifiId < 0) {
                // addNetwork refused the new config, so fall back to a saved one for this ssid;
                // with none saved the id stays -1 and -1 is returned.
                configuration = findOrBuildConfig(ssid, bssid, password);
                wifiId = configuration.networkId;
            }

            Logger.log("wifiID = " + wifiId);
            if (wifiId < 0) {
                // failed
                return -1;
            } else {
                if (wifiManager.enableNetwork(wifiId, true)) {
                    return wifiId;
                } else {
                    // Enabling failed; persisting and reconnecting is the second path, reported as
                    // 0.
                    if (wifiManager.saveConfiguration() && wifiManager.reconnect()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }

            }
        } catch (Throwable e) {
            throw WifiHelper.rethrow(e);
        }
    }


    /**
     * Build a {@link WifiConfiguration} with similar {@link WifiConfiguration}
     * or a new {{@link WifiConfiguration}}.
     *
     * @param create   if true a new configuration will be create, if false we will
     *                 try to find a exist similar configuration
     * @param ssid     the ssid of the hotspot which you want to connect
     * @param bssid    the bssid of the hotspot which you want to connect
     * @param password the password of the hotspot which you want to connect
     * @return an old or new created wifi configuration
     */
    public WifiConfiguration buildConfiguration(boolean create, String ssid, String bssid, String password) {
        Logger.log("SSID = " + ssid);
        Logger.log("BSSID = " + bssid);
        Logger.log("Password set = " + (password != null && !password.isEmpty()));

        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = "\"" + ssid + "\"";


        // With create false, a saved configuration for ssid is reused when found; otherwise a new
        // one is made.
        if (create || (configuration = findConfiguredNetwork(ssid)) == null) {
            configuration = new WifiConfiguration();
            configuration.SSID = "\"" + ssid + "\"";
        } else {
            Logger.log("use exist config:" + configuration.SSID + "," + configuration.networkId);
        }

        // The security type comes from the last scan; no matching scan means open.
        int type = securityType(scanResults, ssid, bssid);

        Logger.log("type:" + type);
        if (type == 0) {
            // No key management for an open network.
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        if (1 == type) {
            // WEP: the quoted key goes in slot 0, both OPEN and SHARED authentication are allowed,
            // and there is no key management.
            configuration.hiddenSSID = true;
            configuration.wepKeys[0] = "\"" + password + "\"";
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.wepTxKeyIndex = 0;
        }
        if (2 == type) {
            configuration.preSharedKey = "\"" + password + "\"";
            configuration.hiddenSSID = false;
            // WPA_PSK with the quoted passphrase.
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            configuration.status = WifiConfiguration.Status.CURRENT;
        }


        return configuration;
    }


    /**
     * Init this helper, this must be called before any other use
     */
    public void init(Context context) {
        try {
            if (context == null) throw new Exception("A null context is used");

            // The application context is kept rather than the caller's, so the singleton does not
            // hold an Activity.
            appContext = context.getApplicationContext();
            // The manager is looked up only once. The helper is marked inited only if the service
            // exists.
            if (wifiManager == null) {
                wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            }
            if (wifiManager != null) {
                inited = true;
            }
        } catch (Throwable e) {
            throw WifiHelper.rethrow(e);
        }
    }


    /**
     * Scan wifi list on a new thread, waiting up to 5 seconds for results.
     *
     * @param callback the callback which is called with the scan results
     */
    public void scanAsync(final ResultListener callback) {
        try {
            if (!inited) throw new Exception("Wifi has not inited");

            // The listener is called on this new thread, not the caller's.
            new Thread(new ScanTask(this, callback)).start();
        } catch (Throwable e) {
            throw WifiHelper.rethrow(e);
        }
    }


    /**
     * Connect to a exist network with given networkId{@link WifiConfiguration}.
     *
     * @param networkId the id of a exist network
     * @return true if succeed to connect, otherwise false will be returned
     */
    public boolean enableNetwork(int networkId) {
        try {
            if (!inited) throw new Exception("Wifi has not inited");

            Logger.log("connect with networkId:" + networkId);
            return wifiManager.enableNetwork(networkId, true);
        } catch (Throwable e) {
            throw WifiHelper.rethrow(e);
        }
    }

    /**
     * Get the running state of the wifi
     *
     * @return the current wifi state
     */
    public int getWifiState() {
        return wifiManager.getWifiState();
    }

    /**
     * Remove exist network with given WifiHotspot, looked up in a fresh list of saved networks
     */
    public void forgetNetwork(WifiHotspots hotspot) {
        String ssid = hotspot.getSsid();

        configuredNetworks = wifiManager.getConfiguredNetworks();
        for (int i = 0; configuredNetworks != null && i < configuredNetworks.size(); i++) {
            WifiConfiguration configuration = (WifiConfiguration) configuredNetworks.get(i);


            if (ssid.equals(configuration.SSID.replace("\"", "").trim())) {
                boolean isRemoved = wifiManager.removeNetwork(configuration.networkId);

                int delCount = 0;
                // Up to five retries after the first attempt, and the configuration is saved only
                // after a successful removal. Every saved config with this ssid is removed.
                while (!isRemoved && delCount < 5) {
                    Logger.log("remove failed");
                    isRemoved = wifiManager.removeNetwork(configuration.networkId);
                    delCount++;
                }

                if (isRemoved) {
                    wifiManager.saveConfiguration();
                } else {
                    Logger.log("remove failed");
                }
            }
        }
        // Dropped so that findConfiguredNetwork reloads it without the removed configurations.
        configuredNetworks = null;
    }


    /**
     * Remove exist network
     *
     * @param networkId the network's id you want to remove
     * @return true if we have successful remove the network, otherwise false
     */
    public boolean removeNetwork(int networkId) {
        return wifiManager.removeNetwork(networkId);
    }


    /**
     * Disable an existing config with the ssid, add a new one and connect to it
     */
    public boolean connectWifi(String ssid, String bssid, String password) {
        boolean isConnected = false;


        WifiConfiguration configuration = findConfiguredNetwork(ssid);
        if (configuration != null) {
            int networkId = configuration.networkId;
            boolean result = false;

            Logger.log("networkid exist,start disbale");
            // Up to five attempts; the outcome is not checked afterwards.
            for (int i = 0; i < 5 && !result; i++) {
                result = wifiManager.disableNetwork(networkId);
            }
            wifiManager.saveConfiguration();
        }
        WifiConfiguration config = buildNewConfig(ssid, bssid, password);
        int wifiID = wifiManager.addNetwork(config);


        // Adding failed while an old config exists, so the old one is removed (first try plus up
        // to five retries) and the new one is added again. Returns false if it cannot be removed.
        if (wifiID < 0 && configuration != null) {
            int networkId = configuration.networkId;
            boolean result = wifiManager.removeNetwork(networkId);

            for (int i = 0; i < 5; i++) {
                Logger.log("isRemoved:" + result);
                if (result) {
                    break;
                }
                result = wifiManager.removeNetwork(networkId);
            }
            if (!result) {
                Logger.log("remove failed");
                return false;
            }
            config = buildNewConfig(ssid, bssid, password);
            wifiID = wifiManager.addNetwork(config);
        }

        if (wifiID < 0) {
            Logger.log("networkId:" + wifiID);
        } else {
            if (wifiManager.enableNetwork(wifiID, true)) {
                isConnected = true;
            } else {
                // Save and reconnect also counts as connected when enableNetwork refuses.
                if (wifiManager.saveConfiguration() && wifiManager.reconnect()) {
                    isConnected = true;
                }
            }
        }

        return isConnected;
    }


    /**
     * Enable the wifi
     *
     * @return true if succeed to enable wifi, otherwise false
     */
    public boolean enableWifi() {
        try {
            if (!inited) throw new Exception("Wifi has not inited");

            // Disabling is an error rather than a wait; enabling already counts as success.
            switch (wifiManager.getWifiState()) {
                case WifiManager.WIFI_STATE_DISABLING:
                    throw new Exception("Wifi is disabling");
                case WifiManager.WIFI_STATE_ENABLING:
                case WifiManager.WIFI_STATE_ENABLED:
                    return true;
                default:
                    return wifiManager.setWifiEnabled(true);
            }
        } catch (Throwable e) {
            throw WifiHelper.rethrow(e);
        }
    }


    /**
     * Disable the wifi
     */
    public void disableWifi() {
        try {
            if (!inited) throw new Exception("Wifi has not inited");

            // Enabling throws; a wifi that is already disabling or disabled is left as it is.
            switch (wifiManager.getWifiState()) {
                case WifiManager.WIFI_STATE_ENABLING:
                    throw new Exception("Wifi is enabling");
                case WifiManager.WIFI_STATE_DISABLING:
                case WifiManager.WIFI_STATE_DISABLED:
                    return;
                default:
                    wifiManager.setWifiEnabled(false);
            }
        } catch (Throwable e) {
            throw WifiHelper.rethrow(e);
        }
    }


    /**
     * Start a wifi scan
     *
     * @return true if the scan was started
     */
    public boolean startScan() {
        Logger.log("isScanAvaliable");
        return wifiManager.startScan();
    }


    /**
     * Disconnect the wifi
     *
     * @return true if we disconnect the wifi, otherwise false
     */
    public boolean disconnect() {
        Logger.log("disConnectWifi");
        return wifiManager.disconnect();
    }


    /**
     * @return the current connected info
     */
    public WifiInfo getConnectedInfo() {
        WifiInfo wifiInfo = null;


        // Uses appContext, so init must have run. This counts as connected only when the
        // supplicant has finished, the network id is valid and an IP is assigned.
        if (isWifiAvailable(appContext)) {
            wifiInfo = wifiManager.getConnectionInfo();
            if (SupplicantState.COMPLETED == wifiInfo.getSupplicantState() && -1 != wifiInfo.getNetworkId() && wifiInfo.getIpAddress() != 0) {
                return wifiInfo;
            }
        }
        return null;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked exceptions pass through
        // unwrapped. Callers write throw rethrow(e), so the compiler sees no normal return.
        throw (T) thrown;
    }

}
