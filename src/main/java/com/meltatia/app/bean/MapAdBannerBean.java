/*
 * Serializable data for one map advertisement: a title, an image address and a content url. The
 * application keeps a static list of these beans.
 */
package com.meltatia.app.bean;

/**
 * 地图广告
 */
public class MapAdBannerBean extends BaseBean {
    private String title;
    private String imgurl;
    private String contenturl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }
}
