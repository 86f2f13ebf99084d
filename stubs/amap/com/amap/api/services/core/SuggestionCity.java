// AMap SDK stand-in: the real SDK needs its native renderer and AMap's servers.
package com.amap.api.services.core;

public class SuggestionCity {
    private final String cityName;
    public SuggestionCity(String cityName) { this.cityName = cityName; }
    public String getCityName() { return cityName; }
}
