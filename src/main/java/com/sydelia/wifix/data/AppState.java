package com.sydelia.wifix.data;

import com.sydelia.wifix.data.entity.ApInfo;

import java.util.ArrayList;
import java.util.List;

public class AppState {
    /**
     * Incremented once for each signal 98 handled in ConnectionManager.run.
     */
    public static int connectCount = 0;

    public static String longitude;
    public static String latitude;

    public static HotspotCache hotspotCache = new HotspotCache();
    public static ApInfo currentHotspot = new ApInfo();
    public static List hotspotList = new ArrayList<>();

}
