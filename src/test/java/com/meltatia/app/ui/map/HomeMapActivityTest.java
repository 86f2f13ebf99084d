package com.meltatia.app.ui.map;

import static org.junit.Assert.assertTrue;

import com.meltatia.app.AppTestBase;
import com.meltatia.app.R;
import com.meltatia.app.WtApplocation;

import android.widget.LinearLayout;

import org.junit.Test;

public class HomeMapActivityTest extends AppTestBase {

    @Test
    public void startShowsNearbyBikesAndLoadsTheConfig() throws Exception {
        final HomeMapActivity activity = launch(HomeMapActivity.class);
        assertTrue(waitFor(() -> WtApplocation.getInstance().getAppConfigBean() != null));
        assertTrue(waitFor(() -> !activity.mkList.isEmpty()));
    }
}
