/*
 * Draws one walking route on an AMap and takes it off again. The constructor converts the two end
 * points once. addToMap draws the path's polyline plus a start and an end marker and keeps handles
 * to them, and removeFromMap removes exactly those handles. zoomToSpan frames the two end points.
 * The overlay only removes objects it added itself, so other map content stays in place.
 */
package com.meltatia.app.ui.map.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.meltatia.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线图层：路线折线加起点、终点图标
 */
public class WalkRouteOverlay {
    private Context context;
    private AMap aMap;
    private WalkPath walkPath;
    private LatLng start;
    private LatLng target;
    private Polyline polyline;
    /**
     * Holds the two markers added by addToMap so removeFromMap can take them off; it is emptied
     * afterwards.
     */
    private List<Marker> markers = new ArrayList<Marker>();

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath walkPath, LatLonPoint start, LatLonPoint target) {
        this.context = context;
        this.aMap = aMap;
        this.walkPath = walkPath;
        this.start = AMapUtil.convertToLatLng(start);
        this.target = AMapUtil.convertToLatLng(target);
    }

    public void addToMap() {
        PolylineOptions options = new PolylineOptions().color(Color.parseColor("#4b8ccb")).width(18);
        // Points are appended in the order the walk path lists them, so the line follows the route
        // as the search result gives it.
        for (LatLonPoint p : walkPath.getPolyline()) {
            options.add(AMapUtil.convertToLatLng(p));
        }
        polyline = aMap.addPolyline(options);
        markers.add(addMarker(start, R.mipmap.start_center_point));
        markers.add(addMarker(target, R.mipmap.icon_chebiao));
    }

    private Marker addMarker(LatLng latLng, int icon) {
        return aMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), icon))));
    }

    public void removeFromMap() {
        // The null check lets removeFromMap run before addToMap, or twice in a row, without
        // failing.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * 移动镜头，使起点与终点都在屏幕内
     */
    public void zoomToSpan() {
        // Example: start (30.70, 104.00) and target (30.65, 104.06) give south-west (30.65,
        // 104.00) and north-east (30.70, 104.06). Only the end points count, so parts of the route
        // reaching beyond them are not part of the bounds.
        LatLng sw = new LatLng(Math.min(start.latitude, target.latitude), Math.min(start.longitude, target.longitude));
        LatLng ne = new LatLng(Math.max(start.latitude, target.latitude), Math.max(start.longitude, target.longitude));
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(sw, ne), 50));
    }
}
