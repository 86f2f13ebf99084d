// Stand-in for the AMap SDK: the real one needs its native renderer and AMap's servers.
package com.amap.api.maps;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;

import org.json.JSONObject;

/** The location layer's fix: the device's location, named after the nearest place in the place data. */
final class Fix extends Location {
    private final String text;

    Fix(Location device) {
        super(device != null ? device : new Location("lbs"));
        Bundle extras = new Bundle();
        extras.putInt("errorCode", device != null ? 0 : 12);
        setExtras(extras);
        JSONObject p = device == null ? null : PlaceData.nearest(new LatLonPoint(getLatitude(), getLongitude()), Double.MAX_VALUE);
        text = p == null ? "errorCode=12#errorInfo=no location fix" : "latitude=" + getLatitude() + "#longitude=" + getLongitude()
                + "#province=" + p.optString("province") + "#city=" + p.optString("city") + "#district=" + p.optString("district")
                + "#cityCode=" + p.optString("cityCode") + "#adCode=" + p.optString("adcode") + "#address=" + PlaceData.address(p) + "#errorCode=0";
    }

    @Override
    public String toString() { return text; }
}
