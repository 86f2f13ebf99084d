// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint enter;
    public PoiItem(LatLonPoint enter) { this.enter = enter; }
    public LatLonPoint getEnter() { return enter; }
}
