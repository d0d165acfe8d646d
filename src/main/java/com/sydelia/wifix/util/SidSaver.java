/*
 * Default listener for uploadMapDefault: a non-null result is taken as the sid string and encoded
 * to CacheConfig.cachePath, where the request methods decode it.
 */
package com.sydelia.wifix.util;

import com.sydelia.wifix.data.CacheConfig;
import com.sydelia.wifix.data.crypto.CipherService;

final class SidSaver implements ResultListener {
    @Override
    public void onResult(Object r, int code) {
        if (r == null) {
            Logger.log("get sid failure");
        } else {
            String sid = (String) r;

            CipherService.getInstance().encode(CacheConfig.cachePath, sid);
        }
    }
}
