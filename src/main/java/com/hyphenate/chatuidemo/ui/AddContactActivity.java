/*
 * Searches users page by page and lets each listed row add one as a contact. A search click saves
 * the trimmed query, resets the page to 1 and starts a new result list; the "more" button only
 * advances the page and loads again. do_result handles each load's outcome and appends the page to
 * mUsers, so pages stack in the list rather than replacing it, and the "more" button is shown only
 * while rows remain on the server.
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.hyphenate.chatuidemo.DemoHelper;
import com.neusoft.edu.api.user.HuanXinUserAvatarAndNick;
import com.neusoft.edu.api.user.SeacherHuanxinFriendList;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.adapter.AddContentListAdapter;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.GetUserBySearchListTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友：按姓名或学工号分页查找用户，点行内按钮添加
 */
public class AddContactActivity extends BaseActivity {

	/**
	 * Rows requested per page; with a server total of 12, pages 1 to 3 bring 5, 5 and 2 rows.
	 */
	private static final int PAGE_SIZE = 5;
	private EditText mQueryEdit;
	private View mMoreButton;
	private AddContentListAdapter mAdapter;
	/**
	 * Holds every page fetched for the current query; each new search replaces it with an empty
	 * list.
	 */
	private List<HuanXinUserAvatarAndNick> mUsers = new ArrayList<HuanXinUserAvatarAndNick>();
	private String searchStr;
	private int pageNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_add_contact);
		mQueryEdit = (EditText) findViewById(R.id.query);
		mMoreButton = findViewById(R.id.btn_more);
		mAdapter = new AddContentListAdapter(this);
		((ListView) findViewById(R.id.list)).setAdapter(mAdapter);
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchStr = mQueryEdit.getText().toString().trim();
				// A new query always starts again from the first page with no earlier rows kept.
				pageNo = 1;
				mUsers = new ArrayList<HuanXinUserAvatarAndNick>();
				load();
			}
		});
		mMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageNo++;
				load();
			}
		});
	}

	private void load() {
		new GetUserBySearchListTask().execute(this, searchStr, pageNo, PAGE_SIZE);
		// The dialog stays up until do_result closes it, whether the load succeeded or failed.
		showProgressDialog();
	}

	public void do_result(boolean questResult, SeacherHuanxinFriendList userList) {
		closeProgressDialog();
		if (!questResult || userList == null || userList.mHuanXinUserAvatarAndNick == null) {
			// Stepping the page back means the next "more" click asks for the same page again; a
			// failed first search leaves it at 0.
			pageNo--;
			Toast.makeText(this, R.string.network_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		mUsers.addAll(userList.mHuanXinUserAvatarAndNick);
		mAdapter.setData(mUsers);
		// "More" stays visible while fewer rows are held than the server's total: with totalCount
		// 12 and 10 rows held it shows, and with 12 held it hides.
		mMoreButton.setVisibility(mUsers.size() < userList.totalCount ? View.VISIBLE : View.GONE);
	}

	public void addContact(String idNumber) {
		// Adds the user with this ID number through DemoHelper's shared instance.
		DemoHelper.getInstance().addContact(idNumber);
	}
}
