// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) { this.point = point; this.radius = radius; }
}
