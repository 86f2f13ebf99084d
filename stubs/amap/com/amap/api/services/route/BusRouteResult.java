// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.services.route;

public class BusRouteResult {
}
