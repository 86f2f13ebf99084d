// Stand-in for the AMap SDK: the real one needs its native renderer and AMap's servers.
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint enter;
    public PoiItem(LatLonPoint enter) { this.enter = enter; }
    public LatLonPoint getEnter() { return enter; }
}
