/*
 * Posts the sid to /query along with each hotspot's index, ssid and bssid. parse then sets, on
 * each of those same objects, the passwords whose answered index matches, and returns the list it
 * was given.
 */
package com.sydelia.wifix.request.wifilist;

import android.content.Context;

import com.sydelia.wifix.data.entity.WifiHotspots;
import com.sydelia.wifix.request.ServerRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server for the shared passwords of each hotspot; the result is the same list, each
 * hotspot given the passwords answered for its index (an empty list when none).
 */
public class WifiListRequest extends ServerRequest {
    final String sid;
    /**
     * The list is raw and each element is cast to WifiHotspots. parse changes these same objects,
     * so callers that hold them see the new passwords once the answer is 200.
     */
    final List hotspots;

    public WifiListRequest(Context ctx, String sid, List hotspots) {
        super(ctx, "/query");
        this.sid = sid;
        this.hotspots = hotspots;
    }

    @Override
    protected JSONObject body() throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < hotspots.size(); i++) {
            WifiHotspots hotspot = (WifiHotspots) hotspots.get(i);
            array.put(new JSONObject().put("index", hotspot.getIndex())
                    .put("ssid", hotspot.getSsid()).put("bssid", hotspot.getBssid()));
        }
        return new JSONObject().put("sid", sid).put("hotspots", array);
    }

    @Override
    protected Object parse(JSONObject answer) throws JSONException {
        JSONArray found = answer.getJSONArray("hotspots");
        for (int i = 0; i < hotspots.size(); i++) {
            WifiHotspots hotspot = (WifiHotspots) hotspots.get(i);
            List<String> passwords = new ArrayList<String>();
            // Every answered entry is checked for every hotspot, so repeated indexes add up.
            // Hotspot index 3 with entries {index 3, [a]} and {index 3, [b]} ends with [a, b].
            for (int j = 0; j < found.length(); j++) {
                JSONObject item = found.getJSONObject(j);
                if (item.getInt("index") == hotspot.getIndex()) {
                    JSONArray keys = item.getJSONArray("passwords");
                    for (int k = 0; k < keys.length(); k++) {
                        passwords.add(keys.getString(k));
                    }
                }
            }
            // The old list is replaced even when nothing matched, so a hotspot missing from the
            // answer ends with an empty list, not its earlier passwords.
            hotspot.setPasswords(passwords);
        }
        return hotspots;
    }
}
