/*
 * Single shared loader that binds a remote image into an ImageView through xUtils. The image is
 * cropped to a circle, with one drawable shown while loading and another on failure.
 */
package com.bd.imageloader;

import android.content.Context;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 图片加载(xUtils)
 */
public class ImageLoad {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ImageLoad instance = new ImageLoad();

    public static ImageLoad getInstance() {
        return instance;
    }

    /**
     * 圆形图片，loadingRes加载中，failRes失败时
     */
    public void displayCircleImage(Context context, ImageView imageView, String url, int loadingRes, int failRes) {
        ImageOptions options = new ImageOptions.Builder()
                .setCircular(true)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(loadingRes)
                .setFailureDrawableId(failRes)
                .build();
        x.image().bind(imageView, url, options);
    }
}
