/*
 * Lists the current user's groups and multi-user chat rooms and opens a chat for the tapped one. A
 * background task fetches both lists by the user's uid. On success each entry is stored in
 * mConversations as chat type, id and name, and the display names go to a simple list in the same
 * order, so a tap position picks the matching entry. Groups get chat type 2 and rooms type 3, and
 * that type is passed to ChatActivity together with the id and name.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.chatroom.ChatRoomInfo;
import com.neusoft.edu.api.chatroom.ChatRoomInfoList;
import com.neusoft.edu.api.chatroom.ChatRoomService;
import com.neusoft.edu.api.chatroom.GroupInfo;
import com.neusoft.edu.api.chatroom.GroupInfoList;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话：用户的群和多人聊天，点开进入聊天；可去添加好友
 */
public class HXMainActivity extends BaseActivity {

	/** 每个会话：聊天类型、id、名称 */
	private List<Object[]> mConversations = new ArrayList<Object[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_main);
		findViewById(R.id.btn_add_contact).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HXMainActivity.this, AddContactActivity.class));
			}
		});
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HXMainActivity.this, ChatActivity.class);
				// These casts match what load stores: index 0 is an Integer chat type, 1 the id
				// and 2 the name.
				intent.putExtra("chatType", (Integer) mConversations.get(position)[0]);
				intent.putExtra("userId", (String) mConversations.get(position)[1]);
				intent.putExtra("userName", (String) mConversations.get(position)[2]);
				startActivity(intent);
			}
		});
		load(listView);
	}

	private void load(final ListView listView) {
		// The uid is read on the main thread before the background task starts.
		final String uid = getCurrentUser().uid;
		showProgressDialog();
		new AsyncTask<Object, Object, Boolean>() {
			private GroupInfoList groups;
			// Set in doInBackground and read in onPostExecute, which runs only after
			// doInBackground returns.
			private ChatRoomInfoList rooms;

			@Override
			protected Boolean doInBackground(Object... params) {
				ChatRoomService service = new ChatRoomService(NeusoftConnection.getInstance(HXMainActivity.this));
				try {
					groups = service.getGroupList(uid);
					// Both requests must succeed; if this second one throws, the whole load is
					// reported as failed even though the groups arrived.
					rooms = service.getChatRoomList(uid);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				closeProgressDialog();
				if (!ok) {
					Toast.makeText(HXMainActivity.this, R.string.network_failed, Toast.LENGTH_SHORT).show();
					return;
				}
				List<String> names = new ArrayList<String>();
				for (GroupInfo group : groups.mGroupInfo) {
					// Groups are added first and rooms after them; with 2 groups and 1 room, the
					// room is at position 2.
					mConversations.add(new Object[] { 2, group.group_id, group.group_name });
					// The label comes from a format string resource with the name as its argument.
					names.add(getString(R.string.conversation_group, group.group_name));
				}
				for (ChatRoomInfo room : rooms.mChatRoomInfo) {
					mConversations.add(new Object[] { 3, room.chatRoom_id, room.chatRoom_name });
					names.add(getString(R.string.conversation_room, room.chatRoom_name));
				}
				listView.setAdapter(new ArrayAdapter<String>(HXMainActivity.this, android.R.layout.simple_list_item_1, names));
			}
		}.execute();
	}
}
