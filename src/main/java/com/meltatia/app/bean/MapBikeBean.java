/*
 * Serializable record of one bike shown on the map: its number, its latitude and longitude, and an
 * icon address. The coordinates are held as strings, so they must be parsed before use as numbers.
 */
package com.meltatia.app.bean;

/**
 * 地图上的单车
 */
public class MapBikeBean extends BaseBean {
    private String bike_no;
    private String lat;
    private String lng;
    private String bike_icon;

    public String getBike_no() {
        return bike_no;
    }

    public void setBike_no(String bike_no) {
        this.bike_no = bike_no;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getBike_icon() {
        return bike_icon;
    }

    public void setBike_icon(String bike_icon) {
        this.bike_icon = bike_icon;
    }
}
