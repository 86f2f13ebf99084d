// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.maps.model;

import android.animation.ValueAnimator;
import android.graphics.Point;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

import java.util.List;

public class Marker {
    private static int count;
    private final String id = "Marker" + (++count);
    private final Projection projection;
    private final List<Marker> owner;
    private final Runnable changed;
    private final MarkerOptions options;
    private LatLng position;
    private Point pixel;
    private Object object;
    private Animation animation;

    public Marker(Projection projection, List<Marker> owner, Runnable changed, MarkerOptions options) {
        this.projection = projection;
        this.owner = owner;
        this.changed = changed;
        this.options = options;
        position = options.getPosition();
    }

    public String getId() { return id; }
    public MarkerOptions getOptions() { return options; }
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }
    public LatLng getPosition() { return pixel != null ? projection.fromScreenLocation(pixel) : position; }

    private void moveTo(LatLng ll) {
        if (pixel != null) {
            pixel = projection.toScreenLocation(ll);
        } else {
            position = ll;
        }
        changed.run();
    }

    public void setPositionByPixels(int x, int y) { pixel = new Point(x, y); changed.run(); }
    public void remove() { owner.remove(this); changed.run(); }
    public void setAnimation(Animation animation) { this.animation = animation; }

    /**
     * Only TranslateAnimation works here; any other Animation subclass that the real SDK accepts
     * fails this cast with a ClassCastException.
     */
    public void startAnimation() {
        final LatLng from = getPosition();
        final LatLng to = ((TranslateAnimation) animation).getTarget();
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(animation.getDuration());
        va.setInterpolator(animation.getInterpolator());
        va.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            moveTo(new LatLng(from.latitude + (to.latitude - from.latitude) * f, from.longitude + (to.longitude - from.longitude) * f));
        });
        va.start();
    }
}
