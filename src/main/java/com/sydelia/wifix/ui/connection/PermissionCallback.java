/*
 * Callbacks asking for the Wi-Fi permission or for a toolbar bar-code change.
 */
package com.sydelia.wifix.ui.connection;

public interface PermissionCallback {
    void onRequestPermission();

    void onBarColorChanged(int status);
}
