// Stand-in for the AMap SDK: the real one needs its native renderer and AMap's servers.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

public class MapView extends View {
    private final AMap map;
    private final GestureDetector gestures;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean dragging;

    public MapView(Context context, AMapOptions options) {
        super(context);
        map = new AMap(this, options.camera);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) { return true; }

            @Override
            public boolean onSingleTapUp(MotionEvent e) { tap((int) e.getX(), (int) e.getY()); return true; }

            @Override
            public void onLongPress(MotionEvent e) {
                if (map.longClick != null) {
                    map.longClick.onMapLongClick(map.getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (map.getUiSettings().scroll) {
                    dragging = true;
                    CameraPosition c = map.getCameraPosition();
                    double w = Projection.world(c.zoom);
                    map.setCamera(new CameraPosition(Projection.latLng(Projection.x(c.target.longitude) + dx / w,
                            Projection.y(c.target.latitude) + dy / w), c.zoom, c.tilt, c.bearing));
                    if (map.cameraChange != null) { map.cameraChange.onCameraChange(map.getCameraPosition()); }
                }
                return true;
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) { }
    public void onResume() { }
    public void onPause() { }
    public void onSaveInstanceState(Bundle outState) { }
    public void onDestroy() { map.main.removeCallbacksAndMessages(null); }
    public AMap getMap() { return map; }
    private static Bitmap icon(BitmapDescriptor d) { return d == null ? null : d.getBitmap(); }

    private Rect bounds(Marker m) {
        Bitmap b = icon(m.getOptions().getIcon());
        Point p = map.getProjection().toScreenLocation(m.getPosition());
        int w = b == null ? 0 : b.getWidth();
        int h = b == null ? 0 : b.getHeight();
        return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
    }

    private void tap(int x, int y) {
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker m = map.markers.get(i);
            if (bounds(m).contains(x, y)) {
                if (map.markerClick != null) { map.markerClick.onMarkerClick(m); }
                return;
            }
        }
        if (map.mapClick != null) { map.mapClick.onMapClick(map.getProjection().fromScreenLocation(new Point(x, y))); }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (map.touch != null) { map.touch.onTouch(e); }
        gestures.onTouchEvent(e);
        int a = e.getActionMasked();
        if (dragging && (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL)) {
            dragging = false;
            if (map.cameraChange != null) { map.cameraChange.onCameraChangeFinish(map.getCameraPosition()); }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        Projection pr = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline l : map.lines) {
            Path path = new Path();
            for (LatLng ll : l.getOptions().getPoints()) {
                Point p = pr.toScreenLocation(ll);
                if (path.isEmpty()) { path.moveTo(p.x, p.y); }
                path.lineTo(p.x, p.y);
            }
            paint.setColor(l.getOptions().getColor());
            paint.setStrokeWidth(l.getOptions().getWidth());
            canvas.drawPath(path, paint);
        }
        Location me = map.myLocation;
        if (me != null && map.style != null) {
            Point p = pr.toScreenLocation(new LatLng(me.getLatitude(), me.getLongitude()));
            float r = (float) (me.getAccuracy() * Projection.world(map.getCameraPosition().zoom) / (40075016.7 * Math.cos(Math.toRadians(me.getLatitude()))));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(map.style.getRadiusFillColor());
            canvas.drawCircle(p.x, p.y, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(map.style.getStrokeColor());
            canvas.drawCircle(p.x, p.y, r, paint);
            Bitmap b = icon(map.style.getMyLocationIcon());
            if (b != null) {
                canvas.save();
                canvas.rotate(-map.rotateAngle, p.x, p.y);
                canvas.drawBitmap(b, p.x - b.getWidth() / 2f, p.y - b.getHeight() / 2f, null);
                canvas.restore();
            }
        }
        for (Marker m : map.markers) {
            Bitmap b = icon(m.getOptions().getIcon());
            if (b != null) { Rect r = bounds(m); canvas.drawBitmap(b, r.left, r.top, null); }
        }
    }
}
