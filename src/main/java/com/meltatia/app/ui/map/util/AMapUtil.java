/*
 * Small helpers for the map screens: a blank-string test that trims first, and a conversion from
 * search-service points to map coordinates.
 */
package com.meltatia.app.ui.map.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 地图相关的小工具
 */
public class AMapUtil {
    /**
     * 空串、全空白或 null 时为 true
     */
    public static boolean IsEmptyOrNullString(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
