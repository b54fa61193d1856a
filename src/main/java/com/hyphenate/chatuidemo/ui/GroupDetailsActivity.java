/*
 * Shows a group's name and members and lets the user rename it. On start it requests the group
 * detail for the "groupId" extra; do_result stores the returned ChatRoomDetail, shows its name and
 * fills the member list. Renaming works only after that detail has arrived, because the rename
 * request sends the detail's description along with the new name. do_modiftChatroomName_result
 * updates the shown name only when the server answers "true".
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.ui.EaseChatFragment;
import com.neusoft.edu.api.chatroom.ChatRoomDetail;
import com.neusoft.edu.api.chatroom.HuanXinChatRoomUserList;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.GetChatRoomDetailTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.ModifyChatRoomNameTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.BaseActivity;

/**
 * 群详情：群名、成员，修改群名称
 */
public class GroupDetailsActivity extends BaseActivity {

	private String groupId;
	/**
	 * Name typed for the pending rename, kept so the result callback can apply it after success.
	 */
	private String newName;
	/**
	 * Null until the first detail request succeeds; while it is null the rename button does
	 * nothing.
	 */
	private ChatRoomDetail mChatRoomDetail;
	private TextView mNameView;
	private EditText mNameEdit;
	private ListView mMemberList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_group_details);
		groupId = getIntent().getStringExtra("groupId");
		mNameView = (TextView) findViewById(R.id.chat_title);
		mNameEdit = (EditText) findViewById(R.id.query);
		mMemberList = (ListView) findViewById(R.id.list);
		findViewById(R.id.btn_rename).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newName = mNameEdit.getText().toString().trim();
				// Blank input, trimmed to "", is ignored, as is a click made before the detail
				// loaded.
				if (mChatRoomDetail != null && newName.length() > 0) {
					// The current description is sent unchanged together with the new name.
					new ModifyChatRoomNameTask().execute(GroupDetailsActivity.this, groupId, newName, mChatRoomDetail.description);
					showProgressDialog();
				}
			}
		});
		new GetChatRoomDetailTask().execute(this, groupId, "");
		showProgressDialog();
	}

	public void do_result(boolean questResult, HuanXinChatRoomUserList userList) {
		closeProgressDialog();
		if (!questResult || userList.mHuanXinUser == null) {
			Toast.makeText(this, R.string.network_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		mChatRoomDetail = userList.mChatRoomDetail;
		mNameView.setText(mChatRoomDetail.name);
		// Member rows come from EaseChatFragment's static memberAdapter, built from the whole
		// result.
		mMemberList.setAdapter(EaseChatFragment.memberAdapter(this, userList));
	}

	public void do_modiftChatroomName_result(boolean questResult, String success) {
		closeProgressDialog();
		// Any answer but the exact string "true", including null, counts as failure and leaves the
		// shown name unchanged.
		if (questResult && "true".equals(success)) {
			mChatRoomDetail.name = newName;
			mNameView.setText(newName);
		} else {
			Toast.makeText(this, R.string.network_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
