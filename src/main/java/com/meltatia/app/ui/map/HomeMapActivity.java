/*
 * Runs the home map screen of a bike-sharing client: it finds the user's position, loads nearby
 * bikes as markers, and on a marker tap sends three asynchronous requests (reverse geocode,
 * walking route, bike detail) whose results meet in a shared counter before the bike panel opens.
 * Three flags gate almost every handler: ischeckmk while a bike is selected, isyuyuemk while a
 * reservation runs, and isqixingmk while a ride runs. A reservation runs a TimeCount countdown,
 * and a ride starts a Timer that posts to handler, which polls the ride info until the server or
 * an EventBus push reports the lock closed. Location fixes, EventBus messages and HTTP callbacks
 * all change the same fields, above all startl, the centre point that bike queries and walking
 * routes start from.
 */
package com.meltatia.app.ui.map;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.bd.imageloader.ImageLoad;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mining.app.zxing.camera.MipcaActivityCapture;
import com.meltatia.app.R;
import com.meltatia.app.WtApplocation;
import com.meltatia.app.base.BaseActivity;
import com.meltatia.app.bean.AppConfigBean;
import com.meltatia.app.bean.BikeToDetailBean;
import com.meltatia.app.bean.EventBusMessBean;
import com.meltatia.app.constant.Constant;
import com.meltatia.app.bean.MapAdBannerBean;
import com.meltatia.app.bean.MapBikeBean;
import com.meltatia.app.bean.MapBikeDetailBean;
import com.meltatia.app.dialog.OpenBikeLockDialog;
import com.meltatia.app.dialog.ViewPageAdViewDialog;
import com.meltatia.app.http.Xutils;
import com.meltatia.app.ui.map.util.MathUtil;
import com.meltatia.app.ui.map.util.WalkRouteOverlay;
import com.meltatia.app.ui.setting.FalseLoginActivity;
import com.meltatia.app.ui.setting.RegisterActivity;
import com.meltatia.app.ui.setting.TrueLoginActivity;
import com.meltatia.app.ui.setting.UserCardCodeActivity;
import com.meltatia.app.ui.setting.UserRechargeActivity;
import com.meltatia.app.ui.webview.CommWebViewActivity;
import com.meltatia.app.util.AppUtil;
import com.meltatia.app.util.DalogSWToast;
import com.meltatia.app.util.DownloadImageUtil;
import com.meltatia.app.util.MD5;
import com.meltatia.app.util.MapUtil;
import com.meltatia.app.util.MyCallBack;
import com.meltatia.app.util.MyLog;
import com.meltatia.app.util.SharedpreferencesUtil;
import com.meltatia.app.util.StrUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 文件名：HomeMapActivity
 * 描    述：主界面
 */

public class HomeMapActivity extends BaseActivity implements SensorEventListener
        , AMap.OnMarkerClickListener, View.OnClickListener {

    public static final String TAG = "HomeMapActivity";
    /**
     * Taken from mMapView in onCreate. Every map operation in this class goes through it, so it
     * must be set before shoudong, shoushi or any listener runs.
     */
    AMap aMap = null;
    /**
     * Built in onCreate with an initial camera. onResume, onPause, onSaveInstanceState and
     * onDestroy forward the activity lifecycle to it.
     */
    MapView mMapView = null;
    private UiSettings mUiSettings;
    WalkRouteResult mWalkRouteResult;
    /**
     * Markers for the bikes that ADDBike has placed. Before bikes are reloaded, when a ride
     * starts, and when a reservation is made, each marker is removed from the map and the list is
     * cleared, so stale bikes do not stay visible.
     */
    List<Marker> mkList = new ArrayList<Marker>();
    /**
     * The last bike list parsed from bike/index. YuYueBikeData searches it by bike_no to re-add
     * the reserved bike's marker after every other marker has been removed.
     */
    List<MapBikeBean> bikeList = new ArrayList<>();
    /**
     * city_Name, city_code and weizhi are filled from each successful location fix. city_code goes
     * with every bike and ad query, and city_Name and weizhi are handed to SearchMapActivity.
     */
    private String city_Name = "";
    private String city_code = "";
    private String weizhi = "";
    /**
     * Recreated on each routeSearch call with a fresh listener. Its results arrive asynchronously
     * in onWalkRouteSearched.
     */
    RouteSearch routeSearch;
    /**
     * The current centre point. It is set from location fixes, from the camera target after a user
     * pan, from a search result and at ride start. Bike queries, the walk-route origin and the
     * centre markers all read it, and it is null until the first of these happens.
     */
    LatLonPoint startl = null;
    /**
     * Destination of the walking route: the tapped bike's position, or the reserved bike's
     * position restored in getWanChengData. getLatLng projects it to screen coordinates.
     */
    LatLonPoint endl = null;
    /**
     * Where the last pan-triggered bike query was made. onCameraChangeFinish measures each new
     * camera target against it, or against the live location while it is still null, to decide
     * whether to reload bikes.
     */
    LatLonPoint start2 = null;
    /**
     * With 0, the next camera movement while browsing replaces the centre markers once;
     * onCameraChange then sets it to 1, so the later frames of the same pan skip that work. Bike
     * reloads and state resets set it back to 0.
     */
    int mkindex = 0;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.tv_home_site)
    TextView tv_home_site;
    @BindView(R.id.update_gif)
    ImageView update_gif;
    @BindView(R.id.include)
    LinearLayout include;
    /**
     * The drawn walking route for the selected or reserved bike. Every path that leaves the
     * selection calls removeFromMap on it so an old route never stays under a new one.
     */
    WalkRouteOverlay walkRouteOverlay;
    /**
     * True while a bike is selected and its route or panel is being shown. It is also held true
     * during camera animations that this class starts itself, so onCameraChangeFinish does not
     * treat them as a user pan.
     */
    private boolean ischeckmk = false;
    /**
     * True while a reservation is active. It blocks marker taps, search, refresh and the locate
     * button's cleanup, and it makes the camera listeners ignore movement.
     */
    private boolean isyuyuemk = false;
    /**
     * True while a ride is tracked. The camera listeners do nothing, and the locate button does
     * not draw a location marker.
     */
    private boolean isqixingmk = false;
    @BindView(R.id.tv_m_1)
    TextView tv_m_1;
    @BindView(R.id.tv_m_2)
    TextView tv_m_2;
    @BindView(R.id.quxiaoyuyue)
    TextView quxiaoyuyue;
    @BindView(R.id.tv_m_3)
    TextView tv_m_3;
    @BindView(R.id.tv_m_5)
    TextView tv_m_5;
    @BindView(R.id.tv_m_6)
    TextView tv_m_6;
    @BindView(R.id.add_ad)
    LinearLayout add_ad;
    @BindView(R.id.btn_bike_check)
    Button btn_bike_check;
    /**
     * Starts at 0 for a marker tap and at 1 for a restored reservation. The handlers that use it
     * are described inside BikeBianma.
     */
    private int arrivedResults = 0;
    /**
     * Unlock timeout started by openBikeLock after order/sweepLock answers. An open_lock push or a
     * back-key exit cancels it; otherwise its onFinish shows the timeout dialog.
     */
    private OpenBikeTimeCount openBiketimes;
    /**
     * Set by the location listener. The locate button calls shoudong again only while it is false,
     * meaning the last attempt failed or getQingchushuju reset it.
     */
    private boolean isdingwei = false;
    @BindView(R.id.yuyue_layout)
    LinearLayout yuyue_layout;
    @BindView(R.id.yuyue_desc)
    TextView yuyue_desc;
    @BindView(R.id.yuyue_bianhao)
    TextView yuyue_bianhao;
    @BindView(R.id.yuyue_shijain)
    TextView yuyue_shijain;
    @BindView(R.id.btn_check_kefu2)
    ImageView btn_check_kefu2;
    /**
     * Reservation countdown. It is created in getWanChengData or YuYueBikeData and cancelled when
     * the reservation is cancelled, a scan unlock is accepted, or getQingchushuju runs.
     */
    private TimeCount time;
    /**
     * mCollapseAnimation and mExpandAnimation are null until routeSearch first runs, which loads
     * them from the push_bottom_out and push_bottom_in resources.
     */
    private Animation mCollapseAnimation;
    private Animation mExpandAnimation;
    @BindView(R.id.addmap)
    LinearLayout addmap;
    /**
     * dingwei and saoyisao_btn are found with findViewById in findView rather than bound with
     * BindView. onClick compares clicked views against them by reference.
     */
    ImageView dingwei;
    @BindView(R.id.bg_relat_title)
    RelativeLayout bg_relat_title;
    RelativeLayout saoyisao_btn;
    @BindView(R.id.btn_check_kefu)
    ImageView btn_check_kefu;
    @BindView(R.id.btn_check_message)
    RelativeLayout btn_check_message;
    @BindView(R.id.btn_setting)
    RelativeLayout btn_setting;
    /**
     * True from the moment order/sweepLock accepts an unlock until an open_lock push, a riding
     * poll result, the timeout, a failed unlock or a reset clears it.
     */
    private boolean openbikedialog = false;
    /**
     * Ride polling timer. A java.util.Timer cannot schedule again once cancelled, so each ride
     * start cancels the old one and builds a new Timer.
     */
    Timer timer;
    @BindView(R.id.qixingmi)
    TextView qixingmi;
    @BindView(R.id.qixing_date)
    TextView qixing_date;
    @BindView(R.id.yundongliang)
    TextView yundongliang;
    @BindView(R.id.yujifeiyong)
    TextView yujifeiyong;
    @BindView(R.id.qixingbianhao)
    TextView qixingbianhao;
    @BindView(R.id.qixingzhong_layout)
    LinearLayout qixingzhong_layout;
    @BindView(R.id.guansuo_txt)
    TextView guansuo_txt;
    /**
     * bikeqixing gates push handling. rideTracked marks a tracked ride, so the ride summary opens
     * only once.
     */
    private boolean bikeqixing = true;
    private boolean rideTracked = false;
    /**
     * The bike and order data shared by the panel, the reservation view and the ride poll. The
     * geocode, route and detail callbacks each fill only their own fields, and a ride stores
     * order_no here, which handler needs before it polls.
     */
    private MapBikeDetailBean detailbean;
    /**
     * The refresh button's frame animation. It runs while locating or loading bikes and stops when
     * the bike request ends or location fails.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Default zoom used when the camera centres on startl or the user. onCreate raises it to 17 on
     * screens wider than 720 px.
     */
    private float suofang = 16f;
    /**
     * Zoom used after a route is drawn. routeSearch overwrites it from the walking distance, so
     * the value set in onCreate only holds until the first route.
     */
    private float suofang2 = 16f;
    /**
     * Request code passed to startActivityForResult when the scanner is opened with camera
     * permission already granted.
     */
    public static final int QR_CODE = 1000;
    /**
     * Recreated on every BikeBianma call, with a listener bound to that call's index.
     */
    GeocodeSearch geocoderSearch;
    /**
     * Time of the last back press, for the two-second double press in onKeyDown. It starts at 0,
     * so the first press always only shows the hint.
     */
    private long mkeyTime;
    /**
     * Marker at the user's or search position, created through MapUtil.addMarkerFixation. Most
     * state changes remove it and create it again at startl, and onMarkerClick ignores taps on it.
     */
    Marker markerdingwei;
    /**
     * Fixed centre marker, created through MapUtil.addMarker, that takes the place of
     * markerdingwei while the user pans or after a selection closes. onMarkerClick ignores taps on
     * it too.
     */
    Marker markerguding;
    /**
     * Stops getAdData from sending a second ad request within this process. onKeyDown clears it on
     * exit.
     */
    private boolean addata = false;

    /**
     * Sets up the screen: it picks zoom levels from the screen width, builds the map view centred
     * on the last saved fix, registers for EventBus, starts locating and asks for the app
     * configuration. Everything runs inside one try, so an exception at any step skips the steps
     * after it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homemapactivity);
        try {
            //先判断当前手机分辨率
            int screenWidth = AppUtil.getDisplayMetrics(HomeMapActivity.this).widthPixels;
            // Screens up to 720 px wide get zooms 16 and 16.5, and all wider screens get 17 and
            // 17.5. For example, a 1080 px width selects the middle branch, giving 17 and 17.5.
            if (screenWidth <= 720) {
                suofang = 16;
                suofang2 = 16.5f;
            } else if (screenWidth > 720 && screenWidth <= 1080) {
                suofang = 17;
                suofang2 = 17.5f;
            } else {
                suofang = 17;
                suofang2 = 17.5f;
            }
            findView();
            addmap.removeAllViews();
            // shoudong writes "lat" and "lon" together after each successful fix, so on later
            // launches the map opens at the last known position at zoom 10. A fixed coordinate is
            // used only when both values are empty.
            String lat = SharedpreferencesUtil.readString(HomeMapActivity.this, "lat", "latkey");
            String lon = SharedpreferencesUtil.readString(HomeMapActivity.this, "lon", "lonkey");
            LatLng centerBJPoint = null;
            if (StrUtil.isEmpty(lat) && StrUtil.isEmpty(lon)) {
                centerBJPoint = new LatLng(39.904989, 116.405285);
            } else {
                centerBJPoint = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            }
            AMapOptions mapOptions = new AMapOptions();
            CameraPosition cameraPosition = new CameraPosition(centerBJPoint, 10f, 0, 0);
            mapOptions.camera(cameraPosition);
            // The map view is created in code with these options so the first frame already shows
            // the chosen camera. mMapView.onCreate must run before getMap and before any lifecycle
            // forwarding.
            mMapView = new MapView(this, mapOptions);
            addmap.addView(mMapView);
            mMapView.onCreate(savedInstanceState);
            if (aMap == null) {
                aMap = mMapView.getMap();
                MyLog.i(TAG, "初始化地图MAP");
            }
            // Registers getRouseData for EventBus posts, which run on the main thread. Search
            // results, scanned codes, pushes and login messages all arrive this way.
            EventBus.getDefault().register(this);
            MyLog.i(TAG, "初始化控件");
            ischeckmk = false;
            isyuyuemk = false;
            isqixingmk = false;
            // shoudong runs before shoushi and both need aMap. findView must already have run,
            // because shoudong starts the animation that findView reads from update_gif.
            shoudong();
            shoushi();
            if (markerguding != null) {
                markerguding.remove();
                markerguding = null;
            }
            //判断开锁对话框是否正在开锁
            if (savedInstanceState != null) {
                if (openbikedialog) {
                    showLoadDialog("开锁中，请稍后", "若锁已打开请骑行，开始计费");
                }
            }
            //客服未解锁
            btn_check_kefu2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Asks the server to close the lock of the order held in detailbean. With
                        // no detailbean yet, the NullPointerException is caught and no request is
                        // sent.
                        jsonObject.put("order_no", detailbean.getOrder_no());
                        Xutils.getInstance().post("Order/closeLuck", 0, 0, jsonObject, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String msg, String result) {
                                showToast(msg);
                            }

                            @Override
                            public void Error(int errCode, String msg) {
                                DalogSWToast.getToast().init(mActivity, msg);
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            });
            //获取配置信息
            AppConfiguration();
        } catch (Exception e) {

        }

    }


    /**
     * Enables scroll, zoom and tilt gestures and turns rotation off. The UiSettings object is
     * fetched once and kept for later calls.
     */
    private void shoushi() {
        try {
            MyLog.i(TAG, "设置手势");
            if (mUiSettings == null) {
                mUiSettings = aMap.getUiSettings();
            }
            //地图上的所有支持手势都可以操作
            mUiSettings.setScrollGesturesEnabled(true);
            mUiSettings.setZoomGesturesEnabled(true);
            mUiSettings.setTiltGesturesEnabled(true);
            mUiSettings.setRotateGesturesEnabled(false);//去除地图的旋转手势
            MyLog.i(TAG, "手势设置完成");
        } catch (Exception e) {

        }

    }

    private void findView() {
        try {
            dingwei = findViewById(R.id.dingwei);
            saoyisao_btn = findViewById(R.id.saoyisao_btn);
            saoyisao_btn.setOnClickListener(this);
            dingwei.setOnClickListener(this);
            btn_check_kefu.setOnClickListener(this);
            btn_check_message.setOnClickListener(this);
            btn_setting.setOnClickListener(this);
            iv_search.setOnClickListener(this);
            update_gif.setOnClickListener(this);
            quxiaoyuyue.setOnClickListener(this);
            guansuo_txt.setOnClickListener(this);
            // The refresh button's drawable must be an AnimationDrawable. This cast supplies the
            // animation that shoudong and getBikeData start and stop.
            animationDrawable = (AnimationDrawable) update_gif.getDrawable();
            include.setOnClickListener(this);
            yuyue_layout.setOnClickListener(this);
            qixingzhong_layout.setOnClickListener(this);
            MyLog.i(TAG, "绑定控件完成");
        } catch (Exception e) {

        }
    }

    /**
     * Animates the camera over duration milliseconds. callback may be null, and most callers pass
     * null; onMapClick passes one to restore the fixed marker when the move ends.
     */
    private void changeCamera(int duration, CameraUpdate update, AMap.CancelableCallback callback) {
        try {
            MyLog.i(TAG, "执行地图可视区域的动画");
            aMap.animateCamera(update, duration, callback);
            MyLog.i(TAG, "执行地图可视区域动画完成");
        } catch (Exception e) {

        }


    }

    /**
     * 对地图进行事件监听
     */
    private void setUpMap() {
        // Installs the click, long-click, camera and touch listeners. It runs after every
        // successful location fix and after every search result, and each run sets new listener
        // objects on aMap.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                try {
                    MyLog.i(TAG, "点击了Map地图事件");
                    MyLog.i(TAG, "是否点击过MK ----ischeckmk=" + ischeckmk);
                    // A tap on empty map closes a selected bike, but only while neither a
                    // reservation nor a ride is active. The panel collapses, both centre markers
                    // and the route are removed, and the camera goes back to startl.
                    if (ischeckmk) {
                        if (!isyuyuemk && !isqixingmk) {
                            include.clearAnimation();
                            include.startAnimation(mCollapseAnimation);
                            if (markerdingwei != null) {
                                markerdingwei.remove();
                                markerdingwei = null;
                            }
                            if (markerguding != null) {
                                markerguding.remove();
                                markerguding = null;
                            }
                            //清除当前步行导航
                            if (walkRouteOverlay != null) {
                                walkRouteOverlay.removeFromMap();
                                MyLog.i(TAG, "清除当前步行导航");
                            }
                            // ischeckmk stays true through the 500 ms animation so
                            // onCameraChangeFinish skips the move. onFinish then clears the flag
                            // and adds the fixed centre marker at startl.
                            ischeckmk = true;
                            changeCamera(500, CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(startl.getLatitude(), startl.getLongitude()), suofang, 0, 0)), new AMap.CancelableCallback() {
                                @Override
                                public void onFinish() {
                                    ischeckmk = false;
                                    markerguding = MapUtil.addMarker(false, HomeMapActivity.this, aMap, new LatLng(startl.getLatitude(), startl.getLongitude()), HomeMapActivity.this, R.mipmap.start_center_point, "", "");
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                } catch (Exception e) {

                }

            }
        });
        aMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                MyLog.i(TAG, "对Map的长安事件");
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                try {
                    MyLog.i(TAG, "对Map的移动事件状态-----mkindex = " + mkindex + "----ischeckmk = " + ischeckmk);
                    // Only the first movement event while browsing does work: it removes the
                    // location marker and draws the fixed centre marker at startl, then sets
                    // mkindex to 1 so later frames of the same pan skip this.
                    if (mkindex == 0) {
                        if (!ischeckmk) {
                            if (isyuyuemk) {

                            } else {
                                if (isqixingmk) {

                                } else {
                                    mkindex = mkindex + 1;
                                    if (markerdingwei != null) {
                                        markerdingwei.remove();
                                        markerdingwei = null;
                                    }
                                    if (markerguding != null) {
                                        markerguding.remove();
                                    }
                                    markerguding = null;
                                    MyLog.i(TAG, "当不是路线规划或者是第一次移动的时候创建一个固定点----markerguding创建");
                                    markerguding = MapUtil.addMarker(false, HomeMapActivity.this, aMap, new LatLng(startl.getLatitude(), startl.getLongitude()), HomeMapActivity.this, R.mipmap.start_center_point, "", "");
                                    MyLog.i(TAG, "当不是路线规划或者是第一次移动的时候创建一个固定点----markerguding创建完成");
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                try {
                    MyLog.i("TAG", "当前移动完成检查状态-----ischeckmk = " + ischeckmk);
                    // When browsing, the camera target of a finished pan becomes the new startl.
                    // Bikes reload only if that target is far enough from start2, or from the live
                    // location before any such reload has happened.
                    if (!ischeckmk) {
                        if (isyuyuemk) {

                        } else {
                            if (isqixingmk) {

                            } else {
                                MyLog.i("TAG", "当点击MK的时候地图会进行收缩放大这个时候不需要移动");
                                // The projection round trip from screen point back to LatLng only
                                // feeds the log line below. The distance check uses the camera
                                // target l itself.
                                LatLng l = cameraPosition.target;
                                startl = new LatLonPoint(l.latitude, l.longitude);
                                Point pp = aMap.getProjection().toScreenLocation(l);
                                LatLng ll = aMap.getProjection().fromScreenLocation(pp);
                                MyLog.i("TAG", "当前移动完成，点的金纬度---当前固定点的经纬度---精度：pp=" + ll.latitude + "纬度：pp2=" + ll.longitude);
                                int mi = 0;

                                if (start2 == null) {
                                    LatLng myll = new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
                                    MyLog.i("TAG", "自己的位置-----精度：pp=" + myll.latitude + "纬度：pp2=" + myll.longitude);
                                    // calculateLineDistance returns metres as a float, and the
                                    // cast drops the fraction. With no config, 300.9 m becomes
                                    // 300, which is not over 300, so no reload happens.
                                    mi = (int) AMapUtils.calculateLineDistance(myll, ll);
                                } else {
                                    LatLng myll = new LatLng(start2.getLatitude(), start2.getLongitude());
                                    mi = (int) AMapUtils.calculateLineDistance(myll, ll);
                                }
                                AppConfigBean bean = WtApplocation.getInstance().getAppConfigBean();
                                if (bean != null) {
                                    // Method "1" uses the configured value as the distance in
                                    // metres. For example, with value "500", a pan ending 320 m
                                    // from start2 loads nothing, and one ending 620 m away moves
                                    // start2 to the new centre and reloads. Method "2" loads
                                    // nothing.
                                    if (bean.getMap_loading_rule().getMethod().equals("1")) {
                                        if (mi > Integer.parseInt(bean.getMap_loading_rule().getValue())) {
                                            start2 = new LatLonPoint(l.latitude, l.longitude);
                                            getBikeData("" + startl.getLatitude(), "" + startl.getLongitude(), city_code);
                                        }

                                    } else if (bean.getMap_loading_rule().getMethod().equals("2")) {

                                    }
                                } else {
                                    if (mi > 300) {
                                        start2 = new LatLonPoint(l.latitude, l.longitude);
                                        getBikeData("" + startl.getLatitude(), "" + startl.getLongitude(), city_code);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }

            }

        });
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                MyLog.i(TAG, "对Map添加触摸事件");
            }
        });

    }

    //手动定位
    private void shoudong() {
        // Locates the user once. It starts the refresh animation, clears the map, installs the
        // location listener, and only then asks MapUtil.OneMapLocation for a fix, so the listener
        // exists before the fix arrives.
        MyLog.i(TAG, "开启手动定位");
        animationDrawable.start();
        aMap.clear(true);
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location mlocation) {
                try {
                    MyLog.i(TAG, "手动定位完成，检查是否定位成功");
                    hideLoadDialog();
                    // An errorCode of 0 in the location extras marks a successful fix. Any other
                    // code takes the failure branch at the end.
                    int code = mlocation.getExtras().getInt("errorCode");
                    if (code == 0) {
                        isdingwei = true;
                        // City name, city code and address are cut out of the location's toString:
                        // the 4th, 6th and 8th "#"-separated parts, each with its first 5, 9 or 8
                        // characters dropped. A shorter string throws, and the catch skips the
                        // rest of this fix.
                        String[] str = mlocation.toString().split("#");
                        city_Name = str[3].substring(5);
                        city_code = str[5].substring(9);
                        weizhi = str[7].substring(8);
                        // Logged-in users first check for an unfinished reservation or ride.
                        // getWanChengData reads startl only in its HTTP callback, after this
                        // handler has set startl below. Guests load bikes and the ad at the fix
                        // directly.
                        if (WtApplocation.getInstance().isLogin()) {
                            hideLoadDialog();
                            getWanChengData();
                            MyLog.i("登录过开始请求是否有预约车辆信息");
                        } else {
                            getBikeData("" + mlocation.getLatitude(), "" + mlocation.getLongitude(), city_code);
                            getAdData(new LatLng(mlocation.getLatitude(), mlocation.getLongitude()), city_code);
                            MyLog.i("没有登录开始请求获取单车信息和广告");
                        }

                        MyLog.i(TAG, "当前定位成功code=" + code);
                        // The zoom and the centre change through moveCamera, with no animation, so
                        // the camera is already at the user when the location marker is redrawn.
                        mkindex = 0;
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(suofang));
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude())));
                        MyLog.i(TAG, "将地图中心点移动到当前定位点");
                        if (markerguding != null) {
                            markerguding.remove();
                            markerguding = null;
                            MyLog.i(TAG, "删除当前屏幕固定点");
                        }
                        if (markerdingwei != null) {
                            markerdingwei.remove();
                            markerdingwei = null;
                            MyLog.i(TAG, "删除屏幕当前定位点");
                        }
                        // Saved so the next onCreate can open the map here instead of at the fixed
                        // default point.
                        SharedpreferencesUtil.write(HomeMapActivity.this, "lat", "latkey", "" + mlocation.getLatitude());
                        SharedpreferencesUtil.write(HomeMapActivity.this, "lon", "lonkey", "" + mlocation.getLongitude());
                        startl = new LatLonPoint(mlocation.getLatitude(), mlocation.getLongitude());
                        MyLog.i(TAG, "从新创建屏幕定位点");
                        markerdingwei = MapUtil.addMarkerFixation(true, HomeMapActivity.this, new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude()), aMap, HomeMapActivity.this, R.mipmap.start_center_point);
                        // Listeners are installed only after a successful fix. A failed fix leaves
                        // the map without pan-based reloading until a later fix or search result.
                        setUpMap();
                    } else {
                        DalogSWToast.getToast().init(mActivity, "定位失败");
                        isdingwei = false;
                        animationDrawable.stop();
                        // Setting the image resource again and reading its drawable gives a fresh
                        // AnimationDrawable, so the next start() begins from the first frame.
                        // isdingwei stays false, so the locate button will call shoudong again.
                        update_gif.setImageResource(R.drawable.map_loading_animal);
                        animationDrawable = (AnimationDrawable) update_gif.getDrawable();
                        MyLog.i(TAG, "小蓝标定位失败code=" + code);
                    }
                    hideLoadDialog();
                } catch (Exception e) {

                }

            }
        });
        try {
            MyLog.i(TAG, "开始进行双向定位");
            // Starts the location request through MapUtil.OneMapLocation. The result comes back
            // through the listener installed above.
            MapUtil.OneMapLocation(this, aMap, this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        try {
            // Only orientation-sensor events are used. values[0] is the azimuth in degrees, and it
            // is combined with the camera bearing to turn the location icon.
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                float direction = sensorEvent.values[0];
                float bearing = aMap.getCameraPosition().bearing;
                if (direction + bearing > 360) {
                    aMap.setMyLocationRotateAngle(direction + bearing - 360);
                } else {
                    aMap.setMyLocationRotateAngle(-direction + bearing);
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        try {
            // Marker taps are ignored while a reservation is active. The method then returns true,
            // so the tap is treated as consumed.
            if (!isyuyuemk) {
                MyLog.i(TAG, "点击当前的MKID是 MKid=" + marker.getId() + marker.getObject().toString());
                // The marker's object is cast to MapBikeBean before the centre-marker checks. If
                // that cast or the logging above throws, the catch leaves the state unchanged and
                // the method returns true.
                MapBikeBean bean = (MapBikeBean) marker.getObject();
                if (markerdingwei != null) {
                    if (marker.getId().equals(markerdingwei.getId())) {
                        MyLog.i(TAG, "你点击了当前定位点的MK，不进行下一步");
                        return false;
                    }
                }
                if (markerguding != null) {
                    if (marker.getId().equals(markerguding.getId())) {
                        MyLog.i(TAG, "你点击了当前固定点的MK不进行下一步");
                        return false;
                    }
                }
                // Starts a new selection. The old panel, route and centre markers go, and the
                // camera jumps back to startl so getLatLng later works in screen coordinates
                // around the same origin.
                include.setVisibility(View.GONE);
                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(startl.getLatitude(), startl.getLongitude())));
                MyLog.i(TAG, "你点击了当前的单车信息，有效的点击，下面开始规划步行路线");
                LatLng l = marker.getPosition();
                showLoadDialog("路线规划中");
                yuyue_layout.setVisibility(View.GONE);
                qixingzhong_layout.setVisibility(View.GONE);
                //清除当前步行路线规划
                if (walkRouteOverlay != null) {
                    walkRouteOverlay.removeFromMap();
                }
                //移除当前定位点，创建新的定位点
                //移除当前的固定点，创建新的固定点
                if (markerdingwei != null) {
                    markerdingwei.remove();
                    markerdingwei = null;
                    MyLog.i(TAG, "移除当前定位点");
                }
                if (markerguding != null) {
                    markerguding.remove();
                    markerguding = null;
                    MyLog.i(TAG, "移除当前固定点");
                }
                // endl must be set before routeSearch, which draws nothing unless startl and endl
                // are both set.
                endl = new LatLonPoint(l.latitude, l.longitude);
                // Set before the async requests so that camera moves caused by the route zoom do
                // not reload bikes in onCameraChangeFinish.
                ischeckmk = true;
                markerdingwei = MapUtil.addMarkerFixation(false, HomeMapActivity.this, new LatLng(startl.getLatitude(), startl.getLongitude()), aMap, HomeMapActivity.this, R.mipmap.start_center_point);
                MyLog.i(TAG, "开始规划步行路线");
                // Three requests go out together: bike detail, reverse geocode and walking route.
                // Each adds one to arrivedResults, and whichever finishes last opens the panel.
                getBikeDetailData(bean.getBike_no());
                BikeBianma(1, marker.getPosition());
                routeSearch(1);
            }
        } catch (Exception e) {

        }
        // Returning true marks the bike tap as handled.
        return true;
    }

    /**
     * 根据起点和单车在屏幕上的位置计算镜头中心点
     */
    private LatLng getLatLng(int mi) {
        // Works out the camera centre that keeps both the start point and the bike in view above
        // the bottom panel. It uses the current map projection, so it has to run after routeSearch
        // has reset the zoom.
        LatLng center = null;
        try {
            //获取屏幕分辨率
            int w = AppUtil.getDisplayMetrics(HomeMapActivity.this).widthPixels;
            // w and h start as half the screen size. w is then replaced by the horizontal midpoint
            // of start and bike, and height by a point chosen to leave room for the panel.
            w = w / 2;
            int h = AppUtil.getDisplayMetrics(HomeMapActivity.this).heightPixels;
            h = h / 2;
            int height = 0;
            // With no endl, w stays half the width and height stays 0, so the returned point sits
            // at the top centre of the screen.
            if (endl != null) {
                Point bikePoint = aMap.getProjection().toScreenLocation(new LatLng(endl.getLatitude(), endl.getLongitude()));
                int x = bikePoint.x;
                int y = bikePoint.y;

                Point startPoint = aMap.getProjection().toScreenLocation(new LatLng(startl.getLatitude(), startl.getLongitude()));
                int x2 = startPoint.x;
                // Both branches give the midpoint of the two x values. Example on a 1080×1920
                // screen: start at x 540, bike at x 300 gives xx 240, and w becomes 120 + 300 =
                // 420.
                if (w > x) {
                    int xx = x2 - x;
                    w = xx / 2 + (x2 - xx);
                    // A bike above the screen centre (y below h) moves the target point up. For a
                    // 1920 px height, reserved is about 808.9, and height is (1920 − 808.9) / 2,
                    // which truncates to 555.
                    if (h > y) {
                        float reserved = 0.4212963f;
                        reserved = reserved * AppUtil.getDisplayMetrics(HomeMapActivity.this).heightPixels;
                        height = (int) ((AppUtil.getDisplayMetrics(HomeMapActivity.this).heightPixels - reserved) / 2f);
                    } else {
                        // For a bike at or below the centre, 200 px (55 px under 150 m) are scaled
                        // from a 1080 px reference to the real height. At 1920 px and 320 m,
                        // reserved is about 355.6, and (int)(1564.4) / 2 gives 782; at 100 m it
                        // gives 911.
                        float reserved = 200;
                        if (mi < 150) {
                            reserved = 55;
                        }
                        reserved = reserved / 1080f;
                        reserved = reserved * AppUtil.getDisplayMetrics(HomeMapActivity.this).heightPixels;
                        height = (int) (AppUtil.getDisplayMetrics(HomeMapActivity.this).heightPixels - reserved) / 2;
                    }
                } else {
                    int xx = x - x2;
                    xx = xx / 2;
                    xx = xx + x2;
                    w = xx;
                    if (h > y) {
                        float reserved = 0.4212963f;
                        reserved = reserved * AppUtil.getDisplayMetrics(HomeMapActivity.this).heightPixels;
                        height = (int) ((AppUtil.getDisplayMetrics(HomeMapActivity.this).heightPixels - reserved) / 2f);
                    } else {
                        float reserved = 200;
                        if (mi < 150) {
                            reserved = 55;
                        }
                        reserved = reserved / 1080f;
                        reserved = reserved * AppUtil.getDisplayMetrics(HomeMapActivity.this).heightPixels;
                        height = (int) (AppUtil.getDisplayMetrics(HomeMapActivity.this).heightPixels - reserved) / 2;
                    }
                }
            }
            // The chosen screen point becomes the LatLng that routeSearch centres the camera on.
            // Any exception returns 0,0 instead.
            center = aMap.getProjection().fromScreenLocation(new Point(w, height));
        } catch (Exception e) {
            center = new LatLng(0, 0);
        }

        return center;
    }

    /**
     * 单车编码
     */
    private void BikeBianma(final int index, LatLng ll) {
        // Reverse-geocodes the bike position within 200 m; 1000 is the AMap search success code. A
        // failure clears the selection through clearSelection.
        geocoderSearch = new GeocodeSearch(this);
        // The listener keeps index: 1 opens the bike panel with the expand animation, and 2, used
        // when a reservation is restored, only fills the visible reservation view.
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                try {
                    if (i == 1000) {
                        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                        // arrivedResults counts the three asynchronous results a bike selection waits
                        // for: this reverse geocode, the walk route and the bike detail. Whichever
                        // arrives third fills the panel and resets the count to 0, so arrival
                        // order does not matter. A request that never answers leaves the count
                        // short and the panel closed.
                        arrivedResults = arrivedResults + 1;
                        if (detailbean == null) {
                            detailbean = new MapBikeDetailBean();
                        }
                        // The formatted address goes into detailbean for tv_home_site and straight
                        // into yuyue_desc, so the reservation view shows it without waiting for
                        // the other two results.
                        detailbean.setDesc(address.getFormatAddress());
                        yuyue_desc.setText(detailbean.getDesc());
                        //如果是0 先清除多余点
                        if (markerguding != null) {
                            // Whichever result comes back removes the fixed centre marker, so it
                            // never stays on top of a selected bike.
                            markerguding.remove();
                            markerguding = null;
                        }
                        //详情页展示
                        if (arrivedResults >= 3) {
                            // Only marker taps animate the panel open; DanCheMsg fills its
                            // contents in both cases.
                            if (index == 1) {
                                include.clearAnimation();
                                include.startAnimation(mExpandAnimation);
                            }
                            DanCheMsg();
                            hideLoadDialog();
                            arrivedResults = 0;
                        }

                    } else {
                        clearSelection();
                        hideLoadDialog();
                        DalogSWToast.getToast().init(mActivity, "获取具体地址失败，请尝试其他单车");
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        try {
            // Asks AMap for the address within 200 m of the bike, using AMap coordinates. The
            // result arrives asynchronously in onRegeocodeSearched.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(ll.latitude, ll.longitude), 200, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        } catch (Exception e) {

        }

    }

    /**
     * 路线规划和动画
     *
     * @param index
     */
    private void routeSearch(final int index) {
        //创建展开动
        mExpandAnimation = AnimationUtils.loadAnimation(HomeMapActivity.this, R.anim.push_bottom_in);
        // The animations are rebuilt on every call, and onMapClick and clearSelection collapse with the
        // instances from the last call. The end listeners set the final visibility, because a view
        // animation alone does not change it.
        mExpandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                include.setVisibility(View.VISIBLE);
            }
        });
        //收起
        mCollapseAnimation = AnimationUtils.loadAnimation(HomeMapActivity.this, R.anim.push_bottom_out);
        // The collapse animation hides include when it ends, which is the state onMapClick and
        // clearSelection expect after closing a bike.
        mCollapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                include.setVisibility(View.GONE);
            }
        });
        // A route needs both ends. Without them, the toast is shown and clearSelection runs; no
        // request is sent and arrivedResults does not change.
        if (startl != null && endl != null) {
            // A new RouteSearch each time, so the listener below is tied to this call's index.
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
                    MyLog.i("busRouteResult");
                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
                    MyLog.i("driveRouteResult");
                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
                    try {
                        // 1000 is AMap's success code. Any other code shows the network toast and
                        // hides the dialog, but the selection and its flags stay as they are.
                        if (errorCode == 1000) {
                            if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                                if (walkRouteResult.getPaths().size() > 0) {
                                    // Only the first walking path is drawn and measured.
                                    mWalkRouteResult = walkRouteResult;
                                    final WalkPath walkPath = mWalkRouteResult.getPaths()
                                            .get(0);
                                    walkRouteOverlay = new WalkRouteOverlay(
                                            HomeMapActivity.this, aMap, walkPath,
                                            mWalkRouteResult.getStartPos(),
                                            mWalkRouteResult.getTargetPos());
                                    // The overlay draws the path, and zoomToSpan fits it on
                                    // screen. The camera is moved again below once the distance is
                                    // known.
                                    walkRouteOverlay.removeFromMap();
                                    walkRouteOverlay.addToMap();
                                    walkRouteOverlay.zoomToSpan();
                                    // Walking distance in metres and duration in seconds, both
                                    // cast to int with the fraction dropped.
                                    int mi = (int) walkPath.getDistance();
                                    int seconds = (int) walkPath.getDuration();
                                    //先判断当前是否有固定点，如果有删除，清空
                                    if (markerguding != null) {
                                        markerguding.remove();
                                        markerguding = null;
                                    }
                                    // Created here if this result arrives before the others; the
                                    // detail callback later fills the remaining fields of the same
                                    // object.
                                    if (detailbean == null) {
                                        detailbean = new MapBikeDetailBean();
                                    }
                                    // MathUtil.MathRound(mi) gives two strings. Index 0 is the
                                    // distance value and index 1 its unit, and DanCheMsg joins
                                    // them in tv_m_2.
                                    detailbean.setGongli(MathUtil.MathRound(mi)[0]);
                                    detailbean.setDanwei(MathUtil.MathRound(mi)[1]);
                                    // Over 60 s the time is shown as whole minutes, using integer
                                    // division: 150 s shows "2", and exactly 60 s shows "60" in
                                    // seconds.
                                    detailbean.setMiao(seconds > 60 ? "分钟" : "秒");
                                    detailbean.setFenzhong(seconds > 60 ? seconds / 60 + "" : seconds + "");
                                    // Resets the zoom that zoomToSpan changed, so getLatLng
                                    // projects at the default zoom before the final route zoom is
                                    // applied.
                                    aMap.moveCamera(CameraUpdateFactory.zoomTo(suofang));
                                    // For a restored reservation, getWanChengData starts the count
                                    // at 1 and sends no bike detail request. This route and the
                                    // reverse geocode bring it to 3.
                                    arrivedResults = arrivedResults + 1;
                                    if (arrivedResults >= 3) {
                                        if (index == 1) {
                                            include.clearAnimation();
                                            include.startAnimation(mExpandAnimation);
                                        }
                                        DanCheMsg();
                                        arrivedResults = 0;
                                        hideLoadDialog();
                                    }
                                    // The screen width changes only the two shortest distance
                                    // bands; from 400 m up the zoom depends on distance alone.
                                    int screenWidth = AppUtil.getDisplayMetrics(HomeMapActivity.this).widthPixels;
                                    // The route zoom is picked by walking distance in metres. For
                                    // example, 320 m on a 1080-pixel-wide screen gives 17.5, and
                                    // 1200 m gives 15.8. Each range includes its lower bound;
                                    // 2000 m and more gives 14.4.
                                    if (mi < 150) {
                                        if (screenWidth <= 720) {
                                            //低分辨率
                                            suofang2 = 18;
                                        } else {
                                            //高分辨率
                                            suofang2 = 17.5f;
                                        }

                                    } else if (mi >= 150 && mi < 400) {
                                        if (screenWidth <= 720) {
                                            //低分辨率
                                            suofang2 = 16.5f;
                                        } else {
                                            //高分辨率
                                            suofang2 = 17.5f;

                                        }
                                    } else if (mi >= 400 && mi < 700) {
                                        suofang2 = 16.4f;
                                    } else if (mi >= 700 && mi < 1000) {
                                        suofang2 = 16.5f;
                                    } else if (mi >= 1000 && mi < 1500) {
                                        suofang2 = 15.8f;
                                    } else if (mi >= 1500 && mi < 2000) {
                                        suofang2 = 15.2f;
                                    } else {
                                        suofang2 = 14.4f;
                                    }
                                    // The centre comes from getLatLng, then a 1000 ms animation
                                    // moves to that centre at the distance-based zoom.
                                    LatLng center = getLatLng(mi);
                                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(center, suofang2);
                                    changeCamera(1000, update, null);
                                } else if (walkRouteResult != null && walkRouteResult.getPaths() == null) {
                                    clearSelection();
                                    DalogSWToast.getToast().init(mActivity, "获取路线失败,请尝试其他单车");
                                    hideLoadDialog();
                                }
                            } else {
                                clearSelection();
                                DalogSWToast.getToast().init(mActivity, "获取路线失败,请尝试其他单车");
                                hideLoadDialog();
                            }
                        } else {
                            DalogSWToast.getToast().init(mActivity, "链接超时，请先检查网络状况是否良好");
                            hideLoadDialog();

                        }
                    } catch (Exception e) {

                    }


                }

                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
                    MyLog.i("rideRouteResult");
                }
            });
            try {
                MyLog.i(TAG, "规划步行路线坐标：开始坐标---经度=" + startl.getLatitude() + "纬度=" + startl.getLongitude());
                MyLog.i(TAG, "规划步行路线坐标：结束坐标---经度=" + endl.getLatitude() + "纬度=" + endl.getLongitude());
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startl, endl);
                // An asynchronous walking query from startl to endl; its result arrives in
                // onWalkRouteSearched.
                RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 1);
                routeSearch.calculateWalkRouteAsyn(query);
                MyLog.i(TAG, "开始计算步行当行路线");
            } catch (Exception e) {
            }
        } else {
            DalogSWToast.getToast().init(mActivity, "获取路线失败,请尝试其他单车");
            clearSelection();
        }


    }

    /**
     * 显示单车信息
     */
    private void DanCheMsg() {
        // Fills the bike panel from detailbean. Fields that have not arrived yet show as "null" or
        // empty, because each value is concatenated or set as it is.
        try {
            if (detailbean != null) {
                tv_home_site.setText(detailbean.getDesc());
                // Cost and battery information come from the server as HTML and are rendered with
                // Html.fromHtml.
                tv_m_1.setText(Html.fromHtml("" + detailbean.getCost_info()));
                tv_m_3.setText(Html.fromHtml("" + detailbean.getPower_info()));
                tv_m_2.setText(detailbean.getGongli() + detailbean.getDanwei());
                tv_m_5.setText(detailbean.getFenzhong());
                tv_m_6.setText(detailbean.getMiao());
                // Status 1 to 5 each set their own label and colours, and only status 1 gets the
                // click listener. Any other status leaves the button as it was last set.
                if (detailbean.getStatus() == 1) {
                    btn_bike_check.setText("预约用车");
                    btn_bike_check.setTextColor(getResources().getColor(R.color.color_ffffff));
                    btn_bike_check.setBackgroundColor(getResources().getColor(R.color.color_ea1c1a));
                    btn_bike_check.setOnClickListener(this);
                } else if (detailbean.getStatus() == 2) {
                    btn_bike_check.setText("预约中");
                    btn_bike_check.setTextColor(getResources().getColor(R.color.color_333333));
                    btn_bike_check.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
                } else if (detailbean.getStatus() == 3) {
                    btn_bike_check.setText("服务中");
                    btn_bike_check.setTextColor(getResources().getColor(R.color.color_333333));
                    btn_bike_check.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
                } else if (detailbean.getStatus() == 4) {
                    btn_bike_check.setText("报修中");
                    btn_bike_check.setTextColor(getResources().getColor(R.color.color_333333));
                    btn_bike_check.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
                } else if (detailbean.getStatus() == 5) {
                    btn_bike_check.setText("停用中");
                    btn_bike_check.setTextColor(getResources().getColor(R.color.color_333333));
                    btn_bike_check.setBackgroundColor(getResources().getColor(R.color.color_d9d9d9));
                }
                // The activity list is cleared only when it has entries; an empty list just hides
                // the container. A null list throws, and the catch stops the rest of this method.
                if (detailbean.getAct_info().size() > 0) {
                    add_ad.removeAllViews();
                    add_ad.setVisibility(View.VISIBLE);
                } else {
                    add_ad.setVisibility(View.GONE);
                }
                for (int i = 0; i < detailbean.getAct_info().size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.mapdanchedetailedness_item, null);
                    CircleImageView image = view.findViewById(R.id.image);
                    TextView msg = view.findViewById(R.id.msg);
                    RelativeLayout relat_ad = view.findViewById(R.id.relat_ad);
                    ImageLoad.getInstance().displayCircleImage(this, image, detailbean.getAct_info().get(i).getIcon(), R.mipmap.ic_launcher, R.mipmap.ic_launcher);
                    msg.setText(detailbean.getAct_info().get(i).getRemark());
                    // Each row's click reads the list from detailbean at click time, using the
                    // row's own index.
                    final int finalI = i;
                    relat_ad.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommWebViewActivity.startActivity(HomeMapActivity.this, "", detailbean.getAct_info().get(finalI).getLink());
                        }
                    });
                    add_ad.addView(view);
                }
            } else {
                MyLog.e("获取单车信息对象失败");
            }
        } catch (Exception e) {

        }

    }

    //请求权限回调
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        // Handles the result of the camera permission request sent from the scan button.
        try {
            // grantResults[0] is read before the switch. An empty array, which Android gives for
            // an interrupted request, throws and is silently ignored.
            final boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            switch (permsRequestCode) {
                // 20000 is the request code used by the scan button. Once granted, the scanner
                // opens with startActivity and a "rouse" extra, instead of through
                // startActivityForResult as on the direct path.
                case 20000:
                    if (cameraAccepted) {
                        Intent intent = new Intent(HomeMapActivity.this, MipcaActivityCapture.class);
                        intent.putExtra("rouse", "rouse");
                        WtApplocation.iswebView = false;
                        startActivity(intent);
                    } else {
                        getPremistion("当前没有相机权限，请去设置开启。");
                    }
                    break;
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View v) {
        try {
            // The locate button always animates back to the live location. While a reservation is
            // active it skips the cleanup, so the reservation view and route stay.
            if (dingwei == v) {
                if (isyuyuemk) {
                    //预约中不贵更新定位
                } else {
                    //没有预约，更新定位之前清除所有东西
                    //检查是否有预约中的数据,没有预约才能获取车数据
                    yuyue_layout.setVisibility(View.GONE);
                    include.setVisibility(View.GONE);
                    if (walkRouteOverlay != null) {
                        walkRouteOverlay.removeFromMap();
                    }
                    if (markerguding != null) {
                        markerguding.remove();
                        markerguding = null;
                    }
                    if (markerdingwei != null) {
                        markerdingwei.remove();
                        markerdingwei = null;
                    }
                    // Resets the selection and re-arms onCameraChange so the next pan redraws the
                    // fixed marker.
                    ischeckmk = false;
                    mkindex = 0;
                    MyLog.i(TAG, "从新创建屏幕定位点");

                    // During a ride no location marker is drawn. startl still moves to the live
                    // location.
                    if (!isqixingmk) {
                        markerdingwei = MapUtil.addMarkerFixation(true, HomeMapActivity.this, new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude()), aMap, HomeMapActivity.this, R.mipmap.start_center_point);
                    }
                    startl = new LatLonPoint(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());

                    // Runs a full location again only if the last attempt failed. Otherwise the
                    // existing fix is reused.
                    if (!isdingwei) {
                        shoudong();
                    }
                }
                changeCamera(500, CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude()), suofang, 0, 0)), null);
            } else if (saoyisao_btn == v) {
                // Scanning goes through a chain of checks. With no user info the user is sent to
                // registration, with no deposit to recharge, and without real-name verification to
                // the identity page. Only then is the camera permission checked.
                if (WtApplocation.getInstance().getUserInfo() == null) {
                    RegisterActivity.startActivity(HomeMapActivity.this, false);
                } else {
                    if (WtApplocation.getInstance().getUserInfo().getIs_deposit() == 0) {
                        UserRechargeActivity.startActivity(HomeMapActivity.this);
                    } else {
                        if (WtApplocation.getInstance().getUserInfo().getIs_real_auth() == 0) {
                            UserCardCodeActivity.startActivity(HomeMapActivity.this);
                        } else {
                            try {
                                // With permission already granted the scanner opens directly.
                                // Otherwise onRequestPermissionsResult receives request code 20000
                                // and opens it after the user allows.
                                if (ContextCompat.checkSelfPermission(HomeMapActivity.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                    Intent intent = new Intent(HomeMapActivity.this, MipcaActivityCapture.class);
                                    startActivityForResult(intent, QR_CODE);
                                } else {
                                    String[] perms = {android.Manifest.permission.CAMERA};
                                    ActivityCompat.requestPermissions(HomeMapActivity.this, perms, 20000);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            } else if (v == btn_check_kefu) {
                // Both web pages get the session token as their last path segment.
                CommWebViewActivity.startActivity(HomeMapActivity.this, "客服中心", "https://api.bikeshare.example/v1/customservice/index/token/" + WtApplocation.getInstance().getToken());
            } else if (v == btn_check_message) {
                CommWebViewActivity.startActivity(HomeMapActivity.this, "我的消息", "https://api.bikeshare.example/v1/Mymsg/index/token/" + WtApplocation.getInstance().getToken());
            } else if (v == btn_setting) {
                // Opens one of two settings screens depending on whether the user is logged in.
                if (WtApplocation.getInstance().isLogin()) {
                    TrueLoginActivity.startActivity(HomeMapActivity.this);
                } else {
                    FalseLoginActivity.startActivity(HomeMapActivity.this);
                }
            } else if (v == iv_search) {
                // Search stays off during a reservation, because a search result would reset
                // startl and clear the reservation view.
                if (!isyuyuemk) {
                    SearchMapActivity.startActivity(HomeMapActivity.this, city_Name, weizhi);
                } else {
                    DalogSWToast.getToast().init(mActivity, "单车预约中，不能使用搜索功能");
                }
            } else if (update_gif == v) {
                // Refresh reloads bikes around startl without a new fix, and only when there is
                // neither a reservation nor a ride. Before any fix, startl is null and a full
                // location runs instead.
                if (!isyuyuemk) {
                    if (!isqixingmk) {
                        yuyue_layout.setVisibility(View.GONE);
                        //清除当前步行导航
                        if (walkRouteOverlay != null) {
                            walkRouteOverlay.removeFromMap();
                            MyLog.i(TAG, "清除当前步行导航");
                        }
                        if (startl != null) {
                            changeCamera(500, CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(startl.getLatitude(), startl.getLongitude()), suofang, 0, 0)), null);
                            ischeckmk = false;
                            mkindex = 0;
                            include.setVisibility(View.GONE);
                            animationDrawable.start();
                            getBikeData("" + startl.getLatitude(), "" + startl.getLongitude(), city_code);
                        } else {
                            shoudong();
                        }
                    }
                }
            } else if (v == btn_bike_check) {
                if (WtApplocation.getInstance().isLogin()) {
                    // The label check means only a bike whose status set the reserve label in
                    // DanCheMsg can be reserved. Logged-out users go to registration.
                    if (btn_bike_check.getText().toString().trim().equals("预约用车")) {
                        YuYueBikeData(detailbean.getBike_no());
                    }
                } else {
                    RegisterActivity.startActivity(HomeMapActivity.this, false);
                }
            } else if (v == quxiaoyuyue) {
                // The countdown stops as soon as the button is pressed, before the server answers.
                // QuXiaoYuYueBikeData posts to the same endpoint and payload as a reservation.
                if (detailbean != null) {
                    QuXiaoYuYueBikeData(detailbean.getBike_no());
                    if (time != null) {
                        time.cancel();
                    }

                }

            } else if (v == guansuo_txt) {
                CommWebViewActivity.startActivity(HomeMapActivity.this, "客服中心", "https://api.bikeshare.example/v1/Customservice/index/token/" + WtApplocation.getInstance().getToken());
            }
        } catch (Exception e) {

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 消息接收
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRouseData(final EventBusMessBean msg) {
        // Receives EventBus posts on the main thread. It branches on the tag: a search result, a
        // scanned code, a server push, or a login message.
        try {
            // Tag 10001 carries a LatLng, which becomes the new startl. The view leaves selection
            // and reservation mode and moves to that spot; isqixingmk is left as it is.
            if (msg.getTag() == 10001) {
                LatLng ll = (LatLng) msg.getObject();
                if (ll != null) {
                    if (markerguding != null) {
                        markerguding.remove();
                        markerguding = null;
                    }
                    if (markerdingwei != null) {
                        markerdingwei.remove();
                        markerdingwei = null;
                    }
                    startl = new LatLonPoint(ll.latitude, ll.longitude);
                    markerdingwei = MapUtil.addMarkerFixation(true, HomeMapActivity.this, new LatLng(ll.latitude, ll.longitude), aMap, HomeMapActivity.this, R.mipmap.start_center_point);
                    // Listeners are installed again here, so panning works after a search even if
                    // no location fix ever succeeded.
                    setUpMap();
                    if (walkRouteOverlay != null) {
                        walkRouteOverlay.removeFromMap();
                    }
                    //清空
                    if (include != null) {
                        include.setVisibility(View.GONE);
                    }
                    if (yuyue_layout != null) {
                        yuyue_layout.setVisibility(View.GONE);
                    }
                    isyuyuemk = false;
                    ischeckmk = false;
                    hideLoadDialog();
                    mkindex = 0;
                    // Bikes reload only when no order number is stored, so a stored ride order
                    // keeps the map free of bike markers.
                    if (detailbean == null) {
                        getBikeData("" + startl.getLatitude(), "" + startl.getLongitude(), city_code);
                    } else {
                        if (StrUtil.isEmpty(detailbean.getOrder_no())) {
                            getBikeData("" + startl.getLatitude(), "" + startl.getLongitude(), city_code);
                        }
                    }
                    // Jumps to the point at once, then animates to the default zoom there.
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(ll));
                    changeCamera(500, CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(startl.getLatitude(), startl.getLongitude()), suofang, 0, 0)), null);
                } else {
                    DalogSWToast.getToast().init(mActivity, "搜索失败");
                }
            } else if (msg.getTag() == Constant.SAOYISAO_CODE_3) {
                String code = msg.getObject().toString();
                // A bike code must be exactly 10 characters that Long.parseLong accepts. For
                // example, "0123456789" goes to openBikeLock, and "12345abcde" gets the toast.
                if (code.length() == 10) {
                    try {
                        Long.parseLong(code);
                        openBikeLock(code);
                    } catch (Exception e) {
                        DalogSWToast.getToast().init(mActivity, "单车信息不符合要求，请正确扫描或输入单车信息");
                    }

                } else {
                    DalogSWToast.getToast().init(mActivity, "单车信息不符合要求，请正确扫描或输入单车信息");
                }
            } else if (msg.getTag() == Constant.PUSH_CODE_1) {
                // The push is JSON with a method name and a nested JSON body. Nothing is handled
                // while bikeqixing is false; ExitBike sets it false, and openBikeLock, the poll
                // and resets set it true.
                String ms = msg.getObject().toString();
                MyLog.i("推送消息=" + ms);
                try {
                    if (!StrUtil.isEmpty(ms)) {
                        JSONObject jsonObject = new JSONObject(ms);
                        String method = jsonObject.getString("method");
                        if (bikeqixing) {
                            // open_lock stops the unlock timeout whoever the push is for. The
                            // switch into ride mode happens only when the push's access_token
                            // equals this session's token.
                            if (method.equals("open_lock")) {
                                openbikedialog = false;
                                if (openBiketimes != null) {
                                    openBiketimes.cancel();
                                }
                                String body = jsonObject.getString("body");
                                JSONObject bodyjs = new JSONObject(body);
                                String order_no = bodyjs.getString("order_no");
                                String access_token = bodyjs.getString("access_token");
                                //解锁成功
                                //如果是有当前账号
                                bikeqixing = true;
                                if (WtApplocation.getInstance().isLogin()) {
                                    if (WtApplocation.getInstance().getToken().equals(access_token)) {
                                        hideLoadDialog();
                                        isqixingmk = true;
                                        ischeckmk = false;
                                        isyuyuemk = false;
                                        rideTracked = true;
                                        showToast("开锁成功");
                                        MyLog.i("推送消息开锁成功");
                                        if (detailbean == null) {
                                            detailbean = new MapBikeDetailBean();
                                        }
                                        detailbean.setOrder_no(order_no);
                                        // The order number is kept in detailbean for the poll and
                                        // also in the app-wide bikeOrder_No.
                                        WtApplocation.getInstance().bikeOrder_No = order_no;
                                        yuyue_layout.setVisibility(View.GONE);
                                        include.setVisibility(View.GONE);
                                        qixingzhong_layout.setVisibility(View.VISIBLE);
                                        // The ride view is centred on the live location; a null
                                        // location throws before the timer is started.
                                        startl = new LatLonPoint(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
                                        if (markerdingwei != null) {
                                            markerdingwei.remove();
                                        }
                                        if (markerguding != null) {
                                            markerguding.remove();
                                        }
                                        // All bike markers go during a ride. The location and
                                        // fixed marker objects are removed from the map, though
                                        // the fields keep their references.
                                        for (int i = 0; i < mkList.size(); i++) {
                                            mkList.get(i).remove();
                                        }
                                        mkList.clear();
                                        //清除当前步行导航
                                        if (walkRouteOverlay != null) {
                                            walkRouteOverlay.removeFromMap();
                                        }
                                        // Removes shoudong's fix handler so ride-time fixes no
                                        // longer reload bikes or move markers.
                                        // MapUtil.OneMapLocations then takes over location during
                                        // the ride.
                                        aMap.setOnMyLocationChangeListener(null);
                                        MapUtil.OneMapLocations(this, aMap, this);
                                        changeCamera(500, CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude()), suofang, 0, 0)), null);
                                        if (timer == null) {
                                            timer = new Timer();
                                        } else {
                                            timer.cancel();
                                            timer = new Timer();
                                        }
                                        // The TimerTask runs on the timer's own thread, so it only
                                        // posts what=1 to handler, which runs LunXunData on the
                                        // main thread. The first poll comes after 1 s, then
                                        // repeats at the period from riding_info_loading_rule,
                                        // which scheduleAtFixedRate reads as milliseconds. A
                                        // missing config or a non-numeric value throws before
                                        // anything is scheduled.
                                        timer.scheduleAtFixedRate(new TimerTask() {
                                            @Override
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 1;
                                                handler.sendMessage(message);

                                            }
                                        }, 1000, Long.parseLong(WtApplocation.getInstance().getAppConfigBean().getRiding_info_loading_rule().getValue()));

                                    }
                                }
                                MyLog.i("推送开锁消息" + msg.getObject().toString());
                            } else if (method.equals("close_lock")) {
                                // rideTracked is true only while a ride is tracked, and ExitBike
                                // clears it. So of a close_lock push and a non-riding poll result,
                                // only the first to arrive opens the ride summary page.
                                if (rideTracked) {
                                    // ExitBike stops polling, leaves ride mode and reloads bikes
                                    // before the summary page opens with the link from the push
                                    // body.
                                    ExitBike();
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    String body = jsonObject.getString("body");
                                    JSONObject bodyjs = new JSONObject(body);
                                    String link = bodyjs.getString("link");
                                    CommWebViewActivity.startActivity(HomeMapActivity.this, "骑行结束", link);
                                }
                                MyLog.i("推送关锁消息" + msg.getObject().toString());
                            } else {
                                // Any other method shows the raw push text in a toast.
                                DalogSWToast.getToast().init(mActivity, ms);
                            }
                        }
                    }

                } catch (Exception e) {

                }

            } else if (msg.getTag() == Constant.LOGINCODE) {
                //关锁清除数据
                getQingchushuju();
                // After a login message every ride, reservation and selection state is reset, then
                // the user is located again. shoudong clears the map, which removes markers that
                // getQingchushuju leaves in place.
                shoudong();
            }
        } catch (Exception e) {

        }


    }

    /**
     * 关锁清除数据
     */
    private void getQingchushuju() {
        // Stops both timers and the route, and resets every flag and counter to its starting
        // value, including bikeqixing true and rideTracked false. Markers and detailbean are left
        // as they are.
        try {
            if (timer != null) {
                timer.cancel();
            }
            if (time != null) {
                time.cancel();
            }
            if (walkRouteOverlay != null) {
                walkRouteOverlay.removeFromMap();
            }
            mkindex = 0;
            ischeckmk = false;
            isyuyuemk = false;
            isqixingmk = false;
            arrivedResults = 0;
            isdingwei = false;
            openbikedialog = false;
            bikeqixing = true;
            rideTracked = false;
            include.setVisibility(View.GONE);
            yuyue_layout.setVisibility(View.GONE);
            qixingzhong_layout.setVisibility(View.GONE);
        } catch (Exception e) {

        }

    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed first, then the ride polling timer is cancelled so its task
        // posts no more polls.
        mMapView.onDestroy();
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        // onResume and onPause are forwarded to the map view before the base class runs.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // The map view saves its own state into the bundle passed to onCreate.
        mMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press is handled here and never reaches the base class. Other keys are passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two presses within 2000 ms exit. For example, presses at 0 s and 1.5 s exit; presses
            // at 0 s and 2.5 s only show the hint again and restart the window.
            if ((System.currentTimeMillis() - mkeyTime) > 2000) {
                mkeyTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
            } else {
                // On exit all selection, reservation, ride and location state is cleared and the
                // unlock timeout is cancelled before finish and the process kill.
                addata = false;
                ischeckmk = false;
                isyuyuemk = false;
                isqixingmk = false;
                detailbean = null;
                arrivedResults = 0;
                startl = null;
                start2 = null;
                endl = null;
                city_code = "";
                city_Name = "";
                mkindex = 0;
                bikeList.clear();
                mkList.clear();
                if (markerdingwei != null) {
                    markerdingwei.remove();
                    markerdingwei = null;
                }
                if (markerguding != null) {
                    markerguding.remove();
                    markerguding = null;
                }
                openbikedialog = false;
                if (openBiketimes != null) {
                    openBiketimes.cancel();
                    openBiketimes = null;
                }
                finish();
                try {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception e) {

                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 界面添加单车(断点加载、如果图片存在md5)
     *
     * @param bean
     */
    private void ADDBike(final MapBikeBean bean) {
        // Adds one bike marker. Its icon is cached on disk under a name made from the MD5 of the
        // icon URL.
        try {
            // Example: the path is IMAGE_SDCARD_MADER, then the MD5 hex of bike_icon, then ".png",
            // so bikes sharing one icon URL share one file.
            String saveFilePath = DownloadImageUtil.IMAGE_SDCARD_MADER + MD5.encryptMD5(bean.getBike_icon()) + ".png";
            // A cached file that decodes is used at once. A missing or unreadable file starts a
            // download to the same path, and the marker is added when the download ends.
            Bitmap b = BitmapFactory.decodeFile(saveFilePath);
            if (b != null) {
                BitmapDescriptorFactory.fromBitmap(b);
                Marker marker = MapUtil.addMk(saveFilePath, bean, this, aMap, new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng())), this, R.mipmap.icon_chebiao, b);
                mkList.add(marker);
            } else {
                DownloadImageUtil.DownLoadFile(bean.getBike_icon(), saveFilePath, new MyCallBack<File>() {
                    @Override
                    public void onSuccess(File result) {
                        super.onSuccess(result);
                        try {
                            if (result != null) {
                                // The downloaded file is decoded and then the stream is closed.
                                InputStream in = new FileInputStream(result);
                                if (in != null) {
                                    Bitmap b = BitmapFactory.decodeStream(in);
                                    in.close();
                                    if (b != null) {
                                        BitmapDescriptorFactory.fromBitmap(b);
                                        Marker marker = MapUtil.addMk("", bean, HomeMapActivity.this, aMap, new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng())), HomeMapActivity.this, R.mipmap.icon_chebiao, b);
                                        mkList.add(marker);
                                    } else {
                                        // When the icon cannot be loaded, addMk gets a null bitmap
                                        // and the icon_chebiao resource instead. Every failure
                                        // path below makes the same call, so the bike is still
                                        // drawn.
                                        Marker marker = MapUtil.addMk("", bean, HomeMapActivity.this, aMap, new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng())), HomeMapActivity.this, R.mipmap.icon_chebiao, null);
                                        mkList.add(marker);
                                    }
                                } else {
                                    Marker marker = MapUtil.addMk("", bean, HomeMapActivity.this, aMap, new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng())), HomeMapActivity.this, R.mipmap.icon_chebiao, null);
                                    mkList.add(marker);
                                }

                            } else {
                                Marker marker = MapUtil.addMk("", bean, HomeMapActivity.this, aMap, new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng())), HomeMapActivity.this, R.mipmap.icon_chebiao, null);
                                mkList.add(marker);
                            }
                        } catch (Exception e) {
                            Marker marker = MapUtil.addMk("", bean, HomeMapActivity.this, aMap, new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng())), HomeMapActivity.this, R.mipmap.icon_chebiao, null);
                            mkList.add(marker);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        Marker marker = MapUtil.addMk("", bean, HomeMapActivity.this, aMap, new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng())), HomeMapActivity.this, R.mipmap.icon_chebiao, null);
                        mkList.add(marker);
                    }
                });
            }
        } catch (Exception e) {
            // The outer fallback parses the coordinates again, so a bike with unparsable
            // coordinates throws out of ADDBike here.
            Marker marker = MapUtil.addMk("", bean, HomeMapActivity.this, aMap, new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng())), HomeMapActivity.this, R.mipmap.icon_chebiao, null);
            mkList.add(marker);
        }

    }

    /**
     * 开锁
     *
     * @param code
     */
    private void openBikeLock(String code) {
        // Asks the server to unlock the scanned bike. The loading dialog stays up until an
        // open_lock push, a riding poll result, the timeout or an error.
        try {
            showLoadDialog("开锁中，请稍后", "若锁已打开请骑行，开始计费");
            onkeyLoadDialog();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bike_no", code);
            Xutils.getInstance().post("order/sweepLock", 0, 0, jsonObject, new Xutils.XCallBack() {
                @Override
                public void onResponse(String msg, String result) {
                    showToast(msg);
                    // The request was accepted, but the lock has not opened yet. The open_lock
                    // push or the ride poll confirms the ride.
                    openbikedialog = true;
                    if (time != null) {
                        time.cancel();
                    }
                    // Makes sure the coming open_lock push is handled even right after an earlier
                    // ride ended.
                    bikeqixing = true;
                    // open_lock_timeout is in seconds. For example, "30" gives a 30000 ms
                    // countdown with 10 s ticks, and a missing config throws inside this callback.
                    openBiketimes = new OpenBikeTimeCount(Long.parseLong(WtApplocation.getInstance().getAppConfigBean().getOpen_lock_timeout()) * 1000, 10 * 1000);
                    openBiketimes.start();
                }

                @Override
                public void Error(int errCode, String msg) {
                    // A failed unlock resets everything, then asks the server again for an
                    // unfinished reservation or ride to rebuild the view.
                    DalogSWToast.getToast().init(mActivity, msg);
                    hideLoadDialog();
                    openbikedialog = false;
                    yuyue_layout.setVisibility(View.GONE);
                    if (walkRouteOverlay != null) {
                        walkRouteOverlay.removeFromMap();
                        walkRouteOverlay = null;
                    }
                    getQingchushuju();
                    getWanChengData();
                }
            });
        } catch (Exception e) {
            DalogSWToast.getToast().init(mActivity, "开锁失败");
            hideLoadDialog();
            openbikedialog = false;
        }

    }

    /**
     * 获取单车信息
     *
     * @param lat
     * @param lng
     * @param city_code
     */
    private void getBikeData(String lat, String lng, String city_code) {
        // Loads bikes around a point and redraws all bike markers, then moves the location marker
        // to startl.
        try {
            JSONObject jsonObject = new JSONObject();
            // Coordinates are sent with six decimals. For example, 39.9049891 is sent as
            // "39.904989".
            DecimalFormat df = new DecimalFormat("#.000000");
            jsonObject.put("lat", df.format(Double.parseDouble(lat)));
            jsonObject.put("lng", df.format(Double.parseDouble(lng)));
            jsonObject.put("city_code", city_code);
            Xutils.getInstance().get("bike/index", 0, 0, jsonObject, new Xutils.XCallBack() {
                @Override
                public void onResponse(String msg, String result) {
                    showToast(msg);
                    //清空地图
                    for (int i = 0; i < mkList.size(); i++) {
                        mkList.get(i).remove();
                    }
                    mkList.clear();
                    Gson gson = new Gson();
                    // bikeList is refilled from the parsed list, and every entry goes through
                    // ADDBike.
                    List<MapBikeBean> bikeLists = gson.fromJson(result, new TypeToken<List<MapBikeBean>>() {
                    }.getType());
                    bikeList.clear();
                    bikeList.addAll(bikeLists);
                    bikeLists.clear();
                    if (bikeList.size() != 0) {
                        for (int i = 0; i < bikeList.size(); i++) {
                            ADDBike(bikeList.get(i));
                        }
                    }
                    if (markerguding != null) {
                        markerguding.remove();
                        markerguding = null;
                    }
                    if (markerdingwei != null) {
                        markerdingwei.remove();
                        markerdingwei = null;
                    }
                    // The location marker goes to startl, not to the lat and lng of the request.
                    // The two differ when bikes were loaded at a fix before startl moved.
                    markerdingwei = MapUtil.addMarkerFixation(true, HomeMapActivity.this, new LatLng(startl.getLatitude(), startl.getLongitude()), aMap, HomeMapActivity.this, R.mipmap.start_center_point);
                    mkindex = 0;
                    // Stops the refresh animation whether or not any bikes came back. The error
                    // and exception paths stop it too.
                    animationDrawable.stop();
                }

                @Override
                public void Error(int errCode, String msg) {
                    DalogSWToast.getToast().init(mActivity, msg);
                    animationDrawable.stop();
                }
            });
        } catch (Exception e) {
            animationDrawable.stop();
        }
    }

    /**
     * 获取广告
     */
    private void getAdData(LatLng ll, String city_code) {
        // The ad shows at most once. The preference flag is written before the request is sent, so
        // a failed request is not retried while the flag stays set, and addata blocks a second
        // request in the same process.
        boolean adShown = SharedpreferencesUtil.readBoolean(HomeMapActivity.this, "ad", "adkey", false);
        //当为true的时候不读取广告
        if (!adShown) {
            try {
                if (!addata) {
                    SharedpreferencesUtil.write(HomeMapActivity.this, "ad", "adkey", true);
                    addata = true;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("city_code", city_code);
                    DecimalFormat df = new DecimalFormat("#.000000");
                    jsonObject.put("lat", df.format(ll.latitude));
                    jsonObject.put("lng", df.format(ll.longitude));
                    Xutils.getInstance().get("User/adv", 1, 1, jsonObject, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String msg, String result) {
                            showToast(msg);
                            try {
                                Gson gson = new Gson();
                                List<MapAdBannerBean> adlist = gson.fromJson(result, new TypeToken<List<MapAdBannerBean>>() {
                                }.getType());
                                // A non-empty list replaces WtApplocation.adlist, which
                                // ViewPageAdViewDialog is shown with at the bottom of the screen.
                                if (adlist.size() > 0) {
                                    WtApplocation.adlist.clear();
                                    WtApplocation.adlist.addAll(adlist);
                                    ViewPageAdViewDialog dialog = new ViewPageAdViewDialog(HomeMapActivity.this);
                                    Window window = dialog.getWindow();
                                    window.setGravity(Gravity.BOTTOM);
                                    window.setWindowAnimations(R.style.DialogEnter);
                                    dialog.show();
                                }
                            } catch (Exception e) {

                            }

                        }

                        @Override
                        public void Error(int errCode, String msg) {
                            DalogSWToast.getToast().init(mActivity, msg);
                        }
                    });
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * Closes a selected bike after a failed request: it collapses the panel, removes the route and
     * location marker, animates to startl and draws the fixed marker.
     */
    private void clearSelection() {
        try {
            // Does nothing to the map unless a bike is selected. ischeckmk is cleared either way.
            if (ischeckmk) {
                include.clearAnimation();
                include.startAnimation(mCollapseAnimation);
                if (markerdingwei != null) {
                    markerdingwei.remove();
                    markerdingwei = null;
                }
                //清除当前步行导航
                if (walkRouteOverlay != null) {
                    walkRouteOverlay.removeFromMap();
                    MyLog.i(TAG, "清除当前步行导航");
                }
                changeCamera(500, CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(startl.getLatitude(), startl.getLongitude()), suofang, 0, 0)), null);
                // Called from main-thread callbacks, so the runnable runs at once on the same
                // thread and the fixed marker is added at startl before this method returns.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        MyLog.i(TAG, "创建一个新的固定点=markerguding开始创建");
                        markerguding = MapUtil.addMarker(true, HomeMapActivity.this, aMap, new LatLng(startl.getLatitude(), startl.getLongitude()), HomeMapActivity.this, R.mipmap.start_center_point, "", "");
                        MyLog.i(TAG, "创建一个新的固定点=markerguding创建完成");
                    }

                });
            }
            // Cleared before the 500 ms camera animation ends, so onCameraChangeFinish handles
            // that move like a pan and may reload bikes.
            ischeckmk = false;
        } catch (Exception e) {

        }

    }

    /**
     * 获取单车详情
     *
     * @param bike_no
     */
    private void getBikeDetailData(String bike_no) {
        // Fetches one bike's detail for the panel. It is the third of the three results counted by
        // arrivedResults.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bike_no", bike_no);
            Xutils.getInstance().get("bike/bikeDetail", 1, 1, jsonObject, new Xutils.XCallBack() {
                @Override
                public void onResponse(String msg, String result) {
                    showToast(msg);
                    try {
                        Gson gson = new Gson();
                        MapBikeDetailBean bean = gson.fromJson(result, MapBikeDetailBean.class);
                        if (bean != null) {
                            // Only these fields are copied into the shared detailbean. The
                            // address, distance and time written by the other callbacks stay.
                            arrivedResults = arrivedResults + 1;
                            if (detailbean == null) {
                                detailbean = new MapBikeDetailBean();
                            }
                            detailbean.setBike_no(bean.getBike_no());
                            detailbean.setCost_info(bean.getCost_info());
                            detailbean.setStatus(bean.getStatus());
                            detailbean.setPower_info(bean.getPower_info());
                            detailbean.setLat(bean.getLat());
                            detailbean.setLng(bean.getLng());
                            detailbean.setAct_info(bean.getAct_info());
                            // Only marker taps call this method, so here the panel always expands;
                            // the geocode and route callbacks check index.
                            if (arrivedResults >= 3) {
                                include.clearAnimation();
                                include.startAnimation(mExpandAnimation);
                                if (markerguding != null) {
                                    markerguding.remove();
                                    markerguding = null;
                                }
                                DanCheMsg();
                                hideLoadDialog();
                                arrivedResults = 0;
                            }
                        } else {
                            DalogSWToast.getToast().init(mActivity, "获取单车信息失败，请使用其他单车");
                            clearSelection();
                            hideLoadDialog();
                        }
                    } catch (Exception e) {
                        hideLoadDialog();
                    }
                }

                @Override
                public void Error(int errCode, String msg) {
                    DalogSWToast.getToast().init(mActivity, msg);
                    hideLoadDialog();
                }
            });
        } catch (Exception e) {
            hideLoadDialog();
        }

    }

    /**
     * 判断当前用户是否有预约车辆
     */
    private void getWanChengData() {
        // Asks the server whether the user has an unfinished reservation or ride, and rebuilds
        // that view. If there is none, bikes and the ad are loaded at startl.
        try {
            showLoadDialog("加载中");
            JSONObject jsonObject = new JSONObject();
            Xutils.getInstance().get("index/checkUnfinished", 0, 0, jsonObject, new Xutils.XCallBack() {
                @Override
                public void onResponse(String msg, String result) {
                    showToast(msg);
                    try {
                        // All bike markers are removed first. Every branch then redraws only what
                        // it needs.
                        include.setVisibility(View.GONE);
                        for (int i = 0; i < mkList.size(); i++) {
                            mkList.get(i).remove();
                        }
                        mkList.clear();
                        JSONObject jo = new JSONObject(result);
                        String type = jo.getString("type");
                        // An empty type means nothing is unfinished. "reserve" and "riding" each
                        // restore their own view, and any other value leaves the map without bike
                        // markers.
                        if (StrUtil.isEmpty(type)) {
                            //没有单车信息,或者预约信息
                            //获取单车信息和用户信息
                            MyLog.i("没有获取到有预约单车信息");
                            getBikeData("" + startl.getLatitude(), "" + startl.getLongitude(), city_code);
                            getAdData(new LatLng(startl.getLatitude(), startl.getLongitude()), city_code);
                            hideLoadDialog();
                        } else {
                            if (type.equals("reserve")) {
                                //有预约
                                Gson gson = new Gson();
                                BikeToDetailBean bean = gson.fromJson(result, BikeToDetailBean.class);
                                // expire_time is the seconds left. Zero or less counts as expired,
                                // and bikes load normally.
                                if (bean != null && Integer.parseInt(bean.getReserve().getExpire_time()) > 0) {
                                    if (StrUtil.isEmpty(bean.getType())) {
                                        //没有单车信息,或者预约信息
                                        //获取单车信息和用户信息
                                        MyLog.i("没有获取到有预约单车信息");
                                        getBikeData("" + startl.getLatitude(), "" + startl.getLongitude(), city_code);
                                        getAdData(new LatLng(startl.getLatitude(), startl.getLongitude()), city_code);
                                    } else {
                                        isyuyuemk = true;
                                        MyLog.i("获取到了预约单车信息，不需要请求广告或者单车列表直接显示预约或者骑行中的单车信息");
                                        if (detailbean == null) {
                                            detailbean = new MapBikeDetailBean();
                                        }
                                        detailbean.setDaoJiShiTime(Integer.parseInt(bean.getReserve().getExpire_time()));
                                        detailbean.setAct_info(bean.getReserve().getAct_info());
                                        detailbean.setBike_icon(bean.getReserve().getBike_icon());
                                        detailbean.setBike_no(bean.getReserve().getBike_no());
                                        detailbean.setLat(bean.getReserve().getLat());
                                        detailbean.setLng(bean.getReserve().getLng());
                                        detailbean.setPower_info(bean.getReserve().getPower_info());
                                        detailbean.setStatus(bean.getReserve().getStatus());
                                        detailbean.setCost_info(bean.getReserve().getCost_info());
                                        // The countdown runs expire_time × 1000 ms with 1 s ticks.
                                        // For example, 900 s gives 900000 ms and the first tick
                                        // shows 14:59 or 15:00.
                                        time = new TimeCount(detailbean.getDaoJiShiTime() * 1000, 1000);
                                        time.start();
                                        yuyue_bianhao.setText(detailbean.getBike_no());
                                        // Starts the count at 1 because no bike detail request is
                                        // sent here; the reverse geocode and route below bring it
                                        // to 3.
                                        arrivedResults = 1;
                                        endl = new LatLonPoint(Double.parseDouble(bean.getReserve().getLat()), Double.parseDouble(bean.getReserve().getLng()));
                                        animationDrawable.stop();
                                        MapBikeBean bikebean = new MapBikeBean();
                                        bikebean.setLat(bean.getReserve().getLat());
                                        bikebean.setLng(bean.getReserve().getLng());
                                        bikebean.setBike_no(bean.getReserve().getBike_no());
                                        bikebean.setBike_icon(bean.getReserve().getBike_icon());
                                        // Only the reserved bike gets a marker, through ADDBike.
                                        ADDBike(bikebean);
                                        include.setVisibility(View.GONE);
                                        qixingzhong_layout.setVisibility(View.GONE);
                                        yuyue_layout.setVisibility(View.VISIBLE);
                                        // Index 2 fills the reservation view and draws the route,
                                        // with no bike panel animation.
                                        BikeBianma(2, new LatLng(Double.parseDouble(bean.getReserve().getLat()), Double.parseDouble(bean.getReserve().getLng())));
                                        routeSearch(2);
                                        //先判断当前是否有固定点，如果有删除，清空
                                        if (markerguding != null) {
                                            markerguding.remove();
                                            markerguding = null;
                                        }
                                        if (markerdingwei != null) {
                                            markerdingwei.remove();
                                            markerdingwei = null;
                                        }
                                        markerdingwei = MapUtil.addMarkerFixation(true, HomeMapActivity.this, new LatLng(startl.getLatitude(), startl.getLongitude()), aMap, HomeMapActivity.this, R.mipmap.start_center_point);
                                    }
                                } else {
                                    hideLoadDialog();
                                    getBikeData("" + startl.getLatitude(), "" + startl.getLongitude(), city_code);
                                    getAdData(new LatLng(startl.getLatitude(), startl.getLongitude()), city_code);
                                }
                            } else if (type.equals("riding")) {
                                // Rebuilds ride mode the same way the open_lock push does. The
                                // order number comes from the nested riding JSON, and rideTracked
                                // is set so a close ends the ride once.
                                String riding = jo.getString("riding");
                                JSONObject jsonObject = new JSONObject(riding);
                                String order_no = jsonObject.getString("order_no");
                                if (detailbean == null) {
                                    detailbean = new MapBikeDetailBean();
                                }
                                detailbean.setOrder_no(order_no);
                                WtApplocation.getInstance().bikeOrder_No = order_no;
                                yuyue_layout.setVisibility(View.GONE);
                                include.setVisibility(View.GONE);
                                qixingzhong_layout.setVisibility(View.VISIBLE);
                                startl = new LatLonPoint(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
                                if (markerdingwei != null) {
                                    markerdingwei.remove();
                                }
                                if (markerguding != null) {
                                    markerguding.remove();
                                }
                                for (int i = 0; i < mkList.size(); i++) {
                                    mkList.get(i).remove();
                                }
                                mkList.clear();
                                ischeckmk = false;
                                isyuyuemk = false;
                                isqixingmk = true;
                                //清除当前步行导航
                                if (walkRouteOverlay != null) {
                                    walkRouteOverlay.removeFromMap();
                                }
                                aMap.setOnMyLocationChangeListener(null);
                                MapUtil.OneMapLocations(HomeMapActivity.this, aMap, HomeMapActivity.this);
                                rideTracked = true;
                                changeCamera(500, CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude()), suofang, 0, 0)), null);
                                if (timer == null) {
                                    timer = new Timer();
                                } else {
                                    timer.cancel();
                                    timer = new Timer();
                                }
                                // Polls like the open_lock branch, but here the period is parsed
                                // with Integer.parseInt. A missing config throws before the timer
                                // is scheduled, and the catch only hides the dialog.
                                timer.scheduleAtFixedRate(new TimerTask() {
                                    @Override
                                    public void run() {
                                        Message message = new Message();
                                        message.what = 1;
                                        handler.sendMessage(message);

                                    }
                                }, 1000, Integer.parseInt(WtApplocation.getInstance().getAppConfigBean().getRiding_info_loading_rule().getValue()));
                                hideLoadDialog();
                                animationDrawable.stop();
                            }
                        }
                    } catch (Exception e) {
                        hideLoadDialog();
                    }
                }

                @Override
                public void Error(int errCode, String msg) {
                    DalogSWToast.getToast().init(mActivity, msg);
                    // If the check fails, the screen falls back to the guest flow and loads bikes
                    // and the ad at startl.
                    getBikeData("" + startl.getLatitude(), "" + startl.getLongitude(), city_code);
                    getAdData(new LatLng(startl.getLatitude(), startl.getLongitude()), city_code);
                    hideLoadDialog();
                }
            });
        } catch (Exception e) {
            hideLoadDialog();
        }
    }


    /**
     * 对话框
     */
    class OpenBikeTimeCount extends CountDownTimer {
        /**
         * Runs for the configured unlock timeout. Ticks do nothing, and only the finish matters.
         */
        public OpenBikeTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // No confirmation came in time: the wait dialog goes, and OpenBikeLockDialog shows the
            // timeout text; its Yes button only dismisses it.
            openbikedialog = false;
            hideLoadDialog();
            final OpenBikeLockDialog dialog = new OpenBikeLockDialog(HomeMapActivity.this);
            dialog.show();
            //点击
            dialog.setMyListener(new OpenBikeLockDialog.MyListener() {
                @Override
                public void Yes() {
                    dialog.dismiss();
                }
            }, "开锁超时,如果当前锁已经打开，可以正常骑行，开始计费，如果锁没有打开请选择其他车辆");
        }
    }

    /**
     * Reservation countdown shown as mm:ss in yuyue_shijain. When it runs out, the reservation
     * ends on this device and bikes are loaded again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Minutes are not capped at 59. For example, 754321 ms gives 754 s and shows "12:34",
            // and 3700 s shows "61:40".
            long totalSeconds = millisUntilFinished / 1000;
            long seconds = totalSeconds % 60;
            long minutes = totalSeconds / 60;
            yuyue_shijain.setText("保留时间 " + ((minutes < 10) ? ("0" + minutes) : minutes) + ":" + ((seconds < 10) ? ("0" + seconds) : seconds));
        }

        @Override
        public void onFinish() {
            // Expiry sends nothing to the server. It clears the reservation view and flags here,
            // then reloads bikes at the live location.
            showToast("预约时间已过");
            MyLog.i("预约时间过了,重新刷新数据");
            if (walkRouteOverlay != null) {
                walkRouteOverlay.removeFromMap();
            }
            //清空
            if (include != null) {
                include.setVisibility(View.GONE);
            }
            if (yuyue_layout != null) {
                yuyue_layout.setVisibility(View.GONE);
            }
            qixingzhong_layout.setVisibility(View.GONE);
            isyuyuemk = false;
            ischeckmk = false;
            hideLoadDialog();
            mkindex = 0;
            // startl stays as it was when no live location is available.
            if (aMap != null) {
                if (aMap.getMyLocation() != null) {
                    startl = new LatLonPoint(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
                }
            }
            getBikeData("" + startl.getLatitude(), "" + startl.getLongitude(), city_code);
            if (markerguding != null) {
                markerguding.remove();
                markerguding = null;
            }
            if (markerdingwei != null) {
                markerdingwei.remove();
                markerdingwei = null;
            }
            markerdingwei = MapUtil.addMarkerFixation(true, HomeMapActivity.this, new LatLng(startl.getLatitude(), startl.getLongitude()), aMap, HomeMapActivity.this, R.mipmap.start_center_point);
            changeCamera(500, CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(startl.getLatitude(), startl.getLongitude()), suofang, 0, 0)), null);
            isyuyuemk = false;
            ischeckmk = false;
        }
    }

    /**
     * 取消预约
     */
    private void QuXiaoYuYueBikeData(String bike_no) {
        // Cancels the reservation of bike_no. On success the view leaves reservation mode and
        // reloads bikes around the live location.
        try {
            showLoadDialog("取消预约中");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bike_no", bike_no);
            Xutils.getInstance().post("bike/bikeReserve", 0, 0, jsonObject, new Xutils.XCallBack() {
                @Override
                public void onResponse(String msg, String result) {
                    showToast(msg);
                    try {
                        if (walkRouteOverlay != null) {
                            walkRouteOverlay.removeFromMap();
                            walkRouteOverlay = null;
                        }
                        include.setVisibility(View.GONE);
                        yuyue_layout.setVisibility(View.GONE);
                        qixingzhong_layout.setVisibility(View.GONE);
                        isyuyuemk = false;
                        ischeckmk = false;
                        hideLoadDialog();
                        mkindex = 0;
                        // The live location becomes startl; if it is null, the exception leads to
                        // the catch, which only hides the dialog.
                        startl = new LatLonPoint(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
                        getBikeData("" + startl.getLatitude(), "" + startl.getLongitude(), city_code);
                        if (markerguding != null) {
                            markerguding.remove();
                            markerguding = null;
                        }
                        if (markerdingwei != null) {
                            markerdingwei.remove();
                            markerdingwei = null;
                        }
                        markerdingwei = MapUtil.addMarkerFixation(true, HomeMapActivity.this, new LatLng(startl.getLatitude(), startl.getLongitude()), aMap, HomeMapActivity.this, R.mipmap.start_center_point);
                        changeCamera(500, CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(startl.getLatitude(), startl.getLongitude()), suofang, 0, 0)), null);
                        hideLoadDialog();
                    } catch (Exception e) {
                        hideLoadDialog();
                    }

                }

                @Override
                public void Error(int errCode, String msg) {
                    DalogSWToast.getToast().init(mActivity, msg);
                    hideLoadDialog();
                }
            });
        } catch (Exception e) {
            hideLoadDialog();
        }
    }

    /**
     * 预约
     */
    private void YuYueBikeData(String bike_no) {
        // Reserves the selected bike. On success only that bike's marker stays, and the
        // reservation view and countdown start.
        try {
            showLoadDialog("预约中");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bike_no", bike_no);
            Xutils.getInstance().post("bike/bikeReserve", 0, 0, jsonObject, new Xutils.XCallBack() {
                @Override
                public void onResponse(String msg, String result) {
                    showToast(msg);
                    try {
                        JSONObject jo = new JSONObject(result);
                        // expire_time is read before the detailbean check, so a response without
                        // it ends in the catch with nothing changed.
                        int expireTime = jo.getInt("expire_time");
                        if (detailbean != null) {
                            for (int i = 0; i < mkList.size(); i++) {
                                mkList.get(i).remove();
                            }
                            mkList.clear();
                            //查找预约单车在列表中的位置，找不到时越界抛出异常
                            int x = 0;
                            int index = 0;
                            // Finds the reserved bike's index in bikeList. For example, with bikes
                            // A, B, C and B reserved, x becomes 1.
                            while (x < bikeList.size()) {
                                if (bikeList.get(index).getBike_no().equals(detailbean.getBike_no())) {
                                    x = index;
                                    break;
                                }
                                index++;
                            }
                            include.setVisibility(View.GONE);
                            yuyue_layout.setVisibility(View.VISIBLE);
                            qixingzhong_layout.setVisibility(View.GONE);
                            isyuyuemk = true;
                            // The reserved bike is redrawn from bikeList, because every marker was
                            // removed above.
                            ADDBike(bikeList.get(x));
                            yuyue_bianhao.setText(detailbean.getBike_no());
                            detailbean.setDaoJiShiTime(expireTime);
                            // Same countdown as a restored reservation: expire_time seconds × 1000
                            // ms with 1 s ticks.
                            time = new TimeCount(detailbean.getDaoJiShiTime() * 1000, 1000);
                            time.start();
                        }
                        hideLoadDialog();
                    } catch (Exception e) {
                        hideLoadDialog();
                    }

                }

                @Override
                public void Error(int errCode, String msg) {
                    DalogSWToast.getToast().init(mActivity, msg);
                    hideLoadDialog();
                }
            });
        } catch (Exception e) {
            hideLoadDialog();
        }
    }


    /**
     * Created while the activity is built on the main thread, so its messages run there. The timer
     * tasks post to it because they run on the timer's own thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    MyLog.i("推送消息开始轮询");
                    // A poll needs an order number in detailbean; ticks without one do nothing.
                    if (detailbean != null) {
                        if (!StrUtil.isEmpty(detailbean.getOrder_no())) {
                            LunXunData(detailbean.getOrder_no());
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 推送消息数据轮询
     */
    private void LunXunData(String order_no) {
        // Polls the ride state for order_no. A riding result updates the ride panel, and any other
        // result ends the ride once.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_no", order_no);
            Xutils.getInstance().get("order/ridingInfo", 0, 0, jsonObject, new Xutils.XCallBack() {
                @Override
                public void onResponse(String msg, String result) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        // 1 means the ride is still going. Any other value means the lock has
                        // closed.
                        int is_riding = jo.getInt("is_riding");
                        // A riding result also confirms the unlock, so the wait flag clears and
                        // rideTracked is set even if no open_lock push ever came.
                        if (is_riding == 1) {
                            openbikedialog = false;
                            bikeqixing = true;
                            String info = jo.getString("info");
                            JSONObject jo2 = new JSONObject(info);
                            String riding_time = jo2.getString("riding_time");
                            String trip_dist = jo2.getString("trip_dist");
                            String kcal = jo2.getString("kcal");
                            String bike_no = jo2.getString("bike_no");
                            String money = jo2.getString("money");
                            detailbean.setBike_no(bike_no);
                            rideTracked = true;
                            MyLog.i("推送消息轮询完成" + result);
                            qixingbianhao.setText("" + detailbean.getBike_no());
                            qixing_date.setText(riding_time);
                            qixingmi.setText(trip_dist);
                            yundongliang.setText(kcal);
                            // money is placed between the fixed prefix and suffix text, exactly as
                            // the server sent it.
                            yujifeiyong.setText("预计费用" + money + "元");
                            bikeqixing = true;
                        } else {
                            // Ends the ride only if it is still tracked, so a close_lock push that
                            // came first keeps this from running twice.
                            MyLog.i("轮询关锁消息完成" + result);
                            if (rideTracked) {
                                bikeqixing = true;
                                ExitBike();
                                String info = jo.getString("info");
                                JSONObject jo2 = new JSONObject(info);
                                String link = jo2.getString("link");
                                CommWebViewActivity.startActivity(HomeMapActivity.this, "骑行结束", link);
                            }
                        }
                    } catch (Exception e) {

                    }

                }

                @Override
                public void Error(int errCode, String msg) {
                    // A failed poll is only logged; the next timer tick tries again.
                    MyLog.i("推送消息轮询出错");
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * 退出骑行
     */
    private void ExitBike() {
        // Leaves ride mode. It stops polling, ignores pushes until bikeqixing is set again,
        // reloads bikes around the live location, and starts normal location through
        // MapUtil.OneMapLocation.
        if (timer != null) {
            timer.cancel();
        }
        isqixingmk = false;
        // With bikeqixing false, pushes are ignored until an unlock, a riding poll or a reset sets
        // it true again.
        bikeqixing = false;
        rideTracked = false;
        if (walkRouteOverlay != null) {
            walkRouteOverlay.removeFromMap();
        }
        //清空
        if (include != null) {
            include.setVisibility(View.GONE);
        }
        if (yuyue_layout != null) {
            yuyue_layout.setVisibility(View.GONE);
        }
        qixingzhong_layout.setVisibility(View.GONE);
        isyuyuemk = false;
        ischeckmk = false;
        hideLoadDialog();
        mkindex = 0;
        // startl moves to the live location when one is available; otherwise bikes reload at the
        // old startl.
        if (aMap != null) {
            if (aMap.getMyLocation() != null) {
                startl = new LatLonPoint(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
            }
        }
        getBikeData("" + startl.getLatitude(), "" + startl.getLongitude(), city_code);
        if (markerguding != null) {
            markerguding.remove();
            markerguding = null;
        }
        if (markerdingwei != null) {
            markerdingwei.remove();
            markerdingwei = null;
        }
        markerdingwei = MapUtil.addMarkerFixation(true, HomeMapActivity.this, new LatLng(startl.getLatitude(), startl.getLongitude()), aMap, HomeMapActivity.this, R.mipmap.start_center_point);
        changeCamera(500, CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(startl.getLatitude(), startl.getLongitude()), suofang, 0, 0)), null);
        isyuyuemk = false;
        ischeckmk = false;
        MapUtil.OneMapLocation(this, aMap, HomeMapActivity.this);
    }

    /**
     * Loads the app configuration. The pan reload rule, the ride polling period and the unlock
     * timeout all read it later, and each has its own handling while it is still null.
     */
    private void AppConfiguration() {
        try {
            JSONObject jsonObject = new JSONObject();
            Xutils.getInstance().get("index/projectConfig", 1, 1, jsonObject, new Xutils.XCallBack() {
                @Override
                public void onResponse(String msg, String result) {
                    showToast(msg);
                    try {
                        // The raw JSON is stored in preferences as well as parsed, under
                        // "appconfig" and "appconfigkey".
                        SharedpreferencesUtil.write(HomeMapActivity.this, "appconfig", "appconfigkey", result);
                        Gson gson = new Gson();
                        AppConfigBean config = gson.fromJson(result, AppConfigBean.class);
                        if (config != null) {
                            // Only a parsed, non-null config replaces the one held app-wide by
                            // WtApplocation.
                            WtApplocation.getInstance().setAppConfigBean(config);
                            MyLog.i(result);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void Error(int errCode, String msg) {
                    DalogSWToast.getToast().init(mActivity, msg);
                }
            });
        } catch (Exception e) {

        }

    }


}
