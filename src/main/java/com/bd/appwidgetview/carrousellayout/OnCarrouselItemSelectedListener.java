package com.bd.appwidgetview.carrousellayout;

import android.view.View;

/**
 * <p>轮播控件item选中事件<br>
 */
public interface OnCarrouselItemSelectedListener {
    /**
     * item选中事件
     * @param item 选中的view(轮播中某一个item)
     * @param position 轮播中该item的位置
     */
    void selected(View item, int position);
}
