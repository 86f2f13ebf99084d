/*
 * Drives the place search against the stub server, end to end. The home map opens the search
 * screen for a result. Picking a tip or pressing Enter closes that screen, and the test then
 * checks the map's camera and its bike markers. A bike is placed outside the first load, so its
 * marker appears only if moving the camera starts a fresh bike query. Each call to the search
 * helper opens a new search screen from the same home activity.
 */
package com.meltatia.app.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.meltatia.app.AppTestBase;
import com.meltatia.app.bean.MapBikeBean;
import com.meltatia.stub.server.ApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Place search from the map's search button. */
public class SearchMapActivityTest extends AppTestBase {

    @Test
    public void tipsListThenPickOrEnterRecentresTheMapAndReloadsBikes() throws Exception {
        // a bike by 武侯祠, beyond the stub's 2 km from the start
        ApiServer.Bike far = new ApiServer.Bike();
        far.no = "5101000099";
        far.lat = 30.6455;
        far.lng = 104.0475;
        far.power = 80;
        // The stub's bike map is changed while holding the server's own monitor, the same lock
        // these tests use whenever they edit server data.
        synchronized (server) {
            server.bikes.put(far.no, far);
        }
        HomeMapActivity home = launch(HomeMapActivity.class);
        // At least ten markers must have loaded first, or the far bike's absence on the next line
        // would also pass on an empty map.
        assertTrue(waitFor(() -> bikes(home).size() >= 10));
        assertFalse(bikes(home).contains(far.no));

        SearchMapActivity search = search(home);
        assertEquals("四川省成都市青羊区人民南路一段86号", search.myweizhi.getText().toString());
        search.search_edit.setText("武侯");
        ListView list = search.listview;
        // The tips adapter fills in after the text changes, so the test waits for it. Exactly one
        // tip is expected for this query.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(List.of("武侯祠", "武侯区  武侯祠大街231号"), texts(row));
        list.performItemClick(row, 0, 0);
        assertTrue(search.isFinishing());
        // The camera target is compared to within 1e-6, so the picked tip must move the map to
        // these exact coordinates.
        assertAt(home, 30.646, 104.048);
        assertTrue(waitFor(() -> bikes(home).contains(far.no)));

        search = search(home);
        EditText edit = search.search_edit;
        edit.setText("火星");
        enter(edit);
        assertEquals("对不起，没有搜索到相关数据！", ShadowToast.getTextOfLatestToast());
        // A query with no match leaves the search screen open with only a toast, so the same
        // screen takes the next query.
        assertFalse(search.isFinishing());
        edit.setText("春熙");
        enter(edit);
        assertTrue(search.isFinishing());
        assertAt(home, 30.6556, 104.081);
    }

    private SearchMapActivity search(HomeMapActivity home) {
        home.iv_search.performClick();
        // The intent the map started for a result is replayed to launch the search screen, so the
        // screen receives the extras the map put in it.
        return launch(SearchMapActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
    }

    private static void enter(EditText edit) {
        // the focused field, as Robolectric keeps it for Activity.getCurrentFocus
        edit.requestFocus();
        shadowOf((Activity) edit.getContext()).setCurrentFocus(edit);
        // Only the ACTION_DOWN of Enter is sent, so the search must react to the key-down alone.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle(100);
    }

    private static void assertAt(HomeMapActivity home, double lat, double lng) {
        LatLng at = home.aMap.getCameraPosition().target;
        assertEquals(lat, at.latitude, 1e-6);
        assertEquals(lng, at.longitude, 1e-6);
    }

    /**
     * Reads the bike number from each marker's attached object. The cast fails if any marker
     * carries something other than a MapBikeBean.
     */
    private static List<String> bikes(HomeMapActivity home) {
        List<String> out = new ArrayList<>();
        for (Marker m : home.mkList) {
            out.add(((MapBikeBean) m.getObject()).getBike_no());
        }
        return out;
    }
}
