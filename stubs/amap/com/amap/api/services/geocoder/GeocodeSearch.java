// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceData;

import org.json.JSONObject;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);
        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;
    public GeocodeSearch(Context context) { }
    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) { this.listener = listener; }

    /**
     * Answers from the local place list, ignoring the query's coordinate type, which the SDK uses
     * to convert GPS points before searching.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject p = PlaceData.nearest(query.point, query.radius);
            if (p == null) {
                listener.onRegeocodeSearched(null, 1900);
            } else {
                listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(PlaceData.address(p))), 1000);
            }
        });
    }
}
