/*
 * Posts the sid, the hotspot's ssid and bssid, and its first password to /share, and returns the
 * answer's result string.
 */
package com.sydelia.wifix.request.submit;

import android.content.Context;

import com.sydelia.wifix.data.entity.WifiHotspots;
import com.sydelia.wifix.request.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares a hotspot's first password (encrypted hex) with the server; the result is the server's
 * answer, "success" once it is stored.
 */
public class HotspotSubmitTask extends ServerRequest {
    final String sid;
    final WifiHotspots hotspot;

    public HotspotSubmitTask(Context ctx, String sid, WifiHotspots hotspot) {
        super(ctx, "/share");
        this.sid = sid;
        this.hotspot = hotspot;
    }

    @Override
    protected JSONObject body() throws JSONException {
        // Only passwords.get(0) is sent, so the hotspot must hold at least one password; any later
        // ones stay local.
        return new JSONObject().put("sid", sid).put("ssid", hotspot.getSsid())
                .put("bssid", hotspot.getBssid()).put("password", hotspot.getPasswords().get(0));
    }

    @Override
    protected Object parse(JSONObject answer) throws JSONException {
        // The result string is handed on as it is. If the key is missing, the outcome is code -1.
        return answer.getString("result");
    }
}
