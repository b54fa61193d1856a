/*
 * Lists notices, each row showing an HTML-formatted PIM_TITLE, the CREATE_TIME and
 * BELONG_UNIT_NAME behind a fixed label. setData installs the list and triggers a redraw. After
 * that, getView builds every row anew from the activity's layout inflater, so the context passed
 * in must be an Activity.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.edu.api.shouye.JinjiEntity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;

import java.util.List;

public class JinjiListAdapter extends BaseAdapter {

    private List<JinjiEntity> mDataList;
    private Context mContext;

    public JinjiListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero rows, so getView is only asked for positions within
        // a non-empty list.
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

    public void setData(List<JinjiEntity> data) {
        mDataList = data;
        this.notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View notice_view = convertView;

        // With no data, convertView is returned unchanged. With data, a new row is inflated on
        // every call rather than reusing convertView.
        if (null != mDataList && mDataList.size() > 0) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            notice_view = inflater.inflate(R.layout.jinji_notice_list_item, null);
            ViewHolder holder = new ViewHolder(notice_view);
            notice_view.setTag(holder);

            Resources res = this.mContext.getResources();
            // All three text views get the same normal color list and the title icon is hidden, so
            // every row looks the same apart from its text.
            ColorStateList color_normal = res.getColorStateList(R.color.bottom_menu_normal);
            holder.title.setTextColor(color_normal);
            holder.time.setTextColor(color_normal);
            holder.source.setTextColor(color_normal);

            holder.title_icon.setVisibility(View.GONE);

            // Html.fromHtml turns markup in the title into styled text, so tags in PIM_TITLE are
            // rendered instead of shown literally.
            holder.title.setText(Html.fromHtml(mDataList.get(position).PIM_TITLE));
            holder.time.setText(mDataList.get(position).CREATE_TIME);
            holder.source.setText("来自：" + mDataList.get(position).BELONG_UNIT_NAME);
        }

        return notice_view;
    }

    private class ViewHolder {
        TextView title;
        TextView time;
        TextView source;
        ImageView title_icon;

        public ViewHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.title);
            this.time = (TextView) view.findViewById(R.id.tv_notice_time);
            this.source = (TextView) view.findViewById(R.id.tv_notice_source);
            this.title_icon = (ImageView) view.findViewById(R.id.title_name_icon);
        }
    }
}
