package com.hyphenate.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.neusoft.edu.api.chatroom.GroupInfo;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;

import java.util.List;

/**
 * 我的群列表：首行为群数，其后每行一个群
 */
public class GroupNewAdapter extends ArrayAdapter<GroupInfo> {

	public GroupNewAdapter(Context context, int res, List<GroupInfo> groups) {
		super(context, res, groups);
	}

	@Override
	public int getCount() {
		return super.getCount() + 1;
	}

	@Override
	public boolean isEnabled(int position) {
		return position > 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(position == 0 ? getContext().getString(R.string.group_count, super.getCount())
				: getItem(position - 1).group_name);
		return convertView;
	}
}
