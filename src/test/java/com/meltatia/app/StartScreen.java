/*
 * Runs the start inside Robolectric: opens either the map home screen or a hand-built widget
 * example, and lets the main looper run. It then prints every shown text of the screen and of a
 * showing dialog, and saves the screen as a PNG under target/. The base class starts ApiServer and
 * sets the location before this runs, and closes launched screens after it.
 */
package com.meltatia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.bd.appwidgetview.ywl5320.BdDownProgressBar;
import com.bd.appwidgetview.ywl5320.DcolorTextView;
import com.bd.appwidgetview.ywl5320.MoneyView;
import com.meltatia.app.ui.map.HomeMapActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** What the start runs inside Robolectric (see StartApp). */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen extends AppTestBase {

    @Test
    public void show() throws Exception {
        // Setting the system property example to widgets picks the widget example; any other
        // value, or none, opens HomeMapActivity.
        boolean widgets = "widgets".equals(System.getProperty("example"));
        Activity activity = widgets ? widgetExample() : launch(HomeMapActivity.class);
        // Four seconds of looper time let ApiServer answers and delayed posts reach the screen
        // before anything is read.
        settle(4000);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : texts(root)) {
            System.out.println(text);
        }
        // Only the latest dialog is checked, and only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            for (String text : texts(dialog.getWindow().getDecorView())) {
                System.out.println(text);
            }
        }
        String file = "target/" + (widgets ? "widgets" : "start") + ".png";
        // The bitmap takes the decor view's laid-out size, which the Config qualifiers fix at 360
        // by 640 dp, xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + file);
    }

    /** The widget library's example: a money figure, a two-colour progress text and a bar. */
    private Activity widgetExample() {
        // This plain activity is not built through launch, so the after-test cleanup does not
        // close it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        MoneyView money = new MoneyView(activity);
        money.setMoney(199.5f);
        DcolorTextView progressText = new DcolorTextView(activity);
        progressText.setTxts("下载中 60%");
        progressText.setCurrentPercent(60);
        BdDownProgressBar bar = new BdDownProgressBar(activity);
        bar.setCurrentPercent(60);
        column.addView(money, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
        column.addView(progressText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        column.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60));
        activity.setContentView(column);
        // Running the queued main-looper tasks lets the new views attach before the caller reads
        // them.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }
}
