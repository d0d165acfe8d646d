/*
 * Wraps one finished request so ServerRequest.send can post it to the main looper. run passes the
 * stored code and result to the callback unchanged.
 */
package com.sydelia.wifix.request;

/**
 * Hands the code and result to the callback, posted to the main thread.
 */
class DeliverRunnable implements Runnable {
    final ResponseCallback callback;
    final int code;
    final Object result;

    DeliverRunnable(ResponseCallback callback, int code, Object result) {
        this.callback = callback;
        this.code = code;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onResponse(code, result);
    }
}
