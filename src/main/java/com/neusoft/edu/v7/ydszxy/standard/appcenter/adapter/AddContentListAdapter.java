/*
 * Backs a list of users who can be added as contacts. Each row shows the user's name, the unit
 * name in parentheses, an avatar fetched by the application's image worker with a default drawable
 * as fallback, and a button that passes the row's ID_NUMBER to the owning activity's addContact.
 * The activity calls setData to swap in a list, which triggers a redraw. getView reuses recycled
 * rows through a ViewHolder kept in each row's tag.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.adapter;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chatuidemo.ui.AddContactActivity;
import com.neusoft.edu.api.user.HuanXinUserAvatarAndNick;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.MyApplication;

import java.util.List;

public class AddContentListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<HuanXinUserAvatarAndNick> mDataList;
    /**
     * Kept as the concrete activity type because the row button calls its addContact, and avatar
     * loading reaches the image worker through its getApplication.
     */
    private AddContactActivity mContext;

    public AddContentListAdapter(AddContactActivity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero rows, so getView and getItem are not reached before
        // setData supplies a non-empty list.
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

    public void setData(List<HuanXinUserAvatarAndNick> data) {
        this.mDataList = data;
        this.notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.e("MyListViewBase", "getView " + position + " " + convertView);
        ViewHolder vh;
        // Only fresh rows are inflated and have their children looked up; recycled rows return the
        // ViewHolder stored in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.em_activity_add_contact_item, null);
            vh = new ViewHolder();
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.unitname = (TextView) convertView.findViewById(R.id.unitname);
            vh.indicator = (Button) convertView.findViewById(R.id.indicator);
            vh.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        if (mDataList != null && mDataList.size() > 0) {
            vh.name.setText(mDataList.get(position).USER_NAME);
            vh.unitname.setText("(" + mDataList.get(position).UNIT_NAME + ")");

            ((MyApplication) mContext.getApplication()).getmImageWorker().loadImage(mDataList.get(position).AVATAR_S_ID,
                    vh.avatar, R.drawable.ease_default_avatar);

            // A new listener replaces the old one on every bind, so a recycled row's button acts
            // for the position it now shows. The listener reads mDataList only when clicked, so it
            // uses whatever list setData last installed.
            vh.indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("MyListViewBase", "你点击了按钮" + mDataList.get(position).USER_NAME);
                    mContext.addContact(mDataList.get(position).ID_NUMBER);
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView name;
        public TextView unitname;
        public Button indicator;
        public ImageView avatar;
    }
}
