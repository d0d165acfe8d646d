/*
 * Callbacks for the toolbar's Wi-Fi switch being turned on or off.
 */
package com.sydelia.wifix.ui.connection;

public interface SwitchListener {
    void onSwitchOn(boolean isChecked);

    void onSwitchOff();
}
