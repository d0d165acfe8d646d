/*
 * Posts the device-info map to /sid and returns the sid string from the answer.
 */
package com.sydelia.wifix.request.secure;

import android.content.Context;

import com.sydelia.wifix.request.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Uploads the device-info map; the server answers with a new sid, the result (a String).
 */
public class SecureCmdRequest extends ServerRequest {
    final Map map;

    public SecureCmdRequest(Context ctx, Map map) {
        super(ctx, "/sid");
        this.map = map;
    }

    @Override
    protected JSONObject body() {
        // Each map key becomes a JSON field name. The map is read only when the request is sent,
        // on the worker thread.
        return new JSONObject(map);
    }

    @Override
    protected Object parse(JSONObject answer) throws JSONException {
        // If sid is missing, a JSONException is thrown, and it is reported as code -1.
        return answer.getString("sid");
    }
}
