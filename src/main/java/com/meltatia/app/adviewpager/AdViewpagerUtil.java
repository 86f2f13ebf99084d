/*
 * Banner carousel helper. Given a ViewPager, a dot row and a list of banners, initVps builds one
 * dot per banner, an adapter that shows each banner's image, and a page listener that recolours
 * the dots. A click on a page reports the banner's id, url and name to the optional listener. The
 * adapter reads the list field directly for its count and items rather than a copy.
 */
package com.meltatia.app.adviewpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltatia.app.bean.BannerBean;
import com.meltatia.app.util.AppUtil;

import java.util.List;

import org.xutils.x;

/**
 * 广告轮播：每张图一页，每页一个圆点
 */
public class AdViewpagerUtil {
    private Context context;
    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private int dotSize;
    private int dotOffset;
    private List<BannerBean> list;
    private OnAdItemClickListener onAdItemClickListener;

    public interface OnAdItemClickListener {
        void onItemClick(View v, int position, int id, String url, String title);
    }

    /**
     * dotSize、dotOffset单位dp
     */
    public AdViewpagerUtil(Context context, ViewPager viewPager, LinearLayout dotLayout, int dotSize, int dotOffset, List<BannerBean> list) {
        this.context = context;
        this.viewPager = viewPager;
        this.dotLayout = dotLayout;
        // Converted from dp to pixels once here; the dot loop and margins use the pixel values.
        this.dotSize = AppUtil.dip2px(context, dotSize);
        this.dotOffset = AppUtil.dip2px(context, dotOffset);
        this.list = list;
    }

    public void setOnAdItemClickListener(OnAdItemClickListener onAdItemClickListener) {
        this.onAdItemClickListener = onAdItemClickListener;
    }

    /**
     * Clears any existing dots first so the row matches the list size, then rebuilds the dots. A
     * new page listener is added on every call.
     */
    public void initVps() {
        dotLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            // Half the offset on each side gives a full offset gap between neighbouring dots. For
            // example, an offset of 10 px puts 5 px on either side and 10 px between two dots.
            lp.setMargins(dotOffset / 2, 0, dotOffset / 2, 0);
            dotLayout.addView(dot, lp);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final BannerBean bean = list.get(position);
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                x.image().bind(image, bean.getImage());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onAdItemClickListener != null) {
                            onAdItemClickListener.onItemClick(v, position, bean.getId(), bean.getUrl(), bean.getName());
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are not cached: the ViewPager destroys off-screen pages, and
                // instantiateItem rebuilds and reloads them when they come back.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        // Marks the first dot before any page change happens. With an empty list no dots exist and
        // the loop does nothing.
        selectDot(0);
    }

    /**
     * Gives every dot a fresh oval background: white for the selected position, gray otherwise. A
     * position outside the dot range leaves all dots gray.
     */
    private void selectDot(int position) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : Color.GRAY);
            dotLayout.getChildAt(i).setBackground(d);
        }
    }
}
