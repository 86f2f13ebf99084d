/*
 * Walks through a search screen that uses AMap's input-tip and POI-search services, limited to the
 * city passed in. Each edit of the search box starts an asynchronous tip request, and
 * onGetInputtips rebuilds the list from the answer. Pressing Enter starts a POI keyword search,
 * and onPoiSearched takes the first result that has an entrance. Either path hands a LatLng back
 * through EventBus rather than an activity result, then finishes. The screen also closes when the
 * app-exit message arrives.
 */
package com.meltatia.app.ui.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.meltatia.app.R;
import com.meltatia.app.base.BaseActivity;
import com.meltatia.app.bean.EventBusMessBean;
import com.meltatia.app.constant.Constant;
import com.meltatia.app.bean.SearchBean;
import com.meltatia.app.ui.map.adapter.SearchActivityAdapter;
import com.meltatia.app.ui.map.util.AMapUtil;
import com.meltatia.app.util.DalogSWToast;
import com.meltatia.app.util.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Place search in the given city. Typing lists input tips that have a point. Enter runs a POI keyword
 * search. Picking a tip, or the first POI with an entrance, posts tag 10001 with its LatLng and
 * finishes the screen.
 */
public class SearchMapActivity extends BaseActivity implements View.OnClickListener, TextWatcher, PoiSearch.OnPoiSearchListener,Inputtips.InputtipsListener {

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.myweizhi)
    TextView myweizhi;
    @BindView(R.id.search_edit)
    EditText search_edit;
    @BindView(R.id.btn_check_clone)
    ImageView btn_check_clone;
    @BindView(R.id.search_clone)
    TextView search_clone;

    /**
     * The default here is overwritten in onCreate by the "cite" extra, even when that extra is
     * absent and the value becomes null.
     */
    private  String city="成都市";
    private  String weizhi="";
    List<SearchBean> lt=new ArrayList<>();

    private PoiResult poiResult; // poi返回的结果
    private int currentPage = 0;
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchmapactivity);
        // The keys "cite" and "weizhi" must match the ones startActivity writes.
        city=getIntent().getStringExtra("cite");
        weizhi=getIntent().getStringExtra("weizhi");
        EventBus.getDefault().register(this);
        FindView();
    }

    /**
     * Runs on the main thread for every EventBusMessBean posted while registered; only the
     * APPEXITUSERMSG tag closes this screen, and all other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRouseData(EventBusMessBean msg) {
        if (msg.getTag() == Constant.APPEXITUSERMSG) {
            finish();
        }
    }

    private void FindView() {
        myweizhi.setText(weizhi);
        btn_check_clone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_edit.setText("");
            }
        });
        search_clone.setOnClickListener(this);
        search_edit.addTextChangedListener(this);
        search_edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-down half of Enter starts a search, so one press starts one search,
                // not two.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // A new query object is built on each Enter press. onPoiSearched compares
                    // results against this object, so answers to an older query are dropped.
                    currentPage = 0;
                    query = new PoiSearch.Query(search_edit.getText().toString(),
                            "", city);
                    query.setPageSize(10);// 设置每页最多返回多少条poiitem
                    query.setPageNum(currentPage);// 设置查第一页
                    poiSearch = new PoiSearch(SearchMapActivity.this, query);
                    poiSearch.setOnPoiSearchListener(SearchMapActivity.this);
                    poiSearch.searchPOIAsyn();// 異步搜索
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows match the tips that had a point, so every row has a LatLng. With 5 tips
                // where 2 lack a point, there are 3 rows, and tapping row 1 gives the second tip
                // that has a point.
                LatLng ll=  lt.get(i).getLl();
                EventBus.getDefault().post(new EventBusMessBean(10001,ll));
                SearchMapActivity.this.finish();
            }
        });
    }

    /**
     * The request code 10001 matches the tag posted on EventBus, but the location travels only
     * through EventBus; this activity never sets a result.
     */
    public static void startActivity(Activity context, String city, String weizhi) {
        Intent intent = new Intent(context, SearchMapActivity.class);
        intent.putExtra("cite",city);
        intent.putExtra("weizhi",weizhi);
        context.startActivityForResult(intent, 10001);
    }

    @Override
    public void onClick(View view) {
        if (view == search_clone) {
            SearchMapActivity.this.finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int i1, int count) {
        // Blank or whitespace-only text starts no request, so the list keeps its last contents.
        String newText = charSequence.toString().trim();
        if (!AMapUtil.IsEmptyOrNullString(newText)){
            InputtipsQuery inputquery = new InputtipsQuery(newText,city );
              Inputtips inputTips = new Inputtips(this, inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // 1000 is AMap's success code. On success the list is cleared and rebuilt from this answer
        // alone, replacing the results of any earlier keystroke.
        if (rCode == 1000) {// 正确返回
            lt.clear();
            for (int i=0;i<tipList.size();i++){
                // Tips without a point are skipped, so none can be picked without a location to
                // post.
                if(tipList.get(i).getPoint()==null){
                }else{
                    SearchBean bean=new SearchBean();
                    if(tipList.get(i).getPoint()!=null){
                        bean.setLl(new LatLng(tipList.get(i).getPoint().getLatitude(),
                                tipList.get(i).getPoint().getLongitude()));
                    }

                    bean.setName(tipList.get(i).getName());
                    bean.setMsg(tipList.get(i).getDistrict()+"  "+tipList.get(i).getAddress());
                    lt.add(bean);
                }
            }
            // A new adapter is set on every answer instead of updating an existing one.
            SearchActivityAdapter adapter=new SearchActivityAdapter(this,lt);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            MyLog.e("自动检索失败");
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The loading dialog is hidden first so it closes whatever the outcome.
        hideLoadDialog();
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Answers to a query that a later Enter press replaced fail this check and are
                // ignored without any message.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    if (poiItems != null && poiItems.size() > 0) {

                        // Only the first POI with an entrance is used. For POIs [no entrance, A,
                        // B], A is posted and the screen finishes. If no POI has an entrance, the
                        // screen stays open and shows no message.
                        for (int i=0;i<poiItems.size();i++){
                            if (poiItems.get(i).getEnter()!=null){
                                LatLonPoint enter = poiItems.get(i).getEnter();
                                LatLng ll = new LatLng(enter.getLatitude(), enter.getLongitude());
                                EventBus.getDefault().post(new EventBusMessBean(10001,ll));
                                SearchMapActivity.this.finish();
                                break;
                            }
                        }

                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        DalogSWToast.getToast().init(mActivity, "对不起，没有搜索到相关数据！");

                    } else {
                        DalogSWToast.getToast().init(mActivity, "对不起，没有搜索到相关数据！");
                    }
                }
            } else {
                DalogSWToast.getToast().init(mActivity, "对不起，没有搜索到相关数据！");
            }
        } else {
            DalogSWToast.getToast().init(mActivity, "对不起，没有搜索到相关数据！");
        }
    }

    /**
     * Only the list search is used, so single-item results are not handled.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
