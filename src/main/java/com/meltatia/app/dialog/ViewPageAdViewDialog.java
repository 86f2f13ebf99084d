/*
 * Shows a dismissable dialog holding a swipeable ad banner. When the dialog is created, the ads in
 * WtApplocation.adlist are copied into BannerBean entries and passed to AdViewpagerUtil, which
 * fills the ViewPager and the dot row. Tapping a banner opens its content URL in
 * CommWebViewActivity, and the close button dismisses the dialog.
 */
package com.meltatia.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.meltatia.app.R;
import com.meltatia.app.WtApplocation;
import com.meltatia.app.adviewpager.AdViewpagerUtil;
import com.meltatia.app.bean.BannerBean;
import com.meltatia.app.ui.webview.CommWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class ViewPageAdViewDialog extends BaseDialog {
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.ly_dots)
    LinearLayout lyDots;
    @BindView(R.id.rl_adroot)
    RelativeLayout rlAdroot;
    @BindView(R.id.btn_clone)
    RelativeLayout btn_clone;

    private AdViewpagerUtil adViewpagerUtil;


    List<BannerBean> bannerlt = new ArrayList<>();

    public ViewPageAdViewDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpageadviewdialog);

        // Each ad maps its title to the name, imgurl to the image and contenturl to the url; the
        // id is fixed at 1 for every entry. If adlist is empty, the pager gets an empty list.
        for (int i = 0; i < WtApplocation.adlist.size(); i++) {
            BannerBean bannerBean = new BannerBean();
            bannerBean.setName(WtApplocation.adlist.get(i).getTitle());
            bannerBean.setId(1);
            bannerBean.setImage(WtApplocation.adlist.get(i).getImgurl());
            bannerBean.setUrl(WtApplocation.adlist.get(i).getContenturl());
            bannerlt.add(bannerBean);
        }


        adViewpagerUtil = new AdViewpagerUtil(context, viewpager, lyDots,
                6, 6,
                bannerlt);
        adViewpagerUtil.initVps();
        // The limit counts pages on each side of the current one, so with 3 banners the pager
        // keeps up to 5 pages on each side alive rather than rebuilding them while swiping.
        viewpager.setOffscreenPageLimit(bannerlt.size()+2);
        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int position, int id, String url, String title) {
                // Only title and url are used here. position and id are ignored.
                CommWebViewActivity.startActivity(context, title, url);
            }
        });

        // Closing only dismisses the dialog; no other state is reset.
        btn_clone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


    }


}
