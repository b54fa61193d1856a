/*
 * Lists multi-person chats under a header formatted with chatroom_count, with one row per room
 * labelled by chatRoom_name.
 */
package com.hyphenate.chatuidemo.adapter;

import android.content.Context;

import com.neusoft.edu.api.chatroom.ChatRoomInfo;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;

import java.util.List;

/**
 * 多人聊天列表：首行为聊天数，其后每行一个多人聊天
 */
public class TalkGroupAdapter extends CountHeaderAdapter<ChatRoomInfo> {

	public TalkGroupAdapter(Context context, int res, List<ChatRoomInfo> rooms) {
		super(context, res, rooms, R.string.chatroom_count);
	}

	@Override
	protected String label(ChatRoomInfo room) {
		return room.chatRoom_name;
	}
}
