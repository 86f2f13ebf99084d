// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;

/**
 * Only walking routes can be requested; the SDK's RouteSearch also computes bus, drive and ride
 * routes, whose callbacks never fire here.
 */
public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);
        void onDriveRouteSearched(DriveRouteResult result, int rCode);
        void onWalkRouteSearched(WalkRouteResult result, int rCode);
        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;
        public FromAndTo(LatLonPoint from, LatLonPoint to) { this.from = from; this.to = to; }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) { this.fromAndTo = fromAndTo; }
    }

    private OnRouteSearchListener listener;
    public RouteSearch(Context context) { }
    public void setRouteSearchListener(OnRouteSearchListener listener) { this.listener = listener; }

    /** One straight walking path; the time is at 1.2 m/s. */
    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        new Handler(Looper.getMainLooper()).post(() -> {
            LatLonPoint a = query.fromAndTo.from;
            LatLonPoint b = query.fromAndTo.to;
            float d = AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()), new LatLng(b.getLatitude(), b.getLongitude()));
            WalkPath path = new WalkPath(d, Math.round(d / 1.2f), Arrays.asList(a, b));
            listener.onWalkRouteSearched(new WalkRouteResult(a, b, Collections.singletonList(path)), 1000);
        });
    }
}
