/*
 * Runnable run on the UI thread after a successful connect: it rescans with code 4 and shows the
 * SSID as connected.
 */
package com.sydelia.wifix.ui.connection;

class SsidSuccessTask implements Runnable {
    final ConnectListener owner;
    final String ssid;

    SsidSuccessTask(ConnectListener owner, String ssid){

        this.owner = owner;
        this.ssid = ssid;

    }
    @Override
    public void run(){
        owner.owner.scanAsync(4, 0);
        owner.owner.showConnecting(ssid);
    }
}
