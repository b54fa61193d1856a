/*
 * Shows the list for one message type, given by the "type_id" extra, with pull-to-refresh paging.
 * Pulling down reloads page 1 and pulling up asks for the next page. do_result replaces the rows
 * for page 1 or appends them for later pages, then ends both refresh indicators. The next page
 * number is worked out from the number of rows held, assuming pages of 10.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.neusoft.edu.api.alertentity.AlertEntity;
import com.neusoft.edu.api.alertentity.AlertEntityList;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.adapter.NoticeCenterInfoAdapter;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.GetNoticeCenterOneListTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一类消息的列表，每页10条，上拉加载下一页
 */
public class NoticeCenterListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView refreshView;
	private NoticeCenterInfoAdapter mAdapter;
	private List<AlertEntity> mDataList = new ArrayList<AlertEntity>();
	private String typeId;
	/**
	 * The page last requested; do_result uses it to tell a reload from an append.
	 */
	private int mPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_selection_common);
		typeId = getIntent().getStringExtra("type_id");
		refreshView = (PullToRefreshView) findViewById(R.id.fresh_list_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		mAdapter = new NoticeCenterInfoAdapter(this);
		((ListView) findViewById(R.id.fresh_list_view)).setAdapter(mAdapter);
		// The progress dialog is shown only for the first load; pulls use the view's own
		// indicators.
		showProgressDialog();
		loadPage(1);
	}

	private void loadPage(int page) {
		mPage = page;
		new GetNoticeCenterOneListTask().execute(this, getCurrentUser().uid, typeId, page);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadPage(1);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A row count that is a multiple of 10 means the last page was full, so more may exist: 20
		// rows request page 3. With 23 rows the list has ended, so the footer just closes; with 0
		// rows page 1 is requested.
		if (mDataList.size() % 10 == 0) {
			loadPage(mDataList.size() / 10 + 1);
		} else {
			refreshView.onFooterRefreshComplete();
		}
	}

	public void do_result(boolean questResult, AlertEntityList list) {
		closeProgressDialog();
		// Both indicators are closed no matter which pull started the load.
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();
		// On failure the rows already held are kept and shown again.
		if (questResult && list != null && list.mAlertList != null) {
			if (mPage == 1) {
				mDataList.clear();
			}
			mDataList.addAll(list.mAlertList);
		}
		mAdapter.setData(mDataList);
		// The empty-state view appears only when no rows are held at all.
		findViewById(R.id.no_date_view).setVisibility(mDataList.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
