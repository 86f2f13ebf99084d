// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.*;
import android.location.Location;
import android.os.Bundle;
import android.view.*;

import com.amap.api.maps.model.*;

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

    /**
     * These lifecycle calls do nothing here, whereas the real MapView needs them to run its map
     * renderer.
     */
    public void onCreate(Bundle savedInstanceState) { }
    public void onResume() { }
    public void onPause() { }
    public void onSaveInstanceState(Bundle outState) { }
    public void onDestroy() { map.main.removeCallbacksAndMessages(null); }
    public AMap getMap() { return map; }

    private Rect bounds(Marker m) {
        Bitmap b = m.getOptions().getIcon().getBitmap();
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

    /**
     * Only drag, tap and long press are handled; pinch zoom and rotation, which the real map view
     * supports, have no effect here.
     */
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

    private void draw(Canvas canvas, Bitmap b, int left, int top) {
        if (Rect.intersects(new Rect(left, top, left + b.getWidth(), top + b.getHeight()), new Rect(0, 0, getWidth(), getHeight()))) {
            canvas.drawBitmap(b, left, top, null);
        }
    }

    /**
     * Draws a flat background with polylines, the location icon and marker bitmaps instead of real
     * map tiles, and applies neither camera tilt nor bearing.
     */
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
            Bitmap b = map.style.getMyLocationIcon().getBitmap();
            if (b != null) {
                canvas.save();
                canvas.rotate(-map.rotateAngle, p.x, p.y);
                draw(canvas, b, p.x - b.getWidth() / 2, p.y - b.getHeight() / 2);
                canvas.restore();
            }
        }
        for (Marker m : map.markers) {
            Bitmap b = m.getOptions().getIcon().getBitmap();
            if (b != null) { Rect r = bounds(m); draw(canvas, b, r.left, r.top); }
        }
    }
}
