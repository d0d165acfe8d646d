/*
 * Handles the reply to the connect request that connectFromActivity starts. A 501 code first
 * re-uploads the device map through uploadMapDefault, whose SidSaver stores the returned sid, and
 * then reports null; a 200 code forwards the result.
 */
package com.sydelia.wifix.util;

import android.app.Activity;
import android.content.Context;

import com.sydelia.wifix.request.ResponseCallback;

final class ConnectCallback implements ResponseCallback {
    final Activity activity;
    final Context appContext;
    final ResultListener callback;

    ConnectCallback(Activity activity, Context appContext, ResultListener callback) {
        this.activity = activity;
        this.appContext = appContext;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, Object r) {
        if (501 == code) {
            WifiHelper.uploadMapDefault(activity, ActivityUtils.buildUploadMap(appContext));
            if (callback != null) {
                callback.onResult(null, code);
            }
        } else if (200 == code && callback != null) {
            callback.onResult(r, code);
        }
    }
}
