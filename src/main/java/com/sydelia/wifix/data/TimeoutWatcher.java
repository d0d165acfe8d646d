package com.sydelia.wifix.data;

import com.sydelia.wifix.util.Logger;

class TimeoutWatcher implements Runnable {
    final ConnectionManager owner;

    TimeoutWatcher(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        // Reports failure 96 once 40 s pass while timeoutActive is still true. It checks every 500
        // ms, so stopTimeout takes effect within about half a second.
        while (owner.timeoutActive) {
            try {
                // 40秒超时
                if (System.currentTimeMillis() - startTime < 40000L) {
                    Thread.sleep(500);
                    continue;
                }
                Logger.log("onConnectFailure from timeout");
                owner.onConnectFailure(96);
                return;
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
