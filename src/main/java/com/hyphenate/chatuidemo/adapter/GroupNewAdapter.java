/*
 * Lists the user's groups under a count header formatted with group_count, and labels each row
 * with its group_name.
 */
package com.hyphenate.chatuidemo.adapter;

import android.content.Context;

import com.neusoft.edu.api.chatroom.GroupInfo;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;

import java.util.List;

/**
 * 我的群列表：首行为群数，其后每行一个群
 */
public class GroupNewAdapter extends CountHeaderAdapter<GroupInfo> {

	public GroupNewAdapter(Context context, int res, List<GroupInfo> groups) {
		super(context, res, groups, R.string.group_count);
	}

	@Override
	protected String label(GroupInfo group) {
		return group.group_name;
	}
}
