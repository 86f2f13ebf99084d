// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.maps;

import com.amap.api.maps.model.*;

public class CameraUpdateFactory {
    private static CameraUpdate set(final LatLng target, final Float zoom) {
        return new CameraUpdate((c, m) -> new CameraPosition(target != null ? target : c.target, zoom != null ? zoom : c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) { return set(null, zoom); }
    public static CameraUpdate changeLatLng(LatLng target) { return set(target, null); }
    public static CameraUpdate newLatLng(LatLng target) { return set(target, null); }
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) { return set(target, zoom); }
    public static CameraUpdate newCameraPosition(final CameraPosition position) { return new CameraUpdate((c, m) -> position); }

    public static CameraUpdate newLatLngBounds(final LatLngBounds b, final int padding) {
        return new CameraUpdate((c, m) -> {
            double x1 = Projection.x(b.southwest.longitude), x2 = Projection.x(b.northeast.longitude);
            double y1 = Projection.y(b.southwest.latitude), y2 = Projection.y(b.northeast.latitude);
            double scale = Math.min((m.width() - 2 * padding) / Math.abs(x2 - x1), (m.height() - 2 * padding) / Math.abs(y1 - y2));
            return new CameraPosition(Projection.latLng((x1 + x2) / 2, (y1 + y2) / 2), (float) (Math.log(scale / 256) / Math.log(2)), c.tilt, c.bearing);
        });
    }
}
