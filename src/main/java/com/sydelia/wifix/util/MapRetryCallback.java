/*
 * Handles the reply to submitHotspot: the map re-upload runs only on 501, and every other code,
 * failures included, reaches the listener with its own result unchanged.
 */
package com.sydelia.wifix.util;

import android.content.Context;

import com.sydelia.wifix.request.ResponseCallback;

/**
 * Implements {@link ResponseCallback}; on code 501 it requests a new sid
 * and reports a null result.
 */
final class MapRetryCallback implements ResponseCallback {
    final Context context, appContext;
    final ResultListener callback;

    MapRetryCallback(Context context, Context appContext, ResultListener callback) {
        this.context = context;
        this.appContext = appContext;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, Object r) {
        if (501 == code) {
            WifiHelper.uploadMapDefault(context, ActivityUtils.buildUploadMap(appContext));
            // Unlike ConnectCallback there is no null check here, so the listener must not be
            // null.
            callback.onResult(null, code);
        } else {
            callback.onResult(r, code);
        }
    }
}
