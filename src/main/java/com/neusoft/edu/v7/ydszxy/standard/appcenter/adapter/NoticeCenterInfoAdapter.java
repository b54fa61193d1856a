/*
 * Lists notice messages, each row showing MSGC_TITLE, MSGC_CONTENT and CREATE_TIME. setData
 * installs the list and triggers a redraw. getView inflates a new row on every call with the
 * activity's layout inflater, so the context passed to the constructor must be an Activity.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.edu.api.alertentity.AlertEntity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;

import java.util.List;

public class NoticeCenterInfoAdapter extends BaseAdapter {

    private List<AlertEntity> mDataList;
    private Context mContext;

    public NoticeCenterInfoAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero rows, so getView and getItem only see positions
        // inside a non-empty list.
        return (mDataList == null || mDataList.size() <= 0 ? 0 : mDataList.size());
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setData(List<AlertEntity> data) {
        // The list reference is stored as given, so later changes to that list show up only after
        // another notifyDataSetChanged.
        mDataList = data;
        this.notifyDataSetChanged();
    }

    @SuppressLint({"ResourceAsColor", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View notice_view = convertView;

        // With no data, convertView is returned as it came. Otherwise it is ignored and a new row
        // is inflated without a parent.
        if (null != mDataList && mDataList.size() > 0) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            notice_view = inflater.inflate(R.layout.notice_center_info_list_item, null);
            ViewHolder holder = new ViewHolder(notice_view);
            notice_view.setTag(holder);


            holder.title.setText(mDataList.get(position).MSGC_TITLE);
            holder.des.setText(mDataList.get(position).MSGC_CONTENT);
            holder.time.setText(mDataList.get(position).CREATE_TIME);

        }

        return notice_view;
    }

    private class ViewHolder {
        TextView title;
        TextView des;
        TextView time;
        ImageView title_icon;

        public ViewHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.title);
            this.des = (TextView) view.findViewById(R.id.tv_notice_des);
            this.time = (TextView) view.findViewById(R.id.tv_notice_time);
            this.title_icon = (ImageView) view.findViewById(R.id.title_name_icon);
        }
    }
}
