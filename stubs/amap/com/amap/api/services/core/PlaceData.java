// Stand-in for the AMap SDK: the real one needs its native renderer and AMap's servers.
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The place data (places.json beside this class) that the searches and the location layer read. */
public final class PlaceData {
    private static List<JSONObject> places;

    private static synchronized List<JSONObject> all() {
        if (places == null) {
            try (InputStream in = PlaceData.class.getResourceAsStream("places.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                JSONArray a = new JSONArray(out.toString("UTF-8"));
                places = new ArrayList<>();
                for (int i = 0; i < a.length(); i++) {
                    places.add(a.getJSONObject(i));
                }
            } catch (Exception e) {
                throw new IllegalStateException("places.json", e);
            }
        }
        return places;
    }

    /** Places whose name holds the keyword, in the city (name, city code or adcode) unless it is empty. */
    public static List<JSONObject> find(String keyword, String city) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : all()) {
            if (p.optString("name").contains(keyword) && (city == null || city.isEmpty() || p.optString("city").startsWith(city)
                    || city.equals(p.optString("cityCode")) || city.equals(p.optString("adcode")))) { found.add(p); }
        }
        return found;
    }

    /** The nearest place within radius metres, or null. */
    public static JSONObject nearest(LatLonPoint at, double radius) {
        JSONObject best = null;
        for (JSONObject p : all()) {
            double d = AMapUtils.calculateLineDistance(new LatLng(at.getLatitude(), at.getLongitude()), new LatLng(p.optDouble("lat"), p.optDouble("lng")));
            if (d <= radius) { best = p; radius = d; }
        }
        return best;
    }

    public static LatLonPoint point(JSONObject p) { return new LatLonPoint(p.optDouble("lat"), p.optDouble("lng")); }

    public static String address(JSONObject p) {
        return p.optString("province") + p.optString("city") + p.optString("district") + p.optString("address");
    }
}
