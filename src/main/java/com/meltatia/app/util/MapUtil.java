/*
 * Helpers around an AMap map. Two location setups register an orientation sensor listener and
 * style the user's own location dot. Three marker builders add a bitmap marker and play a short
 * bounce animation. convertViewToBitmap renders an inflated layout into a bitmap for custom marker
 * icons. The sensor manager and sensor from the latest location setup are kept in static fields.
 * Every marker builder also replaces the map's single marker click listener with the one passed
 * in, so the last call's listener handles clicks on all markers.
 */
package com.meltatia.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.meltatia.app.R;
import com.meltatia.app.bean.MapBikeBean;
import com.zhy.autolayout.utils.AutoUtils;

public class MapUtil {

    /**
     * Overwritten by each OneMapLocation or OneMapLocations call, so they hold only the manager
     * and orientation sensor of the latest registration.
     */
    private static Sensor mSensor;
    private static SensorManager mSM;


    /**
     *  定位
     */
    public static void OneMapLocation(Context context, AMap amap, SensorEventListener mSensorEventListener) {
        // Registers the caller's listener for orientation events at the UI rate. Each call
        // registers again and leaves earlier registrations as they are.
        mSM = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSM.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mSM.registerListener(mSensorEventListener, mSensor,
                SensorManager.SENSOR_DELAY_UI);
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        // Location type 1 with a 30000 ms update interval; OneMapLocations differs only in these
        // two values.
        myLocationStyle.myLocationType(1);
        amap.getUiSettings().setZoomControlsEnabled(false);
        myLocationStyle.interval(30000);
        // The icon decoded from navi_map_gps_locked replaces the default location dot, and the
        // accuracy circle uses one color for both border and fill.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.navi_map_gps_locked);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        myLocationStyle.myLocationIcon(bitmapDescriptor);
        myLocationStyle.strokeColor(Color.argb(0x1F, 0x23, 0xE1, 0xE1));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0x1F, 0x23, 0xE1, 0xE1));// 设置圆形的填充颜色

        // The style is applied before setMyLocationEnabled(true), so the first located dot already
        // uses it. The built-in location button and zoom controls stay hidden, and the camera
        // zooms to level 17.
        amap.setMyLocationStyle(myLocationStyle);
        amap.getUiSettings().setMyLocationButtonEnabled(false);
        amap.setMyLocationEnabled(true);
        amap.moveCamera(CameraUpdateFactory.zoomTo(17));


    }


    /**
     * 在中心点定位使用
     */
    public static void OneMapLocations(Context context, AMap amap, SensorEventListener mSensorEventListener) {
        // Same setup as OneMapLocation except for location type 4 and a 60000 ms interval. It also
        // re-registers the listener and overwrites the static sensor fields.
        mSM = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSM.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mSM.registerListener(mSensorEventListener, mSensor,
                SensorManager.SENSOR_DELAY_UI);
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(4);
        amap.getUiSettings().setZoomControlsEnabled(false);
        myLocationStyle.interval(60000);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.navi_map_gps_locked);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        myLocationStyle.myLocationIcon(bitmapDescriptor);
        myLocationStyle.strokeColor(Color.argb(0x1F, 0x23, 0xE1, 0xE1));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0x1F, 0x23, 0xE1, 0xE1));// 设置圆形的填充颜色

        amap.setMyLocationStyle(myLocationStyle);
        amap.getUiSettings().setMyLocationButtonEnabled(false);
        amap.setMyLocationEnabled(true);
        amap.moveCamera(CameraUpdateFactory.zoomTo(17));


    }


    /**
     * 添加可移动图标的方法  单车图标
     *
     * @param animate                是否播放动画
     * @param activity              上下文
     * @param amap                  AMap对象
     * @param latlng                经纬度
     * @param onMarkerClickListener marker的点击方法
     * @param type                  图标资源id
     * @param bitmapDescriptor
     * @param city
     * @return marker对象
     */
    public static Marker addMarker(boolean animate, final Activity activity, final AMap amap, final LatLng latlng, AMap.OnMarkerClickListener onMarkerClickListener, int type, String bitmapDescriptor, String city) {
        MarkerOptions markerOption = new MarkerOptions();// 设置marker
        markerOption.position(latlng);// 设置marker的经纬度
        markerOption.draggable(false);// 设置marker是否能被托动

        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(activity.getResources(), type)));
        markerOption.setFlat(true);
        Marker marker = amap.addMarker(markerOption);// 把这个marker添加到amap上，返回一个marker的对象

        // Pins the marker to the screen centre in pixels, so it stays in the middle while the map
        // pans; latlng only sets where it starts.
        marker.setPositionByPixels(AppUtil.getDisplayMetrics(activity).widthPixels / 2, AppUtil.getDisplayMetrics(activity).heightPixels / 2);
        // The else below belongs to the inner null check, so the log appears only when animate is
        // true and the marker is null; with animate false, neither branch runs.
        if (animate)
            if (marker != null) {
                LatLng markerLatlng = marker.getPosition();
                Point markerPoint = amap.getProjection().toScreenLocation(
                        markerLatlng);
                // The target is found in screen space: the marker is projected to pixels, moved up
                // by 125 dp converted to px, then projected back, so the jump height on screen is
                // the same at any zoom.
                markerPoint.y -= AppUtil.dip2px(activity, 125);
                LatLng target = amap.getProjection()
                        .fromScreenLocation(markerPoint);
                // 使用TranslateAnimation,填写一个需要移动的目标点
                Animation animation = new TranslateAnimation(
                        target);

                // The curve goes 0 → 0.5 → 0. For input ≤ 0.5 it is 0.5 − 2(0.5 − x)², so 0.25
                // gives 0.375 and 0.5 gives 0.5. Above 0.5 it is 0.5 − √((x − 0.5)(1.5 − x)), so
                // 0.75 gives about 0.067 and 1 gives 0. The marker rises halfway toward the target
                // and drops back to where it started.
                animation.setInterpolator(new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        //减速
                        return input <= 0.5 ? (float) (0.5 - 2.0 * (0.5 - input) * (0.5 - input))
                                : (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input)));//回弹

                    }
                });

                // 800 ms covers the whole rise and return.
                animation.setDuration(800);
                marker.setAnimation(animation);
                marker.startAnimation();
            } else {
                Log.e("ama", "screenMarker is null");
            }
        amap.setOnMarkerClickListener(onMarkerClickListener);
        return marker;
    }


    /**
     * 添加不可移动图标的方法
     *
     * @param animate                 是否播放动画
     * @param activity              上下文
     * @param latlng                经纬度
     * @param amap                  AMap对象
     * @param onMarkerClickListener marker的点击方法
     * @param bitmapDescriptor      图标资源id
     * @return marker对象
     */
    public static Marker addMarkerFixation(boolean animate, Activity activity, LatLng latlng, AMap amap, AMap.OnMarkerClickListener onMarkerClickListener, int bitmapDescriptor) {
        // Unlike addMarker, this marker is not flat and is not pinned to the screen centre, so it
        // stays at the given latlng while the map moves.
        MarkerOptions markerOption = new MarkerOptions();// 设置marker
        markerOption.position(latlng);// 设置marker的经纬度
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(activity.getResources(), bitmapDescriptor)));
        markerOption.setFlat(false);
        Marker marker = amap.addMarker(markerOption);// 把这个marker添加到amap上，返回一个marker的对象
        // Same nested-if shape as addMarker: the log runs only when animate is true and the marker
        // is null.
        if (animate)
            if (marker != null) {
                LatLng markerLatlng = marker.getPosition();
                Point markerPoint = amap.getProjection().toScreenLocation(
                        markerLatlng);
                // Same 125 dp lift and bounce curve as addMarker, so the marker is back at its
                // geographic position after 800 ms.
                markerPoint.y -= AppUtil.dip2px(activity, 125);
                LatLng target = amap.getProjection()
                        .fromScreenLocation(markerPoint);
                // 使用TranslateAnimation,填写一个需要移动的目标点
                Animation animation = new TranslateAnimation(
                        target);
                animation.setInterpolator(new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        //减速
                        return input <= 0.5 ? (float) (0.5 - 2.0 * (0.5 - input) * (0.5 - input))
                                : (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input)));//回弹

                    }
                });
                animation.setDuration(800);
                marker.setAnimation(animation);
                marker.startAnimation();
            } else {
                Log.e("ama", "screenMarker is null");
            }
        amap.setOnMarkerClickListener(onMarkerClickListener);
        return marker;
    }


    /**
     * 把View 转换成 Bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap convertViewToBitmap(View view) {

        // A size of 0 with UNSPECIFIED lets the view measure at its own content size. layout then
        // gives it those bounds, which buildDrawingCache needs to produce a bitmap of that size.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }


    /**
     * 添加图标的方法里面参加了相应的动态方法  推广
     *
     * @param name
     * @param mapbikedata           绑定到marker上的对象
     * @param activity              上下文
     * @param amap                  AMap对象
     * @param latlng                经纬度
     * @param onMarkerClickListener marker的点击方法
     * @param bitmapDescriptor      图标资源id，imgica为空时使用
     * @param icon                自定义图标图片
     * @return marker对象
     */
    public static Marker addMk(String name, final MapBikeBean mapbikedata, Activity activity, AMap amap, LatLng latlng, AMap.OnMarkerClickListener onMarkerClickListener, int bitmapDescriptor, Bitmap icon) {
        MarkerOptions markerOption = new MarkerOptions();// 设置marker
        markerOption.position(latlng);// 设置marker的经纬度
        // With no custom icon the marker uses the resource id. Otherwise the icon goes into the
        // mkitem layout's image view, is scaled by AutoUtils.auto, and the whole view is rendered
        // through convertViewToBitmap.
        if (icon == null) {
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(activity.getResources(), bitmapDescriptor)));
        } else {

            View view = LayoutInflater.from(activity).inflate(R.layout.mkitem, null);
            ImageView image = view.findViewById(R.id.image);
            image.setImageBitmap(icon);
            AutoUtils.auto(view);
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(MapUtil.convertViewToBitmap(view)));

        }


        markerOption.setFlat(false);
        Marker marker = amap.addMarker(markerOption);// 把这个marker添加到amap上，返回一个marker的对象
        // Attaches the bike data so a click listener can read it back from the clicked marker
        // through getObject.
        marker.setObject(mapbikedata);//设置对象
        // The bounce always runs here; this builder has no animate flag.
        if (marker != null) {
            LatLng markerLatlng = marker.getPosition();
            Point markerPoint = amap.getProjection().toScreenLocation(
                    markerLatlng);
            // The target is 61 px plus 125 dp above the marker. If dip2px returns 375 for 125 dp,
            // the target is 436 px up and the curve's peak is about 218 px.
            markerPoint.offset(0, -61);//偏移
            markerPoint.y -= AppUtil.dip2px(activity, 125);
            LatLng target = amap.getProjection()
                    .fromScreenLocation(markerPoint);
            // 使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(
                    target);
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    //减速
                    return input <= 0.5 ? (float) (0.5 - 2.0 * (0.5 - input) * (0.5 - input))
                            : (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input)));//回弹

                }
            });
            animation.setDuration(800);
            marker.setAnimation(animation);
            marker.startAnimation();
        } else {
            Log.e("ama", "screenMarker is null");
        }
        amap.setOnMarkerClickListener(onMarkerClickListener);
        return marker;
    }



}
