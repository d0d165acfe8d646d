/*
 * Receives an asynchronous result with its status code; the result may be null.
 */
package com.sydelia.wifix.util;

public interface ResultListener {
    public void onResult(Object result, int code);
}
