/*
 * Gives every server call one flow. execute starts a thread that runs RequestTask, and send builds
 * the URL from server_url plus the subclass path. It posts the subclass body as UTF-8 JSON, parses
 * a 200 answer through the subclass, and posts a DeliverRunnable to the main looper. Subclasses
 * supply only body and parse, and both run on the worker thread.
 */
package com.sydelia.wifix.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sydelia.wifix.master.R;
import com.sydelia.wifix.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One JSON POST to the app's server (the server_url setting plus a path), sent on its own thread;
 * the answer reaches the callback on the main thread.
 */
public abstract class ServerRequest {
    final Context context;
    final String path;

    protected ServerRequest(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    /**
     * The JSON sent to the server.
     */
    protected abstract JSONObject body() throws JSONException;

    /**
     * The result handed to the callback, read from the server's 200 answer.
     */
    protected abstract Object parse(JSONObject answer) throws JSONException;

    /**
     * Sends the request off the UI thread; the callback gets the code and result on the main thread.
     */
    public void execute(ResponseCallback callback) {
        new Thread(new RequestTask(this, callback)).start();
    }

    /**
     * Posts the body and delivers the answer: the code with the parsed result on 200, the code with
     * null otherwise, -1 with null when the server cannot be reached or its answer cannot be read.
     */
    void send(ResponseCallback callback) {
        int code;
        Object result = null;
        try {
            URL url = new URL(context.getString(R.string.server_url) + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Each timeout is 15 seconds. Hitting either one throws an IOException, which ends as
            // code -1.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body().toString().getBytes("UTF-8"));
            out.close();
            // Any status is kept as it comes. A 501 keeps code 501 with a null result, and only a
            // 200 is read and parsed.
            code = connection.getResponseCode();
            if (200 == code) {
                // A 200 whose body is not JSON, or lacks the key that parse reads, throws
                // JSONException and also becomes -1.
                result = parse(new JSONObject(read(connection.getInputStream())));
            }
            connection.disconnect();
        } catch (IOException | JSONException e) {
            Logger.log("request " + path + " failed: " + e);
            code = -1;
            result = null;
        }
        // Success and the caught failures both reach this post, so the callback hears of them on
        // the main thread.
        new Handler(Looper.getMainLooper()).post(new DeliverRunnable(callback, code, result));
    }

    // The whole stream as UTF-8 text
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // read returns -1 at end of stream. The bytes are gathered raw and decoded once, so a
        // UTF-8 character split across two reads stays whole.
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
