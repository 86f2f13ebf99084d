// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.*;
import android.view.MotionEvent;

import com.amap.api.maps.model.*;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMapClickListener { void onMapClick(LatLng latLng); }
    public interface OnMapLongClickListener { void onMapLongClick(LatLng latLng); }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener { void onTouch(MotionEvent event); }
    public interface OnMyLocationChangeListener { void onMyLocationChange(Location location); }

    public interface CancelableCallback {
        void onFinish();
        void onCancel();
    }

    final MapView view;
    final Handler main = new Handler(Looper.getMainLooper());
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> lines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private CameraPosition camera;
    MyLocationStyle style;
    Location myLocation;
    float rotateAngle;
    OnMarkerClickListener markerClick;
    OnMapClickListener mapClick;
    OnMapLongClickListener longClick;
    OnCameraChangeListener cameraChange;
    OnMapTouchListener touch;
    private OnMyLocationChangeListener locationChange;
    AMap(MapView view, CameraPosition camera) { this.view = view; this.camera = camera; }
    int width() { return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels; }
    int height() { return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels; }
    public UiSettings getUiSettings() { return uiSettings; }
    public Projection getProjection() { return projection; }
    public CameraPosition getCameraPosition() { return camera; }

    void setCamera(CameraPosition c) {
        camera = new CameraPosition(c.target, Math.max(3, Math.min(20, c.zoom)), c.tilt, c.bearing);
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) { animateCamera(update, 0, null); }

    /**
     * Unlike the real SDK, which eases the camera over the given duration, this stub ignores the
     * duration and jumps at once. The listener and callback then run together on the next
     * main-loop turn, and onCancel is never called.
     */
    public void animateCamera(CameraUpdate update, long duration, final CancelableCallback callback) {
        setCamera(update.change.apply(camera, this));
        main.post(() -> {
            if (cameraChange != null) { cameraChange.onCameraChange(camera); cameraChange.onCameraChangeFinish(camera); }
            if (callback != null) { callback.onFinish(); }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(projection, markers, view::invalidate, options);
        markers.add(m);
        view.invalidate();
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline l = new Polyline(lines, view::invalidate, options);
        lines.add(l);
        view.invalidate();
        return l;
    }

    public void clear(boolean keepMyLocation) {
        markers.clear();
        lines.clear();
        if (!keepMyLocation) { style = null; }
        view.invalidate();
    }

    public void setMyLocationStyle(MyLocationStyle style) { this.style = style; view.invalidate(); }
    public void setMyLocationRotateAngle(float angle) { rotateAngle = angle; view.invalidate(); }
    public Location getMyLocation() { return myLocation; }
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) { locationChange = listener; }

    /**
     * Unlike the real SDK, which keeps the location layer updating at the style's interval, this
     * stub posts one locate pass for true and ignores false.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled) { main.post(this::locate); }
    }

    /**
     * The real SDK gets its fix from its location service. This stub takes the newest last-known
     * device fix and names it after the nearest bundled place.
     */
    private void locate() {
        LocationManager lm = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location device = null;
        try {
            for (String p : lm.getAllProviders()) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (device == null || l.getTime() > device.getTime())) { device = l; }
            }
        } catch (SecurityException e) {
            device = null;
        }
        JSONObject p = device == null ? null : PlaceData.nearest(new LatLonPoint(device.getLatitude(), device.getLongitude()), Double.MAX_VALUE);
        final String text = p == null ? "errorCode=12#errorInfo=no location fix" : "latitude=" + device.getLatitude() + "#longitude=" + device.getLongitude()
                + "#province=" + p.optString("province") + "#city=" + p.optString("city") + "#district=" + p.optString("district")
                + "#cityCode=" + p.optString("cityCode") + "#adCode=" + p.optString("adcode") + "#address=" + PlaceData.address(p) + "#errorCode=0";
        Location fix = new Location(device != null ? device : new Location("lbs")) {
            @Override
            public String toString() { return text; }
        };
        Bundle extras = new Bundle();
        extras.putInt("errorCode", p == null ? 12 : 0);
        fix.setExtras(extras);
        if (device != null) { myLocation = fix; view.invalidate(); }
        if (locationChange != null) { locationChange.onMyLocationChange(fix); }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClick = listener; }
    public void setOnMapClickListener(OnMapClickListener listener) { mapClick = listener; }
    public void setOnMapLongClickListener(OnMapLongClickListener listener) { longClick = listener; }
    public void setOnCameraChangeListener(OnCameraChangeListener listener) { cameraChange = listener; }
    public void setOnMapTouchListener(OnMapTouchListener listener) { touch = listener; }
}
