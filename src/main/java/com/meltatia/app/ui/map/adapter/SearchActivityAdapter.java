/*
 * List adapter that shows each SearchBean's name and msg on one row. It reads straight from the
 * list handed in, so changes to that list appear after notifyDataSetChanged.
 */
package com.meltatia.app.ui.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltatia.app.R;
import com.meltatia.app.bean.SearchBean;

import java.util.List;

/**
 * 搜索提示列表：名称和地址
 */
public class SearchActivityAdapter extends BaseAdapter {
    private Context context;
    private List<SearchBean> list;

    public SearchActivityAdapter(Context context, List<SearchBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is offered; otherwise a new row is inflated. The two
        // TextViews are looked up again on every call, since no view holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.searchmapactivity_item, parent, false);
        }
        TextView name = convertView.findViewById(R.id.name);
        TextView msg = convertView.findViewById(R.id.msg);
        name.setText(list.get(position).getName());
        msg.setText(list.get(position).getMsg());
        return convertView;
    }
}
