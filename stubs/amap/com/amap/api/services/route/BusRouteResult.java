// Stand-in for the AMap SDK: the real one needs its native renderer and AMap's servers.
package com.amap.api.services.route;

public class BusRouteResult {
}
