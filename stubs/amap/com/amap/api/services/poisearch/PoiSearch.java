// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.*;

import org.json.JSONObject;

import java.util.*;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);
        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;
        int pageNum;
        /**
         * The category argument is dropped, so results are not filtered by POI type as the SDK's
         * search filters them.
         */
        public Query(String keyword, String category, String city) { this.keyword = keyword; this.city = city; }
        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    }

    private final Query query;
    private OnPoiSearchListener listener;
    public PoiSearch(Context context, Query query) { this.query = query; }
    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<JSONObject> found = PlaceData.find(query.keyword, query.city);
            ArrayList<PoiItem> pois = new ArrayList<>();
            for (int i = query.pageNum * query.pageSize; i < found.size() && pois.size() < query.pageSize; i++) {
                pois.add(new PoiItem(PlaceData.point(found.get(i))));
            }
            Set<String> names = new LinkedHashSet<>();
            if (found.isEmpty()) {
                for (JSONObject p : PlaceData.find(query.keyword, null)) { names.add(p.optString("city")); }
            }
            List<SuggestionCity> cities = new ArrayList<>();
            for (String name : names) { cities.add(new SuggestionCity(name)); }
            listener.onPoiSearched(new PoiResult(query, pois, cities), 1000);
        });
    }
}
