/*
 * Fills a grid of app tiles, each with a trimmed APP_NAME label and an icon. A tile whose APP_ID
 * is "-100" shows a fixed drawable and a colored label instead of a downloaded icon. Every other
 * tile starts with a default icon that the application's image worker replaces with ICON. The
 * context must be an Activity, since getView casts it to reach the application.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.edu.api.appInfo.AppInfo;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class AppCenterGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<AppInfo> appList = new ArrayList<>();
    private Context mContext;

    public AppCenterGridAdapter(Context context, List<AppInfo> dataList) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.appList = dataList;
    }

    @Override
    public int getCount() {
        // A null list, which the constructor or setData can supply, gives zero tiles.
        return appList != null ? appList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so no state from a
        // recycled tile carries over.
        View view = inflater.inflate(R.layout.activity_label_item, null);
        TextView text = (TextView) view.findViewById(R.id.local_app_name);
        text.setText(appList.get(position).APP_NAME.trim());

        ImageView image = (ImageView) view
                .findViewById(R.id.local_app_logo);
        ColorStateList hover_color = mContext.getResources().getColorStateList(R.color.yingyong_color);


        // The "-100" id marks the special tile: its drawable goes on the background rather than
        // the image, and its label takes the hover color list.
        if (appList.get(position).APP_ID.equals("-100")) {
            image.setBackgroundResource(R.drawable.more);
            text.setTextColor(hover_color);
        } else {
            image.setImageResource(R.drawable.icon);
            ((MyApplication) ((Activity) mContext).getApplication()).getmImageWorker()
                    .loadImage(appList.get(position).ICON, image,
                            R.drawable.icon);
        }
        return view;
    }

    /**
     * The reference is stored as given and the grid redrawn at once; a null list here simply
     * empties the grid.
     */
    public void setData(List<AppInfo> list) {
        appList = list;
        this.notifyDataSetChanged();
    }

}
