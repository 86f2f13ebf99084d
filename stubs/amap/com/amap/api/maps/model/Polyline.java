// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
    private final List<Polyline> owner;
    private final Runnable changed;
    private final PolylineOptions options;

    public Polyline(List<Polyline> owner, Runnable changed, PolylineOptions options) {
        this.owner = owner;
        this.changed = changed;
        this.options = options;
    }

    public PolylineOptions getOptions() { return options; }
    public void remove() { owner.remove(this); changed.run(); }
}
