// Stand-in for the AMap SDK: the real one needs its native renderer and AMap's servers.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private BitmapDescriptor icon;
    private int strokeColor;
    private int radiusFillColor;
    public MyLocationStyle myLocationType(int type) { return this; }
    public MyLocationStyle interval(long interval) { return this; }
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MyLocationStyle strokeColor(int color) { strokeColor = color; return this; }
    public MyLocationStyle radiusFillColor(int color) { radiusFillColor = color; return this; }
    public BitmapDescriptor getMyLocationIcon() { return icon; }
    public int getStrokeColor() { return strokeColor; }
    public int getRadiusFillColor() { return radiusFillColor; }
}
