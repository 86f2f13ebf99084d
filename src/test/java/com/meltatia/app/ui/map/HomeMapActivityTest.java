/*
 * Runs HomeMapActivity under Robolectric against the stub ApiServer and checks what the map screen
 * shows: bike markers in mkList, the bike detail panel (include), the reservation and riding
 * panels, and the pages its buttons open. Map gestures are real MotionEvents sent to mMapView: pan
 * turns a distance in metres into pixels through the map projection, tapBike and freeSpot aim at
 * or away from marker icons, and reloads tells a marker reload by whether the first Marker object
 * survives. start waits for the config and a full set of markers before a test acts. Server state
 * is changed directly between steps, under the server's monitor where the tests share maps with
 * it.
 */
package com.meltatia.app.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.meltatia.app.AppTestBase;
import com.meltatia.app.WtApplocation;
import com.meltatia.app.bean.AppConfigBean;
import com.meltatia.app.bean.EventBusMessBean;
import com.meltatia.app.bean.MapBikeBean;
import com.meltatia.app.constant.Constant;
import com.meltatia.app.dialog.OpenBikeLockDialog;
import com.meltatia.app.dialog.ViewPageAdViewDialog;
import com.meltatia.app.ui.setting.FalseLoginActivity;
import com.meltatia.app.ui.setting.TrueLoginActivity;
import com.meltatia.app.ui.webview.CommWebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.meltatia.stub.server.ApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class HomeMapActivityTest extends AppTestBase {

    /**
     * The account that loginAs creates on the stub server; reservations and orders are matched
     * against this number.
     */
    private static final String MOBILE = "13800000001";
    /**
     * The point the camera is expected to centre on after start or relocation; checks allow 5 m of
     * distance from it.
     */
    private static final LatLng HERE = new LatLng(30.6586, 104.0648);

    @Test
    public void startShowsNearbyBikesAndLoadsTheConfig() throws Exception {
        HomeMapActivity activity = start();
        // Values from the stub's project config: the 300 m reload distance and the 60 s unlock
        // timeout.
        assertEquals("300", WtApplocation.getInstance().getAppConfigBean().getMap_loading_rule().getValue());
        assertEquals("60", WtApplocation.getInstance().getAppConfigBean().getOpen_lock_timeout());
        assertTrue(AMapUtils.calculateLineDistance(HERE, activity.aMap.getCameraPosition().target) < 5);
        // One marker per stub bike once the nearby load has finished.
        assertTrue(waitFor(() -> activity.mkList.size() == server.bikes.size()));
        for (ApiServer.Bike bike : server.bikes.values()) {
            assertNotNull(bike.no, marker(activity, bike.no));
        }
        // The ad dialog shows once on the first launch.
        assertTrue(waitFor(() -> adPopups().size() == 1));
        assertTrue(adPopups().get(0).isShowing());

        // A second launch loads bikes again but, 500 ms on, the shown-dialog list still holds one
        // ad popup, so the ad is not shown a second time.
        HomeMapActivity again = start();
        assertTrue(waitFor(() -> again.mkList.size() == server.bikes.size()));
        settle(500);
        assertEquals(1, adPopups().size());
    }

    @Test
    public void panPastTheConfigDistanceReloadsBikesAndMapTapClearsSelection() throws Exception {
        HomeMapActivity activity = start();
        // Roughly 400 m south of HERE (0.0036° of latitude), so it appears only after a reload
        // near it.
        addBike("5101000099", 30.6550, 104.0668);
        // 200 m from the last load is under the 300 m rule, so no reload and no marker for the new
        // bike; the second 200 m makes 400 m and the reload brings it in.
        pan(activity, 200);
        settle(1500);
        assertNull(marker(activity, "5101000099"));
        pan(activity, 200);
        assertTrue(waitFor(() -> marker(activity, "5101000099") != null));

        tapBike(activity, "5101000099");
        assertTrue(waitFor(() -> activity.include.getVisibility() == View.VISIBLE));
        // Tapping empty map away from every icon closes the detail panel.
        Point free = freeSpot(activity);
        tap(activity, free.x, free.y);
        assertTrue(waitFor(() -> activity.include.getVisibility() == View.GONE));
        // Only viewing a bike must not reserve it.
        assertNull(server.bikes.get("5101000099").reservedBy);
    }

    @Test
    public void tapOnABikeShowsItsDetails() throws Exception {
        HomeMapActivity activity = start();
        // a bike without promotions hides their rows; the next bike's promotions show again
        JsonElement acts;
        // Swaps the promotions list for an empty one under the server's monitor, keeping the old
        // list to put back.
        synchronized (server) {
            acts = server.data.remove("acts");
            server.data.add("acts", new JsonArray());
        }
        tapBike(activity, "5101000002");
        assertTrue(waitFor(() -> activity.include.getVisibility() == View.VISIBLE));
        // With no promotions their row is hidden.
        assertEquals(View.GONE, activity.add_ad.getVisibility());
        Point free = freeSpot(activity);
        tap(activity, free.x, free.y);
        assertTrue(waitFor(() -> activity.include.getVisibility() == View.GONE));
        synchronized (server) {
            server.data.add("acts", acts);
        }
        tapBike(activity, "5101000001");
        assertTrue(waitFor(() -> activity.include.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, activity.add_ad.getVisibility());
        assertFalse(activity.tv_home_site.getText().toString().isEmpty());
        // Price, battery and range texts as built from the stub's bike data for this bike.
        assertEquals("1.00元/30分钟", activity.tv_m_1.getText().toString());
        assertEquals("电量92%，约可骑行37公里", activity.tv_m_3.getText().toString());
        // Walking distance is a whole positive number of metres with no leading zero.
        assertTrue(activity.tv_m_2.getText().toString().matches("[1-9]\\d*米"));
        assertEquals("1分钟", activity.tv_m_5.getText() + "" + activity.tv_m_6.getText());
        assertEquals(1, activity.add_ad.getChildCount());
        assertTrue(texts(activity.add_ad).contains("周一骑行半价"));
        assertEquals("预约用车", activity.btn_bike_check.getText().toString());
        assertNull(server.bikes.get("5101000001").reservedBy);
    }

    @Test
    public void reserveShowsTheCountdownAndCancelFreesTheBike() throws Exception {
        // Reserving needs a logged-in user; the stub then records this mobile as reservedBy.
        loginAs(MOBILE, false, false);
        HomeMapActivity activity = start();
        reserve(activity, "5101000001");
        assertEquals("5101000001", activity.yuyue_bianhao.getText().toString());
        // The hold starts at 15 minutes and may already read 14:xx.
        assertTrue(activity.yuyue_shijain.getText().toString().matches("保留时间 1[45]:\\d\\d"));
        assertEquals(MOBILE, server.bikes.get("5101000001").reservedBy);
        // While a reservation is held only the reserved bike's marker is kept.
        assertEquals(1, activity.mkList.size());

        activity.quxiaoyuyue.performClick();
        assertTrue(waitFor(() -> server.bikes.get("5101000001").reservedBy == null));
        assertTrue(waitFor(() -> activity.mkList.size() == server.bikes.size()));
        assertEquals(View.GONE, activity.yuyue_layout.getVisibility());

        reserve(activity, "5101000002");
        // Idling the main looper 900 s, the 15-minute hold, runs the countdown out and ends the
        // reservation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(900));
        assertTrue(ShadowToast.showedToast("预约时间已过"));
        assertEquals(View.GONE, activity.yuyue_layout.getVisibility());
        assertTrue(waitFor(() -> activity.mkList.size() == server.bikes.size()));
    }

    @Test
    public void startRestoresAnUnfinishedReservationOrRide() throws Exception {
        ApiServer.User user = loginAs(MOBILE, true, true);
        ApiServer.Bike reserved = server.bikes.get("5101000002");
        reserved.reservedBy = MOBILE;
        // 600000 ms is 10 minutes, so the restored countdown reads 10:00, or 09:5x if a few
        // seconds pass.
        reserved.reserveUntil = System.currentTimeMillis() + 600000;
        // launch rather than start: start waits for more than ten markers, while a held
        // reservation shows only one.
        HomeMapActivity activity = launch(HomeMapActivity.class);
        assertTrue(waitFor(() -> activity.yuyue_layout.getVisibility() == View.VISIBLE
                && activity.yuyue_desc.getText().length() > 0 && marker(activity, "5101000002") != null));
        assertEquals("5101000002", activity.yuyue_bianhao.getText().toString());
        assertTrue(activity.yuyue_shijain.getText().toString().matches("保留时间 (10:00|09:5\\d)"));
        assertEquals(1, activity.mkList.size());
        assertEquals(MOBILE, reserved.reservedBy);

        reserved.reservedBy = null;
        ApiServer.Order order = new ApiServer.Order();
        order.no = "20240101000001";
        order.mobile = MOBILE;
        order.bikeNo = "5101000003";
        // Started 120000 ms (2 minutes) ago, so the ride time text begins with 2分.
        order.start = System.currentTimeMillis() - 120000;
        server.orders.put(order.no, order);
        // The order is linked both to the user and to the bike for the stub to report the ride on
        // start.
        user.orderNo = order.no;
        server.bikes.get(order.bikeNo).orderNo = order.no;
        HomeMapActivity riding = launch(HomeMapActivity.class);
        assertTrue(waitFor(() -> "5101000003".equals(riding.qixingbianhao.getText().toString())));
        assertEquals(View.VISIBLE, riding.qixingzhong_layout.getVisibility());
        assertEquals(View.GONE, riding.yuyue_layout.getVisibility());
        assertTrue(riding.qixing_date.getText().toString().startsWith("2分"));
        // During a ride no bike markers are shown.
        assertTrue(riding.mkList.isEmpty());
    }

    @Test
    public void buttonsRelocateRefreshOpenPagesAndBackTwiceExits() throws Exception {
        HomeMapActivity activity = start();
        // The relocate button brings the camera back to HERE after a 150 m pan.
        pan(activity, 150);
        activity.dingwei.performClick();
        settle(300);
        assertTrue(AMapUtils.calculateLineDistance(HERE, activity.aMap.getCameraPosition().target) < 5);
        addBike("5101000099", 30.6590, 104.0650);
        // Refresh reloads although the camera is back by the last load point, well under the 300 m
        // rule.
        activity.update_gif.performClick();
        assertTrue(waitFor(() -> marker(activity, "5101000099") != null));

        activity.btn_check_kefu.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("客服中心", page.getStringExtra("title"));
        activity.btn_setting.performClick();
        // Settings opens a different page before and after login.
        assertEquals(FalseLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ApiServer.User user = loginAs(MOBILE, false, false);
        activity.btn_setting.performClick();
        assertEquals(TrueLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.btn_check_message.performClick();
        page = shadowOf(activity).getNextStartedActivity();
        assertEquals("我的消息", page.getStringExtra("title"));
        // The messages page URL ends with the logged-in user's token.
        assertTrue(page.getStringExtra("url").endsWith("/token/" + user.token));

        // The first back press only warns with a toast; a second one closes the screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // The second press also kills the process, which ShadowProcess records for this pid.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** No config: 300 m; method 1: its value in metres; method 2: never. Measured from the last load. */
    @Test
    public void bikesReloadOnlyPastTheRuleDistance() throws Exception {
        HomeMapActivity activity = start();
        // No config means the 300 m default: 250 m is short, and another 100 m makes 350 m from
        // the last load.
        WtApplocation.getInstance().setAppConfigBean(null);
        assertFalse(reloads(activity, 250));
        assertTrue(reloads(activity, 100));
        // Method 1 with 600: the reload at the 350 m point becomes the origin, 450 m is short, and
        // 450 + 200 = 650 m passes.
        setRule("1", "600");
        assertFalse(reloads(activity, 450));
        assertTrue(reloads(activity, 200));
        // Method 2 does not reload even 450 m away, beyond its own value of 100.
        setRule("2", "100");
        assertFalse(reloads(activity, 450));
    }

    @Test
    public void countdownShowsMinutesAndSecondsPadded() throws Exception {
        HomeMapActivity activity = launch(HomeMapActivity.class);
        // An inner TimeCount built only to call onTick directly; each tick writes the hold time
        // into yuyue_shijain.
        HomeMapActivity.TimeCount count = activity.new TimeCount(1000, 1000);
        // 605000 ms is 605 s, 10 min 5 s; 3700999 ms drops the 999 ms and gives 3700 s, 61 min 40
        // s, with minutes not folded into hours; 9000 ms pads to 00:09.
        String[][] cases = {{"605000", "10:05"}, {"3700999", "61:40"}, {"9000", "00:09"}, {"0", "00:00"}};
        for (String[] c : cases) {
            count.onTick(Long.parseLong(c[0]));
            assertEquals("保留时间 " + c[1], activity.yuyue_shijain.getText().toString());
        }
    }

    /** Missing fields: reload past 300 m, unlock wait 120 s, riding poll 180000 ms (a set value is seconds). */
    @Test
    public void configDefaultsApplyWhenFieldsAreMissing() throws Exception {
        // Both flags set so the unlock below is allowed.
        ApiServer.User user = loginAs(MOBILE, true, true);
        HomeMapActivity activity = start();
        // A config holding only the riding rule, set after start so it replaces the loaded one.
        AppConfigBean config = new Gson().fromJson("{\"riding_info_loading_rule\":{\"value\":\"10\"}}", AppConfigBean.class);
        WtApplocation.getInstance().setAppConfigBean(config);
        // No map rule, so the 300 m default decides: 250 m short, 350 m reloads.
        assertFalse(reloads(activity, 250));
        assertTrue(reloads(activity, 100));

        // A scan result posted on the event bus starts an unlock for that bike, as a scan would.
        EventBus.getDefault().post(new EventBusMessBean(Constant.SAOYISAO_CODE_3, "5101000004"));
        assertTrue(waitFor(() -> "开锁指令已发送".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("5101000004", server.orders.get(user.orderNo).bikeNo);
        // 118 s is short of the 120 s default unlock wait; 3 s more, 121 s in all, passes it and
        // the timeout dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(118));
        assertFalse(ShadowDialog.getLatestDialog() instanceof OpenBikeLockDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowDialog.getLatestDialog() instanceof OpenBikeLockDialog);

        // A set value of 10 is read as seconds and returned as 10000 ms; with no rule the getter
        // gives 180000.
        assertEquals("10000", config.getRiding_info_loading_rule().getValue());
        assertEquals("180000", new AppConfigBean().getRiding_info_loading_rule().getValue());
    }

    /**
     * Waits for the config and more than ten markers, then 900 ms so the first load is fully
     * settled.
     */
    private HomeMapActivity start() throws Exception {
        HomeMapActivity activity = launch(HomeMapActivity.class);
        assertTrue(waitFor(() -> WtApplocation.getInstance().getAppConfigBean() != null && activity.mkList.size() > 10));
        settle(900);
        return activity;
    }

    /**
     * Picks the ad popups out of every dialog shown so far in the test.
     */
    private static List<Dialog> adPopups() {
        List<Dialog> ads = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ViewPageAdViewDialog) {
                ads.add(d);
            }
        }
        return ads;
    }

    /**
     * A bike with only number, position and 50% power, enough for a marker.
     */
    private static void addBike(String no, double lat, double lng) {
        ApiServer.Bike bike = new ApiServer.Bike();
        bike.no = no;
        bike.lat = lat;
        bike.lng = lng;
        bike.power = 50;
        // Takes the server's monitor, as the other edits of shared server state in these tests do.
        synchronized (server) {
            server.bikes.put(no, bike);
        }
    }

    /**
     * Installs a fresh config holding only the map rule, so every other field falls back to its
     * default.
     */
    private static void setRule(String method, String value) {
        AppConfigBean.MapLoadingRuleBean rule = new AppConfigBean.MapLoadingRuleBean();
        rule.setMethod(method);
        rule.setValue(value);
        AppConfigBean config = new AppConfigBean();
        config.setMap_loading_rule(rule);
        WtApplocation.getInstance().setAppConfigBean(config);
    }

    /**
     * Opens the bike's details, then presses the reserve button and waits for the reservation
     * panel.
     */
    private void reserve(HomeMapActivity activity, String no) throws Exception {
        tapBike(activity, no);
        assertTrue(waitFor(() -> activity.include.getVisibility() == View.VISIBLE));
        activity.btn_bike_check.performClick();
        assertTrue(waitFor(() -> activity.yuyue_layout.getVisibility() == View.VISIBLE));
    }

    /**
     * Detects a reload by marker identity: the check relies on a reload building new Marker
     * objects, so the first one is gone afterwards. mkList must be non-empty on entry or get(0)
     * throws; 1500 ms leaves time for the request.
     */
    private static boolean reloads(HomeMapActivity activity, int metres) {
        Marker first = activity.mkList.get(0);
        pan(activity, metres);
        settle(1500);
        return !activity.mkList.contains(first) && !activity.mkList.isEmpty();
    }

    /**
     * Iterates a copy so the loop is not disturbed if the markers are replaced meanwhile; returns
     * null when no marker carries that bike number.
     */
    private static Marker marker(HomeMapActivity activity, String no) {
        for (Marker m : new ArrayList<>(activity.mkList)) {
            if (no.equals(((MapBikeBean) m.getObject()).getBike_no())) {
                return m;
            }
        }
        return null;
    }

    /**
     * Latitude and longitude to view pixels through the map's current projection.
     */
    private static Point screen(HomeMapActivity activity, LatLng at) {
        return activity.aMap.getProjection().toScreenLocation(at);
    }

    /**
     * All events of one gesture share down time, as a real touch sequence does; recycle returns
     * the event to its pool.
     */
    private static void touch(HomeMapActivity activity, long down, int action, int x, int y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.mMapView.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Down and up at the same point with no move, which the map reads as a tap.
     */
    private static void tap(HomeMapActivity activity, int x, int y) {
        long down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, down, MotionEvent.ACTION_UP, x, y);
    }

    /** Taps the middle of the bike's icon, which stands on its point. */
    private static void tapBike(HomeMapActivity activity, String no) {
        Marker m = marker(activity, no);
        Point p = screen(activity, m.getPosition());
        // The icon's bottom stands on the point, so its middle is half its height above: a 48 px
        // icon is tapped 24 px above p.y.
        tap(activity, p.x, p.y - m.getOptions().getIcon().getBitmap().getHeight() / 2);
    }

    /** Drags the map up by the given distance (its centre moves south) and lets it settle. */
    private static void pan(HomeMapActivity activity, int metres) {
        // Starts 10 px above the bottom so the upward drag stays inside the view.
        int x = activity.mMapView.getWidth() / 2;
        int y = activity.mMapView.getHeight() - 10;
        LatLng a = activity.aMap.getProjection().fromScreenLocation(new Point(x, y));
        LatLng b = activity.aMap.getProjection().fromScreenLocation(new Point(x, y - 100));
        // Scale from 100 vertical pixels: if they span 40 m, 200 m needs 200 × 100 / 40 = 500 px.
        int pixels = Math.round(metres * 100 / AMapUtils.calculateLineDistance(a, b));
        long down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, x, y);
        // Moves in 10 px steps so the map sees a drag, then lands exactly on the full distance
        // before lifting.
        for (int moved = 10; moved < pixels; moved += 10) {
            touch(activity, down, MotionEvent.ACTION_MOVE, x, y - moved);
        }
        touch(activity, down, MotionEvent.ACTION_MOVE, x, y - pixels);
        touch(activity, down, MotionEvent.ACTION_UP, x, y - pixels);
        settle(100);
    }

    /** A point of the map at least 50 px from every bike and from the start point. */
    private static Point freeSpot(HomeMapActivity activity) {
        // Every marker's screen point, plus the start location below, counts as taken.
        List<Point> taken = new ArrayList<>();
        for (Marker m : activity.mkList) {
            taken.add(screen(activity, m.getPosition()));
        }
        taken.add(screen(activity, new LatLng(activity.startl.getLatitude(), activity.startl.getLongitude())));
        // Scans a 20 px grid from the top-left, skipping the top 40 px, and returns the first
        // clear point.
        for (int y = 40; y < activity.mMapView.getHeight(); y += 20) {
            for (int x = 20; x < activity.mMapView.getWidth(); x += 20) {
                boolean clear = true;
                for (Point p : taken) {
                    // Measures from 24 px above each point, about an icon's middle: a marker at
                    // (100, 300) blocks (100, 230) since 300 − 24 − 230 = 46, but not (160, 230),
                    // 60 px off in x.
                    clear &= Math.abs(p.x - x) > 50 || Math.abs(p.y - 24 - y) > 50;
                }
                if (clear) {
                    return new Point(x, y);
                }
            }
        }
        // Fails the test if the map is too crowded for a clear tap.
        throw new AssertionError("no free spot on the map");
    }
}
