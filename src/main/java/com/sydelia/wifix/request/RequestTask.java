/*
 * The thread body that ServerRequest.execute builds. Running it calls send, which does the network
 * exchange and posts the outcome back.
 */
package com.sydelia.wifix.request;

/**
 * Runs a request's HTTP exchange on the worker thread that execute starts.
 */
class RequestTask implements Runnable {
    final ServerRequest request;
    final ResponseCallback callback;

    RequestTask(ServerRequest request, ResponseCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        request.send(callback);
    }
}
