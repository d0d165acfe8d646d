// Stands for the app's backend, which is not in the source: a small HTTP server on 127.0.0.1 that
// speaks the app's JSON protocol (package com.sydelia.wifix.request) under /wifix/. It issues sids
// for device info, stores shared passwords (the encrypted hex the app sends, never decrypted),
// answers password queries, records connect reports, and answers 501 to a sid it did not issue.
package com.sydelia.wifix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's server. Paths (all POST, JSON in and out, 200 on success):
 * <ul>
 * <li>/wifix/sid: the device-info map -> {"sid": new random sid}</li>
 * <li>/wifix/query: {"sid", "hotspots": [{"index", "ssid", "bssid"}]} -> {"hotspots": [{"index",
 * "passwords": [...]}]}, one entry per access point asked about</li>
 * <li>/wifix/share: {"sid", "ssid", "bssid", "password"} -> {"result": "success"}</li>
 * <li>/wifix/report: {"sid", "ssid", "bssid", "password", "type"} -> {"result": "kept" or
 * "dropped"}: type 0 (failed) drops that password, type 1 (connected) keeps it</li>
 * </ul>
 * Any path but /wifix/sid with a sid this server did not issue gets 501; unreadable JSON gets 400.
 */
public final class WifixServer {

    /** One connect report as the app sent it. */
    public record Report(String ssid, String bssid, String password, int type) {
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> sids = new HashSet<>();
    /** Passwords per access point (key: ssid, bssid), in the order they were shared. */
    private final Map<List<String>, List<String>> passwords = new HashMap<>();
    private final List<Report> reports = new ArrayList<>();

    private WifixServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/wifix/", this::handle);
    }

    /** Starts a server on 127.0.0.1 at the port (the app's server_url setting uses 8642). */
    public static WifixServer start(int port) throws IOException {
        WifixServer server = new WifixServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** Stores a password for the access point, as a share does; a password already held is kept once. */
    public synchronized void share(String ssid, String bssid, String password) {
        List<String> list = passwords.computeIfAbsent(List.of(ssid, bssid), k -> new ArrayList<>());
        if (!list.contains(password)) {
            list.add(password);
        }
    }

    /** The passwords held for the access point, in order. */
    public synchronized List<String> passwords(String ssid, String bssid) {
        return new ArrayList<>(passwords.getOrDefault(List.of(ssid, bssid), List.of()));
    }

    /** The connect reports received, in order. */
    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/wifix/".length());
        int code = 200;
        JSONObject answer = null;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                if (name.equals("sid")) {
                    answer = new JSONObject().put("sid", issueSid());
                } else if (!sids.contains(request.optString("sid"))) {
                    code = 501;
                } else if (name.equals("query")) {
                    answer = query(request.getJSONArray("hotspots"));
                } else if (name.equals("share")) {
                    share(request.getString("ssid"), request.getString("bssid"), request.getString("password"));
                    answer = new JSONObject().put("result", "success");
                } else if (name.equals("report")) {
                    answer = new JSONObject().put("result", report(new Report(request.getString("ssid"),
                            request.getString("bssid"), request.getString("password"), request.getInt("type"))));
                } else {
                    code = 404;
                }
            }
        } catch (JSONException e) {
            code = 400;
        }
        if (answer == null) {
            exchange.sendResponseHeaders(code, -1);
        } else {
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private String issueSid() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String sid = HexFormat.of().formatHex(bytes);
        sids.add(sid);
        return sid;
    }

    private JSONObject query(JSONArray asked) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            JSONObject ap = asked.getJSONObject(i);
            found.put(new JSONObject().put("index", ap.getInt("index"))
                    .put("passwords", new JSONArray(passwords(ap.getString("ssid"), ap.getString("bssid")))));
        }
        return new JSONObject().put("hotspots", found);
    }

    private String report(Report report) {
        reports.add(report);
        if (report.type() == 0) {
            List<String> list = passwords.get(List.of(report.ssid(), report.bssid()));
            if (list != null) {
                list.remove(report.password());
            }
            return "dropped";
        }
        return "kept";
    }
}
