package com.sydelia.wifix.data;

/**
 * 保存连接所需信息
 */
class ConnectInfo {
    public String ssid;
    public String bssid;
    public String password;

    final ConnectionManager manager;

    ConnectInfo(ConnectionManager manager) {
        this.manager = manager;
    }

    public String toString() {
        // The password is masked so that logging the queues does not print it.
        return "ssid:" + this.ssid + ",bssid:" + bssid + ",password:***";
    }
}
