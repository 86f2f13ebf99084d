// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceData;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener { void onGetInputtips(List<Tip> tipList, int rCode); }
    private final InputtipsQuery query;
    private InputtipsListener listener;
    public Inputtips(Context context, InputtipsQuery query) { this.query = query; }
    public void setInputtipsListener(InputtipsListener listener) { this.listener = listener; }

    /**
     * Unlike AMap, which queries its servers, this stub filters a local place list and always
     * reports code 1000.
     */
    public void requestInputtipsAsyn() {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<Tip> tips = new ArrayList<>();
            for (JSONObject p : PlaceData.find(query.keyword, query.city)) {
                tips.add(new Tip(p.optString("name"), p.optString("district"), p.optString("address"), PlaceData.point(p)));
            }
            listener.onGetInputtips(tips, 1000);
        });
    }
}
