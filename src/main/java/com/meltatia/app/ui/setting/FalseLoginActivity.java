/*
 * Shows the guest screen: a banner pager built from the application-wide ad list, a login button
 * that opens RegisterActivity, and a title bar whose grey background fades in as the page scrolls
 * past the header image. onCreate wires the clicks, defers the scroll listener until the header
 * image has been measured, then fills the banner. The screen closes itself when a user is logged
 * in, checked in onResume, or when an exit message arrives over EventBus.
 */
package com.meltatia.app.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bd.appwidgetview.view.ObservableScrollView;
import com.meltatia.app.R;
import com.meltatia.app.WtApplocation;
import com.meltatia.app.adviewpager.AdViewpagerUtil;
import com.meltatia.app.base.BaseActivity;
import com.meltatia.app.bean.BannerBean;
import com.meltatia.app.bean.EventBusMessBean;
import com.meltatia.app.constant.Constant;
import com.meltatia.app.ui.webview.CommWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 未登录时展示广告与登录入口的页面
 */
public class FalseLoginActivity extends BaseActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener {
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ly_dots)
    LinearLayout lyDots;
    private AdViewpagerUtil adViewpagerUtil;
    @BindView(R.id.login_register)
    Button login_register;
    /**
     * Banner models copied from WtApplocation.adlist in getData and handed to AdViewpagerUtil
     * together with the pager and the dot container.
     */
    List<BannerBean> bannerlt = new ArrayList<>();
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.icon_back)
    RelativeLayout icon_back;
    @BindView(R.id.bg_relat)
    RelativeLayout bg_relat;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    @BindView(R.id.bg_login_image)
    ImageView bg_login_image;
    /**
     * Measured height of the header image; the scroll distance over which the title bar goes from
     * transparent to opaque.
     */
    private int imageHeight;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.falseloginactivity);
        FindView();
        initListeners();
        getData();
        EventBus.getDefault().register(this);
    }

    //监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRouseData(EventBusMessBean msg) {
        // Only the APPEXITUSERMSG tag closes this screen; other messages are ignored.
        if (msg.getTag() == Constant.APPEXITUSERMSG) {
            finish();
        }
    }


    /***
     * 获得广告数据
     */
    private void getData() {
        for (int i = 0; i < WtApplocation.adlist.size(); i++) {
            BannerBean bannerBean = new BannerBean();
            bannerBean.setName(WtApplocation.adlist.get(i).getTitle());
            // Every banner gets id 1; the click handler below ignores the id and opens the
            // banner's content url.
            bannerBean.setId(1);
            bannerBean.setImage(WtApplocation.adlist.get(i).getImgurl());
            bannerBean.setUrl(WtApplocation.adlist.get(i).getContenturl());
            bannerlt.add(bannerBean);
        }
        adViewpagerUtil = new AdViewpagerUtil(FalseLoginActivity.this, viewpager, lyDots, 6, 6, bannerlt);
        adViewpagerUtil.initVps();
        // Keeps all banner pages plus two more alive off screen, so pages are not rebuilt while
        // swiping.
        viewpager.setOffscreenPageLimit(bannerlt.size() + 2);
        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int position, int id, String url, String title) {
                CommWebViewActivity.startActivity(FalseLoginActivity.this, "获得详情", url);
            }
        });

    }

    private void initListeners() {
        ViewTreeObserver vto = bg_login_image.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so the height is read
                // once.
                bg_login_image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = bg_login_image.getHeight();

                // Scroll callbacks are registered only after imageHeight has been read, so
                // onScrollChanged does not run with it still unset.
                scrollview.setScrollViewListener(FalseLoginActivity.this);

            }
        });

    }

    private void FindView() {
        login_register.setOnClickListener(this);
        icon_back.setOnClickListener(this);
    }

    public static void startActivity(Context c) {
        Intent mIntent = new Intent(c, FalseLoginActivity.class);
        c.startActivity(mIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning here after a successful login in RegisterActivity finds user info set, so the
        // guest screen closes.
        if (WtApplocation.getInstance().getUserInfo() != null) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == login_register) {
            RegisterActivity.startActivity(this, true);
        } else if (view == icon_back) {
            finish();
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

        // Alpha follows the scroll offset linearly up to imageHeight: with a 400 px image, y = 100
        // gives scale 0.25 and alpha 63; beyond 400 the bar stays fully opaque.
        if (y <= 0) {
            bg_relat.setBackgroundColor(Color.argb(0, 67, 67, 67));
        } else if (y > 0 && y <= imageHeight) {
            float scale = (float) y / imageHeight;
            float alpha = (255 * scale);
            bg_relat.setBackgroundColor(Color.argb((int) alpha, 67, 67, 67));
        } else {
            //滑动到banner下面设置普通颜色
            bg_relat.setBackgroundColor(Color.argb(255, 67, 67, 67));

        }

    }
}
