/*
 * Shows a chat's title and member list, and opens the group details page. The arguments carry
 * userName, shown as the title at once, and userId, the chat's id. Each onResume starts
 * GetChatRoomDetailTask and hands it this fragment. do_result then replaces the title with the
 * returned name and fills the list through memberAdapter.
 */
package com.hyphenate.easeui.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chatuidemo.ui.GroupDetailsActivity;
import com.neusoft.edu.api.chatroom.HuanXinChatRoomUserList;
import com.neusoft.edu.api.user.HuanXinUserAvatarAndNick;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.GetChatRoomDetailTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页：群名和成员(群主标出)，进入群详情
 */
public class EaseChatFragment extends Fragment {

	private TextView mTitleView;
	private ListView mMemberList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ease_fragment_chat, container, false);
		mTitleView = (TextView) view.findViewById(R.id.chat_title);
		mTitleView.setText(getArguments().getString("userName"));
		mMemberList = (ListView) view.findViewById(R.id.list);
		view.findViewById(R.id.btn_details).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), GroupDetailsActivity.class);
				// The chat's userId argument is forwarded under the groupId extra.
				intent.putExtra("groupId", getArguments().getString("userId"));
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the members reload after returning from the details page.
		new GetChatRoomDetailTask().execute(getActivity(), getArguments().getString("userId"), this);
	}

	public void do_result(boolean questResult, HuanXinChatRoomUserList userList) {
		// getActivity() is null once the fragment is detached, so a reply that arrives after
		// leaving the page is dropped instead of touching a dead context.
		if (questResult && getActivity() != null) {
			mTitleView.setText(userList.mChatRoomDetail.name);
			mMemberList.setAdapter(memberAdapter(getActivity(), userList));
		}
	}

	/** 成员列表，群主标出 */
	public static ArrayAdapter<String> memberAdapter(Context context, HuanXinChatRoomUserList userList) {
		List<String> names = new ArrayList<String>();
		for (HuanXinUserAvatarAndNick user : userList.mHuanXinUser) {
			// An owner's name is wrapped in the chat_owner format string; other members show
			// USER_NAME as it is.
			names.add(user.isOWNER ? context.getString(R.string.chat_owner, user.USER_NAME) : user.USER_NAME);
		}
		return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names);
	}
}
