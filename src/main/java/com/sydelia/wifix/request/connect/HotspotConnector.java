/*
 * Sends a /report call with the sid and the fields of the ConnectRequest given through setRequest,
 * and returns the answer's result string.
 */
package com.sydelia.wifix.request.connect;

import android.content.Context;

import com.sydelia.wifix.request.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports to the server whether a password connected (its ConnectRequest); the result is the
 * server's answer.
 */
public class HotspotConnector extends ServerRequest {
    final String sid;
    /**
     * setRequest must run before execute, because body reads this object's fields on the worker
     * thread.
     */
    ConnectRequest request;

    public HotspotConnector(Context ctx, String sid) {
        super(ctx, "/report");
        this.sid = sid;
    }

    public void setRequest(ConnectRequest request) {
        this.request = request;
    }

    @Override
    protected JSONObject body() throws JSONException {
        return new JSONObject().put("sid", sid).put("ssid", request.ssid).put("bssid", request.bssid)
                .put("password", request.password).put("type", request.type);
    }

    @Override
    protected Object parse(JSONObject answer) throws JSONException {
        // If result is missing, getString throws, and send then reports code -1.
        return answer.getString("result");
    }
}
