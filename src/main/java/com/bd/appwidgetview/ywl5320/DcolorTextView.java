/*
 * Draws a download button whose label changes color where the progress fill covers it. onDraw
 * first lays down a background, which is either a rounded rectangle or a stretched bitmap
 * depending on isShowBg. It then draws the label in the background text color and a rounded fill
 * up to currentPercent of the width. Finally it clips to that fill and draws the label again in
 * the progress text color. The color and size setters only store values, and the paints pick them
 * up in initStyle, while setTxts and setCurrentPercent repaint at once.
 */
package com.bd.appwidgetview.ywl5320;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bd.appwidgetview.R;

/**
 * <p>双色文字下载进度控件<br>
 */
public class DcolorTextView extends View{

    private Context context;
    private Paint paintBg;
    private Paint paintBgFull;
    private Paint paintBgTxt;
    private Paint paintCurrentTxt;
    private Paint paintBgStoke;

    /**
     * Default colors are ARGB literals, applied straight to the paints in the constructor.
     */
    private int borderColor = 0xff1c99ff;
    private int bgColor = 0xffffffff;
    private int currentColor = 0xff1c99ff;
    private int bgTxtColor = 0xff1c99ff;
    private int currentTxtColor = 0xffffffff;
    /**
     * Given in sp and converted to pixels with sp2px whenever a text paint is configured.
     */
    private int textSize = 12;
    private int radus = 5;
    private boolean isShowBg = false;

    private String txts = "下载";
    private RectF rectBg;
    private RectF rectBgStore;
    /**
     * Starts at 100, so an untouched view draws fully filled.
     */
    private float currentPercent = 100;//当前比例0-100
    private Rect bounds;

    private Bitmap bitmap;
    private Rect dst;
    private Rect src;

    public void setRadus(int radus) {
        this.radus = radus;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Only stores the size; the text paints keep the old size until initStyle runs.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTxts(String txts) {
        this.txts = txts;
        invalidate();
    }

    public String getText()
    {
        return txts;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }

    public void setBgTxtColor(int bgTxtColor) {
        this.bgTxtColor = bgTxtColor;
    }

    public void setCurrentTxtColor(int currentTxtColor) {
        this.currentTxtColor = currentTxtColor;
    }

    public DcolorTextView(Context context) {
        this(context, null);
    }

    public DcolorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DcolorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paintBgStoke = new Paint();
        paintBgStoke.setColor(borderColor);
        paintBgStoke.setAntiAlias(true);
        paintBgStoke.setStyle(Paint.Style.STROKE);
        paintBgStoke.setStrokeWidth(3);
        paintBg = new Paint();
        paintBg.setColor(currentColor);
        paintBg.setAntiAlias(true);
        paintBgFull = new Paint();
        paintBgFull.setColor(bgColor);
        paintBgFull.setAntiAlias(true);
        paintBgTxt = new Paint();
        paintBgTxt.setColor(bgTxtColor);
        paintBgTxt.setAntiAlias(true);
        paintBgTxt.setTextSize(sp2px(context, textSize));
        paintCurrentTxt = new Paint();
        paintCurrentTxt.setColor(currentTxtColor);
        paintCurrentTxt.setAntiAlias(true);
        paintCurrentTxt.setTextSize(sp2px(context, textSize));
        bounds = new Rect();
        // Measures the default label so bounds is valid even before the first onDraw.
        paintBgTxt.getTextBounds(txts,0,txts.length(),bounds);

        Drawable drawable = getResources().getDrawable(R.drawable.icon_down_round_bg);
        BitmapDrawable bd = (BitmapDrawable)drawable;
        // The background image is cast to BitmapDrawable, so the resource must decode as a bitmap.
        bitmap = bd.getBitmap();

    }

    /**
     * Reapplies every stored field to the paints and resolves each color field through
     * getResources().getColor, so the values set for colors are read as color resource ids here.
     */
    public void initStyle()
    {
        paintBgStoke.setColor(context.getResources().getColor(borderColor));
        paintBgStoke.setAntiAlias(true);
        paintBgStoke.setStyle(Paint.Style.STROKE);
        paintBgStoke.setStrokeWidth(3);
        paintBg.setColor(context.getResources().getColor(currentColor));
        paintBg.setAntiAlias(true);
        paintBgFull.setColor(context.getResources().getColor(bgColor));
        paintBgFull.setAntiAlias(true);
        paintBgTxt.setColor(context.getResources().getColor(bgTxtColor));
        paintBgTxt.setAntiAlias(true);
        paintBgTxt.setTextSize(sp2px(context, textSize));
        paintCurrentTxt.setColor(context.getResources().getColor(currentTxtColor));
        paintCurrentTxt.setAntiAlias(true);
        paintCurrentTxt.setTextSize(sp2px(context, textSize));
        paintBgTxt.getTextBounds(txts,0,txts.length(),bounds);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Re-measured on each draw so a label changed by setTxts is still centred correctly.
        paintBgTxt.getTextBounds(txts,0,txts.length(),bounds);
        rectBgStore = new RectF(0,  0, getMeasuredWidth(), getHeight());//矩形区域
        rectBg = new RectF(0,  0, getMeasuredWidth()*currentPercent / 100, getHeight());//矩形区域

        if(isShowBg)
        {
            canvas.drawRoundRect(rectBgStore, radus, radus, paintBgFull);
        }
        else
        {
            if (bitmap != null) {
                src = new Rect();
                dst = new Rect();
                src.top = 0;    //在原图中的矩形对象
                src.left = 0;
                src.right = bitmap.getWidth();
                src.bottom = bitmap.getHeight();
                dst.top = 0;      //缩放后的矩形对象
                dst.left = 0;
                dst.right = getMeasuredWidth();
                dst.bottom = getMeasuredHeight();
                // Stretches the whole bitmap over the full measured size of the view.
                canvas.drawBitmap(bitmap, src, dst, paintBgStoke);
            }
        }

        // The label is centred from its bounds: a width of 200, text width of 40, height of 60 and
        // text height of 20 put it at x 80 with a baseline of 68.
        canvas.drawText(txts,getMeasuredWidth()/2-bounds.width() / 2, getHeight()/2+bounds.height() / 2 - 2, paintBgTxt);
        // Drawn after the first label so the fill hides that label wherever progress has reached.
        canvas.drawRoundRect(rectBg, radus, radus, paintBg);//第二个参数是x半径，第三个参数是y半径
        // Clipping to the filled width lets the second label show only over the fill, which gives
        // the two-color text.
        canvas.clipRect(0, 0, getMeasuredWidth()*currentPercent / 100, getHeight(), Region.Op.INTERSECT);
        canvas.drawText(txts,getMeasuredWidth()/2-bounds.width() / 2, getHeight()/2+bounds.height() / 2 - 2, paintCurrentTxt);
    }

    /**
     * Clamps the value to 0-100 before repainting, so 150 becomes 100 and -5 becomes 0.
     */
    public void setCurrentPercent(float currentPercent) {
        if(currentPercent > 100)
        {
            currentPercent = 100;
        }
        if(currentPercent < 0)
        {
            currentPercent = 0;
        }
        this.currentPercent = currentPercent;
        invalidate();
    }

    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adds 0.5 before truncating so the result rounds: 12 sp at a scaledDensity of 2.0 gives
        // 24.5, which is cast to 24.
        return (int) (spValue * fontScale + 0.5f);
    }

    public void setShowBg(boolean isShowBg)
    {
        // There is no invalidate here, so the new background shows on the next redraw.
        this.isShowBg = isShowBg;
    }
}
