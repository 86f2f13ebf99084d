// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
    interface Change { CameraPosition apply(CameraPosition c, AMap map); }
    final Change change;
    CameraUpdate(Change change) { this.change = change; }
}
