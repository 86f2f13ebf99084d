/*
 * One search suggestion: an AMap LatLng position plus the name and msg texts that the search list
 * adapter shows on each row.
 */
package com.meltatia.app.bean;

import com.amap.api.maps.model.LatLng;

/**
 * 搜索结果
 */
public class SearchBean extends BaseBean {
    private LatLng ll;
    private String name;
    private String msg;

    public LatLng getLl() {
        return ll;
    }

    public void setLl(LatLng ll) {
        this.ll = ll;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
