/*
 * Draws the three widgets into bitmaps and checks their pixels. It checks where the progress bar's
 * red part ends, how wide the two-colour text's highlight is, and that the money view's red ink
 * widens once a sum is set.
 */
package com.bd.appwidgetview.ywl5320;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.meltatia.app.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WidgetsTest extends AppTestBase {

    private static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Exact measure specs and a layout at the origin give the view precisely this size before
        // drawing.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A white background lets any pixel the view leaves untouched be told apart from its
        // colours.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Where the last pixel of the colour is on the row, or -1. */
    private static int lastX(Bitmap bitmap, int y, int colour) {
        for (int x = bitmap.getWidth() - 1; x >= 0; x--) {
            if (bitmap.getPixel(x, y) == colour) {
                return x;
            }
        }
        return -1;
    }

    /** How wide the red ink of the figure is. */
    private static int inkWidth(MoneyView money) {
        Bitmap bitmap = draw(money, 400, 100);
        int first = -1;
        int last = -1;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 100; y++) {
                int p = bitmap.getPixel(x, y);
                // Reddish means red above 200 and green below 120. With no such pixel, first and
                // last stay -1 and the width is 0.
                if (Color.red(p) > 200 && Color.green(p) < 120) {
                    first = first < 0 ? x : first;
                    last = x;
                }
            }
        }
        return last - first;
    }

    @Test
    public void widgetsDrawTheirValues() {
        Context context = RuntimeEnvironment.getApplication();
        BdDownProgressBar bar = new BdDownProgressBar(context);
        bar.setCurrentPercent(60);
        Bitmap barPicture = draw(bar, 200, 20);
        // 60 percent of 200 px is 120 px, so red must end at x 119, and x 150 must show the blue
        // remainder.
        assertEquals(119, lastX(barPicture, 10, Color.RED));
        assertEquals(Color.BLUE, barPicture.getPixel(150, 10));

        DcolorTextView text = new DcolorTextView(context);
        text.setTxts("下载中");
        text.setCurrentPercent(25);
        // 25 percent of 200 px is 50 px, so the colour must end at x 49.
        assertEquals(49, lastX(draw(text, 200, 40), 20, 0xff1c99ff));
        text.setCurrentPercent(150);
        // A percent above 100 must stay inside the view, ending at the last column, 199.
        assertEquals(199, lastX(draw(text, 200, 40), 20, 0xff1c99ff));

        MoneyView money = new MoneyView(context);
        int empty = inkWidth(money);
        money.setMoney(12345.5f);
        // Setting the sum has to add more than 30 columns of red ink to what the empty view draws.
        assertTrue(empty + " < " + inkWidth(money), inkWidth(money) > empty + 30);
    }
}
