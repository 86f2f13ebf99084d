// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public class Animation {
    private Interpolator interpolator;
    private long duration;
    public void setInterpolator(Interpolator interpolator) { this.interpolator = interpolator; }
    public void setDuration(long duration) { this.duration = duration; }
    public Interpolator getInterpolator() { return interpolator; }
    public long getDuration() { return duration; }
}
