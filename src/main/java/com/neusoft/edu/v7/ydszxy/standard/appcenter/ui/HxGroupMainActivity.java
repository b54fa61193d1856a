/*
 * Shows the signed-in user's groups and multi-person chat rooms as two swipeable pages under a
 * two-tab title bar. onCreate builds the title bar, then starts a background list request with the
 * user's uid. The pager adapter and its listeners are installed only when do_result receives a
 * successful answer. Tabs and pages are kept in step in both directions through changeGridCheck
 * and mIndexID. A pull on either list, or a return with result 10086 from a chat opened here,
 * reloads both lists and rebuilds the pager; the plus button picks contacts and creates a chat
 * room.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hyphenate.chatuidemo.adapter.GroupNewAdapter;
import com.hyphenate.chatuidemo.adapter.TalkGroupAdapter;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.GroupPickContactsActivity;
import com.neusoft.edu.api.chatroom.ChatRoomInfo;
import com.neusoft.edu.api.chatroom.ChatRoomInfoList;
import com.neusoft.edu.api.chatroom.GroupInfo;
import com.neusoft.edu.api.chatroom.GroupInfoList;
import com.neusoft.edu.api.user.User;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.CreateChatRoomTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.GetChatRoomListRefreshTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.GetGroupAndChatRoomListTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.MyLogUtils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.Utils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.PullToRefreshView;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.Title;

import java.util.ArrayList;
import java.util.List;

/**
 * 群列表View
 */
public class HxGroupMainActivity extends BaseActivity {
	//列表索引
	private static final int GROUPINDEX = 0;
	/**
	 * Indexes 0 and 1 serve both as ViewPager positions and as the page-type selector passed to
	 * getViewByIndex and ExamplePullRefreshView.
	 */
	private static final int CHATROOMINDEX = 1;
	//全局变量(标签对象)
	public static HxGroupMainActivity instance;
	//控件变量(标题)
	private Title mTitle;
	//控件变量(列表页面ViewPager)
	private ViewPager mViewPager;
	/**
	 * Replaced by a new adapter on every successful load, so fresh page views are built from the
	 * current lists.
	 */
	private TabPageAdapter mTabAdapter;
	//默认选中列表索引
	private int mIndexID;
	//列表View
	private ExamplePullRefreshView mGroupView;
	/**
	 * Each holds the page view most recently created for its index and is reassigned whenever the
	 * adapter instantiates that page.
	 */
	private ExamplePullRefreshView mChatRoomView;
	//群列表
	private List<GroupInfo> mGroupList = new ArrayList<GroupInfo>();
	//多人聊天列表
	private List<ChatRoomInfo> mChatRoomList = new ArrayList<ChatRoomInfo>();
	//分页判断
	private boolean hasMore;
	private boolean foundHasMore;
	//分页页码
	private int pageNumber = 1;
	private int foundPageNumber = 1;
	//是否首次加载
	private boolean isFirst = true;
	//登录用户信息
	private User curuser = new User();
	//进度对话框
	private ProgressDialog progressDialog;

	@SuppressLint("ResourceAsColor")
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载页面
		setContentView(R.layout.hxgroup_list_main);
		//设置全局变量
		instance = this;
		//设置systemBar背景色
		Utils.setColor(this, R.color.top_color);
		//获取登录用户信息
		curuser = ((MyApplication)getApplication()).getCurrentUser();
		//初始化页面
		mIndexID = 0;
		// init must run before the request so that mTitle and mViewPager already exist when the
		// result arrives.
		init();
		//加载群和多人聊天列表
		if (isNetworkAvailable(getApplicationContext())) {
			//异步调用
			GetGroupAndChatRoomListTask task = new GetGroupAndChatRoomListTask();
			// The task receives this activity together with the user's uid.
			task.execute(this, curuser.uid);
			// do_result closes this dialog on both success and failure.
			showProgressDialog();
		} else {
			// No request is made in this branch, so the pager is left without an adapter.
			showNetworkErrorDialog();
		}
	}

	@Override
	protected void onDestroy() {
		// The check keeps an older instance, destroyed after a newer one was created, from wiping
		// out the newer reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
    protected void onResume() {
		MyLogUtils.e("\u7fa4\u5217\u8868\u9875onResume", "refresh");
		super.onResume();
    }
	//初始化默认显示页面
	private void init() {
		findViewById();
	}
	//设置页面切换和标签切换监听器
	private void setListener() {
		// setListener runs again after every load; setOnPageChangeListener replaces the previous
		// page listener instead of adding another one.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int checkID) {
				MyLogUtils.e("checkid", checkID+"");
				changeGridCheck(checkID);
				// The stored index is reapplied after each pager rebuild.
				mIndexID = checkID;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mTitle.setRadioGroupCheckedChangeListener(
				new RadioGroup.OnCheckedChangeListener(){
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						MyLogUtils.e("checkid", checkedId+"");
						// Ids are compared with the title's own radio buttons; any other id falls
						// back to the group page.
						if(checkedId==mTitle.mRadioLeft.getId()){
							mIndexID=GROUPINDEX;
							changeGridCheck(mIndexID);
						}
						else if(checkedId==mTitle.mRadioRight.getId()){
							mIndexID=CHATROOMINDEX;
							changeGridCheck(mIndexID);
						}
						else{
							mIndexID=GROUPINDEX;
							changeGridCheck(mIndexID);
						}
					}
				}
				);
	}
	//页面跳转，修改标签
	private void changeGridCheck(int checkID) {
		// Checks the tab that matches the index, then moves the pager; an unknown index checks the
		// left tab.
		if(checkID==GROUPINDEX){
    		mTitle.setRadioLeftChecked();
    	}
		else if(checkID==CHATROOMINDEX){
			mTitle.setRadioRightChecked();
		}
		else{
			mTitle.setRadioLeftChecked();
    	}
		mViewPager.setCurrentItem(checkID);
	}
	//View初始化
	private void initView() {
		// A new adapter makes the pager instantiate new page views, which is how reloaded lists
		// reach the screen.
		mTabAdapter = new TabPageAdapter();
		mViewPager.setAdapter(mTabAdapter);
	}
	//标题bar初始化
	private void findViewById() {
		// mViewPager is looked up last, and it must be set before setListener or initView run.
		mTitle=(Title)findViewById(R.id.title_layout);
		//设置标题隐藏
		mTitle.setTitleTextVisibility(View.INVISIBLE);
    	//设置标签可见
    	mTitle.setRadioGroupVisibility(View.VISIBLE);
    	// The escaped strings are the labels for the left and right tabs.
    	mTitle.setRadioLeftText("\u6211\u7684\u7fa4");
    	mTitle.setRadioRightText("\u591a\u4eba\u804a\u5929");
    	mTitle.setRadioLeftChecked();
    	//返回键监听器
    	mTitle.setBackButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
    	mTitle.setBackButtonVisibility(View.VISIBLE);
    	mTitle.setHomeButtonVisibility(View.VISIBLE);
    	mTitle.setHomeButtonIcon(R.drawable.plus);
    	mTitle.setHomeButtonText("");
    	mTitle.setHomeButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 0 has no branch of its own, so a RESULT_OK return from the picker
				// falls into the create-room branch of onActivityResult.
				startActivityForResult(new Intent(HxGroupMainActivity.this, GroupPickContactsActivity.class), 0);
			}
		});
    	mViewPager = (ViewPager)findViewById(R.id.mViewPager);
	}
	
	/**
	 * On success each list is copied into a new list (null or empty input gives an empty list),
	 * then the pages are rebuilt. On failure only a toast is shown and the existing pages stay.
	 */
	public void do_result(boolean questResult, ChatRoomInfoList chatRoomList,
			GroupInfoList groupList) {
		//请求是否成功
		if(questResult) {
			//设置多人聊天列表
			mChatRoomList = new ArrayList<ChatRoomInfo>();
			if(chatRoomList != null && chatRoomList.mChatRoomInfo != null && chatRoomList.mChatRoomInfo.size() > 0) {
				mChatRoomList.addAll(chatRoomList.mChatRoomInfo);
			}
			//设置群列表
			mGroupList = new ArrayList<GroupInfo>();
			if(groupList != null && groupList.mGroupInfo != null && groupList.mGroupInfo.size() > 0) {
				mGroupList.addAll(groupList.mGroupInfo);
			}
			
			// This must happen before initView so that pages built from an empty result show the
			// no-data view.
			isFirst = false;
			initView();
			setListener();
			mViewPager.setCurrentItem(mIndexID);
			// Reapplies the tab and page for mIndexID once the current main-thread work has
			// finished.
			myHandler.sendEmptyMessage(0);
		} else {
			//提示网络错误
			Toast.makeText(this, R.string.network_failed, Toast.LENGTH_SHORT).show();
		}
		closeProgressDialog();
	}
	/**
	 * The handler is created while the activity is constructed, so it is bound to the main
	 * thread's looper.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			changeGridCheck(mIndexID);
		}
	};
	
	/**
	 * Needs both success and a non-empty room id. The chat is started with request code 10086, and
	 * a return with that same result code triggers a reload.
	 */
	public void do_create_result(boolean questResult, String id, String roomname) {
		//请求是否成功且返回了聊天室ID
		if(questResult && id!=null && !id.equals("")) {
			Intent intent = new Intent(HxGroupMainActivity.this, ChatActivity.class);
            // 聊天室类型
            intent.putExtra("chatType", 3);
            intent.putExtra("userId", id);
            intent.putExtra("userName", roomname);
            startActivityForResult(intent, 10086);
		} else {
			//提示网络错误
			Toast.makeText(this, R.string.network_failed, Toast.LENGTH_SHORT).show();
		}
		closeProgressDialog();
	}
	
	/**
	 * Does not show the progress dialog itself; the caller does that after starting the task.
	 */
	private void refresh() {
		GetGroupAndChatRoomListTask task = new GetGroupAndChatRoomListTask();
		task.execute(this, curuser.uid);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // 点击创建群聊后调用
        Log.e("HxGroupMainActivity", "--->onActivityResult"+requestCode+","+resultCode);
		// Both codes must be 10086; for example, request 10086 with RESULT_OK falls to the else
		// branch.
		if(requestCode == 10086 && resultCode == 10086) {
			refresh();
			showProgressDialog();
		} else {
			// Any other request that returns RESULT_OK is treated as a contact-picker answer.
			if (resultCode == RESULT_OK) {
				//new group
				String members = data.getStringExtra("newmembers");
				String membersName = data.getStringExtra("newmembersName");
				
				CreateChatRoomTask task = new CreateChatRoomTask();
				// The room is named after the members' display names, and the member id string is
				// used as its description.
				String groupName = membersName;
				String desc = members;
				task.execute(this, curuser.uid, groupName, members, desc);
				showProgressDialog(false);
			}
		}
	}
	//列表页面Pager适配器
	class TabPageAdapter extends PagerAdapter
	{
		private ArrayList<View> mViewArray = new ArrayList<View>();
		private List<GroupInfo> groupdata = new ArrayList<GroupInfo>();
		private List<ChatRoomInfo> chatroomdata = new ArrayList<ChatRoomInfo>();
		
		/**
		 * Builds a new page on every call and passes in the current lists. Index 0 makes a group
		 * page and index 1 a chat-room page; any other index builds a view that runs neither init
		 * path and stays empty.
		 */
		private View getViewByIndex(int checkID)
		{
			View mView;
			if(checkID == GROUPINDEX) {
				groupdata = mGroupList;
				mGroupView = new ExamplePullRefreshView(
						HxGroupMainActivity.this,groupdata, chatroomdata, checkID);
				mView = mGroupView;
			} else if (CHATROOMINDEX == checkID) {
				chatroomdata = mChatRoomList;
				mChatRoomView = new ExamplePullRefreshView(
						HxGroupMainActivity.this,groupdata, chatroomdata, checkID);
				mView = mChatRoomView;
			} else {
				mView = new ExamplePullRefreshView(
						HxGroupMainActivity.this,groupdata, chatroomdata, checkID);
			}
			return mView;
		}
		
		@Override
		public void destroyItem(View container, int nPageIndex, Object object) {
			if(mViewArray.size()>nPageIndex)
			{
				((ViewPager)container).removeView(mViewArray.get(nPageIndex));
			}
		}

		@Override
		public void finishUpdate(View container) {
			
		}

		@Override
		public int getCount() {
			// The count is fixed at two pages, groups and chat rooms.
			return 2;
		}

		@Override
		public Object instantiateItem(View container, int nPageIndex) {
			// The view itself is returned as the page key, so isViewFromObject matches pages by
			// identity.
			View view = getViewByIndex(nPageIndex);
			((ViewPager)container).addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {			
		}

		@Override
		public Parcelable saveState() {
			// No state is saved; pages are rebuilt from the lists after each load.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	//群列表，多人列表界面显示，下拉刷新，跳转至聊天页面也在此处
	public class ExamplePullRefreshView extends RelativeLayout
	implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener
	{
		/**
		 * Only one of these two fields is set, chosen by checkID; the other stays null.
		 */
		private List<GroupInfo> groupData;
		private List<ChatRoomInfo> chatRoomData;
		private PullToRefreshView refreshView; //下拉刷新控件(PullToRefreshView.java)
		private ListView mListView;//展示群列表的ListView
		private TalkGroupAdapter mChatRoomAdapter;
		private GroupNewAdapter mGroupAdapter;
		//无数据提示
		private View noDataView;
		
		/**
		 * 构造函数
		 * @param context 上下文
		 */
		public ExamplePullRefreshView(Context context, List<GroupInfo> groupList,
				List<ChatRoomInfo> chatRoomList, int checkID) {
			
			super(context);
			if (checkID == GROUPINDEX) {
				groupData = groupList;
				init(context);
			} else if (checkID == CHATROOMINDEX) {
				chatRoomData = chatRoomList;
				initTalk(context);
			}
			
		}
		/**
		 * 初始化
		 * @param context 上下文
		 */
		public void init(Context context) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//加载视图
			inflater.inflate(R.layout.fragment_selection_common, this);//设置布局
			
			//获取无数据提示界面
			noDataView = findViewById(R.id.no_date_view);
			//无数据提示设置
			if(groupData!=null && groupData.size() > 0) {
				noDataView.setVisibility(View.GONE);
			} else {
                if(isFirst){
                    noDataView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
			}
			//获取控件下拉刷新View，ListView
			refreshView = (PullToRefreshView) findViewById(R.id.fresh_list_refresh_view);
			mListView = (ListView) findViewById(R.id.fresh_list_view);
			
			refreshView.setOnFooterRefreshListener(this);//上提刷新监听器
			refreshView.setOnHeaderRefreshListener(this);//下拉刷新监听器
			// The adapter is given the outer mGroupList, which at construction is the same list as
			// groupData.
			mGroupAdapter = new GroupNewAdapter(HxGroupMainActivity.this, 1, mGroupList);
			mListView.setAdapter(mGroupAdapter);//设置适配器
			mGroupAdapter.notifyDataSetChanged();
			
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
		         @Override
		         public void onItemClick(AdapterView<?> parent, View view, int position,
		                 long id) {
		             Intent intent = new Intent(HxGroupMainActivity.this, ChatActivity.class);
		             // 群聊类型
		             intent.putExtra("chatType", 2);
		             // The click position is shifted down by one before indexing, so the row at
		             // position 1 opens element 0.
		             intent.putExtra("userId", groupData.get(position-1).group_id);
		             intent.putExtra("userName", groupData.get(position-1).group_name);
		             startActivity(intent);
		         }
		     });
			mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                
                @Override
                public boolean onItemLongClick(AdapterView<?> av,
                        View v, int pos, long id) {
                    // Returning true consumes the long press, so nothing else handles it.
                    return true;
                }
            });
		}
		
		public void initTalk(Context context) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//加载视图
			inflater.inflate(R.layout.fragment_selection_common, this);//设置布局
			
			//获取无数据提示界面
			noDataView = findViewById(R.id.no_date_view);
			//无数据提示设置
			if(chatRoomData!=null && chatRoomData.size() > 0) {
				noDataView.setVisibility(View.GONE);
			} else {
                if(isFirst){
                    noDataView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
			}
			//获取控件下拉刷新View，ListView
			refreshView = (PullToRefreshView) findViewById(R.id.fresh_list_refresh_view);
			mListView = (ListView) findViewById(R.id.fresh_list_view);
			
			refreshView.setOnFooterRefreshListener(this);//上提刷新监听器
			refreshView.setOnHeaderRefreshListener(this);//下拉刷新监听器
			// The adapter reads the outer mChatRoomList, the same list that getViewByIndex passed
			// in as chatRoomData.
			mChatRoomAdapter = new TalkGroupAdapter(HxGroupMainActivity.this, 1, mChatRoomList);
			mListView.setAdapter(mChatRoomAdapter);//设置适配器
			mChatRoomAdapter.notifyDataSetChanged();
			
			
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position,
	                    long id) {
	                Intent intent = new Intent(HxGroupMainActivity.this, ChatActivity.class);
	                // 聊天室类型
	                intent.putExtra("chatType", 3);
	                // As with groups, position 1 maps to element 0 of chatRoomData.
	                intent.putExtra("userId", chatRoomData.get(position-1).chatRoom_id);
	                intent.putExtra("userName", chatRoomData.get(position-1).chatRoom_name);
	                startActivity(intent);
	            }
	        });
	        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	                
	            @Override
	            public boolean onItemLongClick(AdapterView<?> av,
	                    View v, int pos, long id) {
	                return true;
	            }
	        });
		}
		
		
		/**
		 * The footer pull and the header pull both reload the full lists with the user's uid; no
		 * page number is sent. The task receives this view.
		 */
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			//异步调用
			GetChatRoomListRefreshTask task = new GetChatRoomListRefreshTask();
			task.execute(HxGroupMainActivity.this, this,
					curuser.uid);
		}
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			//异步调用
			GetChatRoomListRefreshTask task = new GetChatRoomListRefreshTask();
			task.execute(HxGroupMainActivity.this, this,
					curuser.uid);
		}
		
		/**
		 * Rebuilds both lists and the whole pager like do_result, but leaves isFirst alone. It
		 * accepts an empty group list without a size check, with the same result.
		 */
		public void do_refresh_result(boolean questResult,
				ChatRoomInfoList chatRoomList, GroupInfoList groupList) {
			//请求是否成功
			if(questResult) {
				//设置多人聊天列表
				mChatRoomList = new ArrayList<ChatRoomInfo>();
				if(chatRoomList != null && chatRoomList.mChatRoomInfo != null && chatRoomList.mChatRoomInfo.size() > 0) {
					mChatRoomList.addAll(chatRoomList.mChatRoomInfo);
				}
				mGroupList = new ArrayList<GroupInfo>();
				if(groupList != null && groupList.mGroupInfo != null) {
					mGroupList.addAll(groupList.mGroupInfo);
				}
				
				initView();
				setListener();
				mViewPager.setCurrentItem(mIndexID);
				myHandler.sendEmptyMessage(0);
			} else {
				//提示网络错误
				Toast.makeText(HxGroupMainActivity.this, R.string.network_failed, Toast.LENGTH_SHORT).show();
			}
			// Both indicators are completed because either gesture could have started the refresh.
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
			closeProgressDialog();
		}
	}
}
