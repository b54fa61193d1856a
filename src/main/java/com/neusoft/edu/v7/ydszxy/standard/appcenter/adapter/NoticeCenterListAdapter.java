/*
 * Lists notice categories, each row showing CODENAME, its msgCount and a fixed icon. setData
 * installs the list and triggers a redraw. getView builds every row anew from the activity's
 * layout inflater, so the context must be an Activity.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.edu.api.alertentity.AlertEntityFirst;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;

import java.util.List;

public class NoticeCenterListAdapter extends BaseAdapter {

    private List<AlertEntityFirst> mDataList;
    private Context mContext;

    public NoticeCenterListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Reporting zero rows for a null or empty list keeps getView away from mDataList until
        // setData supplies entries.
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

    public void setData(List<AlertEntityFirst> data) {
        this.mDataList = data;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View notice_view = convertView;

        if (null != mDataList && mDataList.size() > 0) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            // A new row is inflated on every call; convertView is returned as is only when there
            // is no data.
            notice_view = inflater.inflate(R.layout.notice_center_first_list_item, null);
            ViewHolder holder = new ViewHolder(notice_view);
            notice_view.setTag(holder);

            holder.title.setText(mDataList.get(position).CODENAME);
            // Appending an empty string turns the count into a String, because TextView.setText
            // with a bare int would treat it as a string resource id.
            holder.count.setText(mDataList.get(position).msgCount + "");
            holder.icon.setImageResource(R.drawable.alert_main_todo_icon);
        }

        return notice_view;
    }

    private class ViewHolder {
        TextView title;
        TextView count;
        ImageView icon;

        public ViewHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.btn_unread_letter_text);
            this.icon = (ImageView) view.findViewById(R.id.img_avatar);
            this.count = (TextView) view.findViewById(R.id.todo_num);
        }
    }
}
