/*
 * Draws a horizontal progress bar as two rounded rectangles that each fill the whole view. The
 * first is a full background in one paint; the second is the same rectangle in the progress paint,
 * clipped to the completed fraction of the width. setCurrentPercent and initStyle both store their
 * input and call invalidate, so onDraw repaints from the stored fields.
 */
package com.bd.appwidgetview.ywl5320;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

/**
 * <p>简单下载进度条<br>
 */
public class BdDownProgressBar extends View {

    private Context context;

    private Paint paint;
    private Paint paintCurrent;

    private int currentPercent = 0;

    private RectF bgRec;

    public BdDownProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        paintCurrent = new Paint();
        paintCurrent.setAntiAlias(true);
        paintCurrent.setColor(Color.RED);
    }

    public BdDownProgressBar(Context context) {
        this(context, null);
    }

    public BdDownProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both arguments are color resource ids, resolved through the context resources.
     */
    public void initStyle(int color, int currentColor)
    {
        paint.setColor(context.getResources().getColor(color));
        paintCurrent.setColor(context.getResources().getColor(currentColor));
        invalidate();
    }

    public void setCurrentPercent(int currentPercent)
    {
        this.currentPercent = currentPercent;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bgRec = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bgRec, 10, 10, paint);// 第二个参数是x半径，第三个参数是y半径
        // The clip width uses integer math: a width of 200 at 30 percent gives 200*30/100 = 60, so
        // only the left 60 px of the second rectangle show.
        canvas.clipRect(0, 0, getWidth() * currentPercent / 100, getMeasuredHeight(), Region.Op.INTERSECT);
        canvas.drawRoundRect(bgRec, 10, 10, paintCurrent);// 第二个参数是x半径，第三个参数是y半径
        bgRec = null;
    }
}
