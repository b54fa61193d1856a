package com.hyphenate.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.neusoft.edu.api.chatroom.ChatRoomInfo;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;

import java.util.List;

/**
 * 多人聊天列表：首行为聊天数，其后每行一个多人聊天
 */
public class TalkGroupAdapter extends ArrayAdapter<ChatRoomInfo> {

	public TalkGroupAdapter(Context context, int res, List<ChatRoomInfo> rooms) {
		super(context, res, rooms);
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
		((TextView) convertView).setText(position == 0 ? getContext().getString(R.string.chatroom_count, super.getCount())
				: getItem(position - 1).chatRoom_name);
		return convertView;
	}
}
