// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private BitmapDescriptor icon;
    public MyLocationStyle myLocationType(int type) { return this; }
    public MyLocationStyle interval(long interval) { return this; }
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MyLocationStyle strokeColor(int color) { return this; }
    public MyLocationStyle radiusFillColor(int color) { return this; }
    public BitmapDescriptor getMyLocationIcon() { return icon; }
}
