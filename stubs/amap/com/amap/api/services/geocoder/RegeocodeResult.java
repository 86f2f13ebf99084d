// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;
    RegeocodeResult(RegeocodeAddress address) { this.address = address; }
    public RegeocodeAddress getRegeocodeAddress() { return address; }
}
