// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.maps;

public class UiSettings {
    boolean scroll = true;
    public void setScrollGesturesEnabled(boolean enabled) { scroll = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { }
    public void setMyLocationButtonEnabled(boolean enabled) { }
    public void setZoomGesturesEnabled(boolean enabled) { }
    public void setTiltGesturesEnabled(boolean enabled) { }
    public void setRotateGesturesEnabled(boolean enabled) { }
}
