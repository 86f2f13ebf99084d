// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** places.json beside this class: the places the searches and the location layer name. */
public final class PlaceData {
    private static List<JSONObject> places;

    private static synchronized List<JSONObject> all() {
        if (places == null) {
            try (InputStream in = PlaceData.class.getResourceAsStream("places.json")) {
                JSONArray a = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                places = new ArrayList<>();
                for (int i = 0; i < a.length(); i++) { places.add(a.getJSONObject(i)); }
            } catch (Exception e) {
                throw new IllegalStateException("places.json", e);
            }
        }
        return places;
    }

    /** Places named with the keyword, in the city (name, code or adcode) when one is given. */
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
