/*
 * Lets the user search for people, tick several of them and return the picked ID numbers and names
 * to the caller. Ticks are kept in mPicked, keyed by ID number, so they survive new searches. Each
 * result list is filtered against the existing group members, shown as a multiple-choice list and
 * re-ticked from mPicked. When the page is opened with a "groupId" extra, the group's members are
 * fetched and left out of later results. save joins the picks in the order they were first ticked,
 * because the LinkedHashMap keeps insertion order, and then finishes with RESULT_OK.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.chatroom.HuanXinChatRoomUserList;
import com.neusoft.edu.api.user.HuanXinUserAvatarAndNick;
import com.neusoft.edu.api.user.HuanXinUserList;
import com.neusoft.edu.api.user.UserService;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.GetChatRoomDetailTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择成员：按姓名或学工号查找用户，勾选后确定，返回成员id(newmembers)和姓名(newmembersName)
 */
public class GroupPickContactsActivity extends BaseActivity {

	private EditText mQueryEdit;
	private ListView mListView;
	/**
	 * Users in the current result, in the same order as the list rows, so a row position indexes
	 * straight into it.
	 */
	private List<HuanXinUserAvatarAndNick> mUsers = new ArrayList<HuanXinUserAvatarAndNick>();
	/** 各次查找中勾选的用户，按学工号 */
	private Map<String, HuanXinUserAvatarAndNick> mPicked = new LinkedHashMap<String, HuanXinUserAvatarAndNick>();
	/** 已在群里的成员(从群详情打开时)，不再列出 */
	private List<String> mExistMembers = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_group_pick_contacts);
		mQueryEdit = (EditText) findViewById(R.id.query);
		mListView = (ListView) findViewById(R.id.list);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HuanXinUserAvatarAndNick user = mUsers.get(position);
				// The list toggles the row's check state before it calls this listener, so
				// isItemChecked already gives the new state.
				if (mListView.isItemChecked(position)) {
					// Keying by ID number means that ticking the same person in two searches keeps
					// a single entry.
					mPicked.put(user.ID_NUMBER, user);
				} else {
					mPicked.remove(user.ID_NUMBER);
				}
			}
		});
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(mQueryEdit.getText().toString().trim());
			}
		});
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		String groupId = getIntent().getStringExtra("groupId");
		// Without the extra, no one is excluded from search results.
		if (groupId != null) {
			new GetChatRoomDetailTask().execute(this, groupId, "");
		}
	}

	public void do_result(boolean questResult, HuanXinChatRoomUserList userList) {
		// On failure a toast is shown and mExistMembers stays empty, so no one is filtered out.
		if (!questResult || userList.mHuanXinUser == null) {
			Toast.makeText(this, R.string.network_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		for (HuanXinUserAvatarAndNick user : userList.mHuanXinUser) {
			mExistMembers.add(user.ID_NUMBER);
		}
	}

	private void search(final String searchStr) {
		showProgressDialog();
		new AsyncTask<Object, Object, HuanXinUserList>() {
			@Override
			protected HuanXinUserList doInBackground(Object... params) {
				try {
					// Any exception becomes null, which onPostExecute reports as a network
					// failure.
					return new UserService(NeusoftConnection.getInstance(GroupPickContactsActivity.this)).searchUserInfo(searchStr);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(HuanXinUserList result) {
				closeProgressDialog();
				if (result == null || result.mHuanXinUser == null) {
					Toast.makeText(GroupPickContactsActivity.this, R.string.network_failed, Toast.LENGTH_SHORT).show();
					return;
				}
				// A fresh list, so its positions match the adapter built below.
				mUsers = new ArrayList<HuanXinUserAvatarAndNick>();
				List<String> names = new ArrayList<String>();
				for (HuanXinUserAvatarAndNick user : result.mHuanXinUser) {
					if (!mExistMembers.contains(user.ID_NUMBER)) {
						mUsers.add(user);
						// The row label is the name followed by the unit in parentheses; a user
						// "Ann" in unit "Physics" shows as "Ann(Physics)".
						names.add(user.USER_NAME + "(" + user.UNIT_NAME + ")");
					}
				}
				// Clears check states left from the previous result. The loop below then re-ticks
				// anyone already in mPicked, so an earlier choice shows as ticked when that person
				// appears again.
				mListView.clearChoices();
				mListView.setAdapter(new ArrayAdapter<String>(GroupPickContactsActivity.this,
						android.R.layout.simple_list_item_multiple_choice, names));
				for (int i = 0; i < mUsers.size(); i++) {
					mListView.setItemChecked(i, mPicked.containsKey(mUsers.get(i).ID_NUMBER));
				}
			}
		}.execute();
	}

	private void save() {
		StringBuilder members = new StringBuilder();
		StringBuilder names = new StringBuilder();
		for (HuanXinUserAvatarAndNick user : mPicked.values()) {
			// A separator is added only before the second and later items, so two picks give
			// "id1,id2" and "NameA、NameB".
			members.append(members.length() > 0 ? "," : "").append(user.ID_NUMBER);
			names.append(names.length() > 0 ? "、" : "").append(user.USER_NAME);
		}
		// With nothing picked, a toast is shown and the page stays open.
		if (members.length() == 0) {
			Toast.makeText(this, R.string.pick_none, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent data = new Intent();
		data.putExtra("newmembers", members.toString());
		data.putExtra("newmembersName", names.toString());
		setResult(RESULT_OK, data);
		finish();
	}
}
