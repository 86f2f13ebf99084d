// Stand-in for the AMap SDK: the real one needs its native renderer and AMap's servers.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((c, m) -> new CameraPosition(c.target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate changeLatLng(LatLng target) { return newLatLng(target); }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate((c, m) -> new CameraPosition(target, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate((c, m) -> new CameraPosition(target, zoom, c.tilt, c.bearing));
    }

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
