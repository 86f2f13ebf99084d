package com.meltatia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltatia.app.bean.UserInfoBean;
import com.meltatia.stub.server.ApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Joins what the tests and the start share: the stub server on loopback (the app reaches it
 * through the JVM proxy settings, and trusts its certificate), the device location, and a main looper that runs while the
 * stub server and the map stand-in answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ApiServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tlsPort()));
        // the device trusts the stub server's certificate, as it would the operator's
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(ApiServer.tlsKeys());
        SSLContext device = SSLContext.getInstance("TLS");
        device.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(device.getSocketFactory());
        String[] at = System.getProperty("location", "30.6586,104.0648").split(",");
        setLocation(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
    }

    @After
    public void closeActivities() throws Exception {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished by the screen itself
            }
        }
        settle(200);
        server.stop();
    }

    /**
     * A user of the stub server, logged in on the app as a login answer would leave it. Whether
     * the user has paid the deposit or passed the real-name check is set here, in test code only.
     */
    protected static ApiServer.User loginAs(String mobile, boolean deposit, boolean realAuth) {
        ApiServer.User user = new ApiServer.User();
        user.mobile = mobile;
        user.nickname = mobile;
        user.token = "token" + mobile;
        user.deposit = deposit;
        user.realAuth = realAuth;
        server.users.put(mobile, user);
        server.byToken.put(user.token, user);
        UserInfoBean bean = new UserInfoBean();
        bean.setMobile(mobile);
        bean.setNickname(mobile);
        bean.setAccess_token(user.token);
        bean.setIs_deposit(deposit ? 1 : 0);
        bean.setIs_real_auth(realAuth ? 1 : 0);
        WtApplocation.getInstance().setUserInfo(bean);
        return user;
    }

    protected static void setLocation(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    /** Opens the screen as the intent starts it; it is closed after the test. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Runs the main looper (and its clock) for about the given real time. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) {
                return true;
            }
            settle(50);
        }
        return condition.call();
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
