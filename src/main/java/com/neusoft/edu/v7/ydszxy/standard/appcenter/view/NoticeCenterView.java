/*
 * Shows the current user's notice categories in a pull-to-refresh list. Building the view inflates
 * the layout and requests data through GetAlertEntityTask using the user's uid; do_result then
 * replaces the list and passes it to the adapter. Pulling either the header or the footer reloads
 * the whole list. Tapping a row opens NoticeCenterListActivity for that row's category.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.neusoft.edu.api.alertentity.AlertEntityFirst;
import com.neusoft.edu.api.alertentity.AlertEntityFirstList;
import com.neusoft.edu.api.user.User;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.adapter.NoticeCenterListAdapter;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.GetAlertEntityTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.MyApplication;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NewHomeActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NoticeCenterListActivity;

import java.util.ArrayList;
import java.util.List;

public class NoticeCenterView extends RelativeLayout implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ListView mListView;
    /**
     * Replaced by a new list on every result rather than appended to, so the adapter always gets
     * the latest full set.
     */
    private List<AlertEntityFirst> mDataList = new ArrayList<AlertEntityFirst>();
    private NewHomeActivity parent;
    private View noDataView;
    private NoticeCenterListAdapter mAdapter;
    private PullToRefreshView refreshView;
    private User curuser = new User();
    String mTitle = "";

    public NoticeCenterView(Context context) {
        super(context);
        init(context);
    }

    public NoticeCenterView(Context mContext, boolean b) {
        super(mContext);
    }

    private void init(Context context) {
        // The context must be a NewHomeActivity; the current user is read from MyApplication once,
        // here.
        parent = (NewHomeActivity) context;
        curuser = ((MyApplication) parent.getApplication()).getCurrentUser();
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.notice_center_listview, this);

        // Hides the scan and settings controls of the inflated layout; the opening-soon view is
        // hidden further down.
        findViewById(R.id.scan_btn).setVisibility(View.GONE);
        findViewById(R.id.setting_iv).setVisibility(View.GONE);
        noDataView = findViewById(R.id.no_date_view);
        refreshView = (PullToRefreshView) findViewById(R.id.fresh_list_refresh_view);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        mListView = (ListView) findViewById(R.id.fresh_list_view);
        mAdapter = new NoticeCenterListAdapter(parent);
        findViewById(R.id.opening_soon).setVisibility(View.GONE);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(NoticeCenterView.this.parent, NoticeCenterListActivity.class);
                // The position indexes mDataList, the same list last given to the adapter, so the
                // row and the extra match. Its CODEVALUE travels as "type_id" under request code
                // 10010.
                intent.putExtra("type_id", mDataList.get(position).CODEVALUE);
                NoticeCenterView.this.parent.startActivityForResult(intent, 10010);

            }
        });

        // mDataList starts as an empty list, so construction always takes the else branch and
        // loads with a dialog.
        if (mDataList != null && mDataList.size() > 0) {
            mAdapter.setData(mDataList);
        } else {
            initData(true);
        }
    }

    private void refreshData() {
        mAdapter.setData(mDataList);
    }

    /**
     * The type argument is not used: current data is redrawn, then reloaded with the progress
     * dialog.
     */
    public void Refresh(int type) {
        mAdapter.setData(mDataList);
        initData(true);
    }

    /**
     * Only the first load and Refresh show the progress dialog; pull refreshes pass false and rely
     * on the pull indicator.
     */
    public void initData(boolean isShowDialog) {
        if (isShowDialog)
            parent.showProgressDialog();
        GetAlertEntityTask task = new GetAlertEntityTask();
        task.execute(parent, this, curuser.uid);
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        initData(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        initData(false);
    }

    /**
     * Closes the dialog and both refresh indicators whichever one started the load. A failure or a
     * null list both give an empty list, so no stale rows remain.
     */
    public void do_result(boolean entityResult, AlertEntityFirstList alertNumberEntity) {
        parent.closeProgressDialog();
        refreshView.onFooterRefreshComplete();
        refreshView.onHeaderRefreshComplete();
        if (entityResult) {
            if (null != alertNumberEntity && alertNumberEntity.mAlertList != null) {
                mDataList = new ArrayList<AlertEntityFirst>();
                mDataList.addAll(alertNumberEntity.mAlertList);
            } else {
                mDataList = new ArrayList<AlertEntityFirst>();
            }
        } else {
            mDataList = new ArrayList<AlertEntityFirst>();
        }
        refreshData();
    }


}
