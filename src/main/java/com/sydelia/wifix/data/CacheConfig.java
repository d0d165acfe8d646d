package com.sydelia.wifix.data;

import android.content.Context;

public class CacheConfig {
    public static String cachePath = "";

    public static void initCachePath(Context context) {
        // Stays empty until this runs. The result is the cache directory plus "/.alj".
        cachePath = context.getCacheDir().getAbsolutePath() + "/.alj";
    }
}
