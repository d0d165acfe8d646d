/*
 * Handles the reply to the list upload in submitHotspots. On 501 it re-uploads the device map,
 * whose sid SidSaver stores, and gives null; any other code passes its result through, so the
 * listener must not be null.
 */
package com.sydelia.wifix.util;

import android.content.Context;

import com.sydelia.wifix.request.ResponseCallback;

final class UploadRetryCallback implements ResponseCallback {
    final Context context, appContext;
    final ResultListener callback;

    UploadRetryCallback(Context context, Context appContext, ResultListener callback) {
        this.context = context;
        this.appContext = appContext;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, Object r) {
        if (501 == code) {
            WifiHelper.uploadMapDefault(context, ActivityUtils.buildUploadMap(appContext));
            callback.onResult(null, code);
        } else {
            callback.onResult(r, code);
        }
    }
}
