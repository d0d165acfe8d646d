/*
 * Forwards a response to a ResultListener, passing the result only when the code is 200 and null
 * otherwise, so listeners can test the result for null.
 */
package com.sydelia.wifix.util;

import com.sydelia.wifix.request.ResponseCallback;

final class CallbackAdapter implements ResponseCallback {
    final ResultListener callback;

    CallbackAdapter(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, Object r) {

        Logger.log("r:" + r);
        Logger.log("code = " + code);
        if (200 == code) {
            callback.onResult(r, code);
        } else {
            // The code is still passed, so the listener can tell failures apart; SidSaver only
            // checks for null.
            callback.onResult(null, code);
        }
    }
}
