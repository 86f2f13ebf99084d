// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class AMapOptions {
    CameraPosition camera;
    public AMapOptions camera(CameraPosition camera) { this.camera = camera; return this; }
}
