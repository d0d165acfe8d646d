/*
 * Runnable posted after a failed connect that makes the ScanPresenter rescan with code 4 and no
 * delay.
 */
package com.sydelia.wifix.ui.connection;

class FailureTask implements Runnable {
    final ConnectListener owner;

    FailureTask(ConnectListener owner){

        this.owner = owner;

    }
    @Override
    public void run(){
        // scan available hotspots
        owner.owner.scanAsync(4, 0);
    }
}
