// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.maps.model;

public class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MarkerOptions draggable(boolean draggable) { return this; }
    public MarkerOptions setFlat(boolean flat) { return this; }
    public LatLng getPosition() { return position; }
    public BitmapDescriptor getIcon() { return icon; }
}
