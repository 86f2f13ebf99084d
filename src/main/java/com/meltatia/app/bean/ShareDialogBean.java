/*
 * Serializable share content: a url, a description, an icon string, an int image resource id in
 * imgsrc, and a local flag. It only stores these values; it neither validates them nor chooses
 * between icon and imgsrc.
 */
package com.meltatia.app.bean;

/**
 * 分享内容
 */
public class ShareDialogBean extends BaseBean {
    private boolean local;
    private String icon;
    private int imgsrc;
    private String url;
    private String desc;

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(int imgsrc) {
        this.imgsrc = imgsrc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
