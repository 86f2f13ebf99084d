package com.bd.appwidgetview.carrousellayout;

import android.view.View;

/**
 * <p>轮播控件item点击事件<br>
 */
public interface OnCarrouselItemClickListener {
    /**
     * item单击事件
     * @param item 点击的view(轮播中某一个item)
     * @param position 轮播中该item的位置
     */
    void onItemClick(View item, int position);
}
