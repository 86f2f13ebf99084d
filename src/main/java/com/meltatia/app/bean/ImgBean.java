/*
 * Serializable holder for the file path of one picked image.
 */
package com.meltatia.app.bean;

/**
 * 选中的图片
 */
public class ImgBean extends BaseBean {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
