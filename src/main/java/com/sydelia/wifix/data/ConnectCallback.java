package com.sydelia.wifix.data;

import com.sydelia.wifix.data.entity.WifiHotspots;

/**
 * 连接结果的回调
 */
public interface ConnectCallback {

    void onSuccess(WifiHotspots data);

    /**
     * signal is the failure code: 93 error, 94 connect failure, 95 authentication failure, 96
     * timeout.
     */
    void onFailure(WifiHotspots data, int signal);


}
