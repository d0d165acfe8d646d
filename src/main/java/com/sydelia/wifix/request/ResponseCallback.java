/*
 * The single-method callback that ServerRequest.send reaches through a DeliverRunnable once a
 * request ends.
 */
package com.sydelia.wifix.request;

/**
 * Receives a server request's outcome on the main thread: the HTTP code (200 on success, 501 for
 * an unknown sid, -1 when the server could not be reached) and the result, null unless 200.
 */
public interface ResponseCallback {
    void onResponse(int code, Object result);
}
