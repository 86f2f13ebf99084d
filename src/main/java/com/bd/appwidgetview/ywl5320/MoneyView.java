/*
 * Shows a money amount as a currency sign and integer part in one text size, followed by the
 * decimal part at two-thirds that size, with the pair centred together. setMoney and setTextSize
 * refresh the strings or paints and then re-measure both text bounds. onDraw uses those bounds to
 * place the two pieces.
 */
package com.bd.appwidgetview.ywl5320;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

public class MoneyView extends View{

    private Context context;
    private Paint paintF;
    private Paint paintL;

    private String mf = "¥0";
    private String ml = ".00";

    private int textSize = 18;

    private Rect boundsF;
    private Rect boundsL;

    public MoneyView(Context context) {
        this(context, null);
    }

    public MoneyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoneyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paintF = new Paint();
        paintF.setAntiAlias(true);
        paintF.setColor(Color.RED);
        paintF.setTextSize(sp2px(context,textSize));
        paintL = new Paint();
        paintL.setAntiAlias(true);
        paintL.setColor(Color.RED);
        // The decimal part uses two-thirds of the main pixel size, so a 36 px main size gives 24
        // px.
        paintL.setTextSize(sp2px(context,textSize) * 2.0f / 3.0f);
        boundsF = new Rect();
        paintF.getTextBounds(mf,0,mf.length(),boundsF);
        boundsL = new Rect();
        paintL.getTextBounds(ml,0,ml.length(),boundsL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The start x centres the combined widths: a width of 300, integer width of 60 and decimal
        // width of 30 give 300/2 - 30 - 15 = 105. Both pieces use the integer part's height, so
        // they share one baseline.
        canvas.drawText(mf, getMeasuredWidth() / 2.0f - boundsF.width() /  2.0f - boundsL.width() /  2.0f, getMeasuredHeight() / 2.0f + boundsF.height() /  2.0f , paintF);
        // Starts right after the integer part plus a 4 px gap, which gives 105 + 60 + 4 = 169 in
        // the example above.
        canvas.drawText(ml, getMeasuredWidth() / 2.0f - boundsF.width() /  2.0f - boundsL.width() /  2.0f + boundsF.width() + 4, getMeasuredHeight() / 2.0f + boundsF.height() /  2.0f , paintL);

    }

    public void setMoney(float money)
    {
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        String  dfmoney = decimalFormat.format(money);
        System.out.println(dfmoney);
        // Formatting 12.5 gives 12.50, which splits into ¥12 and .50. If the text does not split
        // into exactly two parts on a dot, the previous strings stay.
        String[] arrmoney = dfmoney.split("\\.");
        if(arrmoney.length == 2) {
            mf = "¥" + arrmoney[0];
            ml = "." + arrmoney[1];
            paintF.getTextBounds(mf, 0, mf.length(), boundsF);
            paintL.getTextBounds(ml, 0, ml.length(), boundsL);
        }
        invalidate();
    }

    public void setTextSize(float textSize) {
        paintF.setTextSize(sp2px(context,textSize));
        paintL.setTextSize(sp2px(context,textSize) * 2.0f / 3.0f);
        paintF.getTextBounds(mf,0,mf.length(),boundsF);
        paintL.getTextBounds(ml,0,ml.length(),boundsL);
        invalidate();
    }

    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

}
