// Stand-in for AutoLayout's AutoUtils (not served by any registry): scales a view's px sizes from a 1080-px-wide design.
package com.zhy.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoUtils {

    /**
     * Fixed here, while AutoLayout reads the design width and height from manifest meta-data and
     * scales heights by the height ratio.
     */
    private static final float DESIGN_WIDTH = 1080f;

    public static void auto(View view) {
        float s = view.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = (int) (lp.width * s);
            }
            if (lp.height > 0) {
                lp.height = (int) (lp.height * s);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                m.setMargins((int) (m.leftMargin * s), (int) (m.topMargin * s), (int) (m.rightMargin * s), (int) (m.bottomMargin * s));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding((int) (view.getPaddingLeft() * s), (int) (view.getPaddingTop() * s),
                (int) (view.getPaddingRight() * s), (int) (view.getPaddingBottom() * s));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * s);
        }
    }
}
