package com.sydelia.wifix.data;

import com.sydelia.wifix.data.entity.WifiHotspots;

import java.util.WeakHashMap;

/**
 * App运行时保存所有的Ap信息
 */
public class HotspotCache {
    /**
     * Keys are weak, so an entry can vanish once its ssid string is no longer referenced
     * elsewhere. getHotspot can then return null.
     */
    private WeakHashMap map;

    public HotspotCache() {
        map = new WeakHashMap();
    }

    public int size(){
        return map.size();
    }
    /**
     * 缓存AP
     */
    public void putHotspot(String ssid, WifiHotspots data) {
        map.put(ssid, data);
    }

    public WifiHotspots getHotspot(String ssid) {
        return (WifiHotspots) map.get(ssid);
    }


}
