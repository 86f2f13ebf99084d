// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;
    Projection(AMap map) { this.map = map; }
    static double x(double lng) { return (lng + 180) / 360; }

    static double y(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    static double world(float zoom) { return 256 * Math.pow(2, zoom); }

    /**
     * Ignores the camera's tilt and bearing, which the real projection accounts for.
     */
    public Point toScreenLocation(LatLng ll) {
        CameraPosition c = map.getCameraPosition();
        double w = world(c.zoom);
        return new Point((int) Math.round((x(ll.longitude) - x(c.target.longitude)) * w + map.width() / 2.0),
                (int) Math.round((y(ll.latitude) - y(c.target.latitude)) * w + map.height() / 2.0));
    }

    public LatLng fromScreenLocation(Point p) {
        CameraPosition c = map.getCameraPosition();
        double w = world(c.zoom);
        return latLng(x(c.target.longitude) + (p.x - map.width() / 2.0) / w, y(c.target.latitude) + (p.y - map.height() / 2.0) / w);
    }
}
