/*
 * Home screen panel inflated into the hosting NewHomeActivity that shows approval counts, urgent
 * notices, a day calendar, an app grid and an ad gallery for the current user. Construction wires
 * the widgets, starts a GetShouyeInfoListTask with the user's uid and renders the default field
 * values. do_shouye_result, given a fetched ShouyeInfoList, copies its counts, links and lists
 * into fields and calls refreshData. refreshData pushes those fields into adapters, sizes the
 * lists to their content, rebuilds the gallery dots and rebinds the click handlers. A pull on the
 * header and refreshShouyeData both start the same task again.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.edu.api.appInfo.AppInfo;
import com.neusoft.edu.api.shouye.JinjiEntity;
import com.neusoft.edu.api.shouye.ShouyeInfoList;
import com.neusoft.edu.api.shouye.ShouyeOneDayCalList;
import com.neusoft.edu.api.shouye.ShouyeZS;
import com.neusoft.edu.api.user.User;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.adapter.AppCenterGridAdapter;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.adapter.JinjiListAdapter;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.adapter.MainScreenAdvGalleryAdapter;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.adapter.RichengExpandableListViewAdapter;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask.GetShouyeInfoListTask;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.ToastUtils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.MyApplication;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NewHomeActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.PersonalInfoActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.SettingActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.WebDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both pull listener interfaces so that refreshView can call back into this view for
 * header and footer pulls.
 */
public class ShouyeView extends RelativeLayout implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener { 

	private TextView auditCountText;
	private TextView todoCountText;
	private TextView endCountText;
	
	private LinearLayout dsp_ll;
	private LinearLayout blz_ll;
	private LinearLayout ybl_ll;
	private TextView pim_more_text;
	private TextView cal_more_text;

	private NewHomeActivity parent;

	private ImageView setting_iv;
	private TextView scan_text;
	private ImageView scan_iv;
	private LinearLayout mJinjiLayout;
	private ListView mJinjiListView;
	private JinjiListAdapter mJinjiAdapter;
	private List<JinjiEntity> mJJDataList;

	private ExpandableListView rcListview;
	private RichengExpandableListViewAdapter adapter;
	private PullToRefreshView refreshView;
	private User curuser = new User();
	GridView mGridView;
	AppCenterGridAdapter mAppCenterGridAdapter;
	/**
	 * After a successful fetch, the last entry is always the "more apps" item, and the grid click
	 * handler relies on that.
	 */
	List<AppInfo> mAppInfos = new ArrayList<AppInfo>();
	private MainScreenAdvGallery mGallery ;
	private MainScreenAdvGalleryAdapter mGalleryAdapter;
	private Handler mGalleryHandler;
	/**
	 * Not used as a delay: refreshAdvView passes it to setSelection as the starting gallery
	 * position.
	 */
	private static final int GALLERY_DELAY = 3000;
	/**
	 * Divisor for the dot highlight in onItemSelected. It starts at 1 and refreshData sets it to
	 * the ad count; with zero ads flagGroup has no children, so the modulo is never evaluated.
	 */
	private int galleryListSize = 1;
	List<ShouyeZS> mAdvData = new ArrayList<ShouyeZS>();
	private List<ShouyeOneDayCalList> mCalList;
	LinearLayout flagGroup;
	/**
	 * Start at zero so the first refreshData shows 0 in each counter before any data arrives.
	 */
	private int auditCount = 0, todoCount = 0, endCount = 0;
	/**
	 * Null until a result is received; each matching click handler does nothing while its link is
	 * null.
	 */
	public String auditLink, todoLink, endLink,pimLink,calLink;
	
	/**
	 * The context must be a NewHomeActivity, because init casts it.
	 */
	public ShouyeView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		// The cast throws ClassCastException for any other context type.
		parent = (NewHomeActivity) context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.shouye, this);
		// Replaces the placeholder User; its uid is passed to every fetch and its name, uid and
		// picture fill the header.
		curuser = ((MyApplication) parent.getApplication()).getCurrentUser();
		initView();
	}

	private void initView() {
		auditCountText = (TextView)findViewById(R.id.dsp_text) ;
		todoCountText = (TextView)findViewById(R.id.blz_text) ;
		endCountText = (TextView)findViewById(R.id.ybl_text) ;
		dsp_ll = (LinearLayout)findViewById(R.id.dsp_ll) ;
		blz_ll = (LinearLayout)findViewById(R.id.blz_ll) ;
		ybl_ll = (LinearLayout)findViewById(R.id.ybl_ll) ;
		
		pim_more_text = (TextView)findViewById(R.id.pim_more_text) ;
		cal_more_text = (TextView)findViewById(R.id.cal_more_text) ;
		setting_iv = (ImageView)findViewById(R.id.setting_iv) ;
		setting_iv.setBackgroundResource(R.drawable.setting);
		setting_iv.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(parent, SettingActivity.class);
				// Request code 10010 routes the result back to the parent activity.
				parent.startActivityForResult(intent, 10010);
			}
		});
		// Both the scan button and the setting icon are hidden, so their listeners only fire if
		// another part of the app makes them visible.
		findViewById(R.id.scan_btn).setVisibility(View.GONE);
		findViewById(R.id.setting_iv).setVisibility(View.GONE);
		scan_text = (TextView)findViewById(R.id.scan_text) ;
		scan_iv = (ImageView)findViewById(R.id.scan_iv) ;
		
		mJinjiLayout = (LinearLayout)findViewById(R.id.jinjitongzhi_ll) ;
		mJinjiListView = (ListView)findViewById(R.id.jinji_listview) ;
		mJinjiAdapter = new JinjiListAdapter(getContext());
		
		mJinjiListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
                // Skips clicks before notices are loaded; position indexes mJJDataList directly
                // because that same list is what refreshData gives the adapter.
                if(mJJDataList!=null&&mJJDataList.size()>0){
                    Intent intent = new Intent(parent, WebDetailActivity.class);
                    intent.putExtra("url", mJJDataList.get(position).LINK);
                    intent.putExtra("name", parent.getString(R.string.notice_info_detail));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    parent.startActivity(intent);
                }
            }});
		mJinjiLayout.setVisibility(View.VISIBLE) ;
		
		rcListview = (ExpandableListView)findViewById(R.id.richeng_listview) ;
		refreshView = (PullToRefreshView) findViewById(R.id.fresh_list_refresh_view);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		// Only the header pull fetches data; onFooterRefresh just ends the indicators.
		refreshView.setFooterViewVisibility(View.INVISIBLE);
		
		mGridView = (GridView)findViewById(R.id.gridView1) ;
		// The grid starts empty, and refreshData later supplies mAppInfos through setData.
		mAppCenterGridAdapter = new AppCenterGridAdapter(parent, new ArrayList<AppInfo>());
		mGridView.setAdapter(mAppCenterGridAdapter);
		mGridView.setOnItemClickListener(mOnClickListener);
		
		mGallery = (MainScreenAdvGallery)findViewById(R.id.ad_card_flipper);
		mGalleryAdapter = new MainScreenAdvGalleryAdapter(parent, mAdvData);
		mGallery.setAdapter(mGalleryAdapter);
		flagGroup = (LinearLayout) findViewById(R.id.gallery_flag_layout);
		flagGroup.removeAllViews();
		// 给FlagView添加数据
		flagGroup.removeAllViews();
		// mAdvData is still empty here, so this loop adds no dots; refreshAdvView rebuilds them
		// once ads exist.
		for (int i = 0; i < mAdvData.size(); i++) {
			LayoutInflater inflater = (LayoutInflater) parent
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View waitView = inflater.inflate(R.layout.gallary_brands_flag_layout, null);
			flagGroup.addView(waitView);
		}
		
		// closeProgressDialog in do_shouye_result dismisses this dialog.
		parent.showProgressDialog();
		GetShouyeInfoListTask ohiTask = new GetShouyeInfoListTask();
		// The task receives the activity, this view and the uid.
		ohiTask.execute(parent, this, curuser.uid);
		scan_text.setText(curuser.uname + "\n" + curuser.uid);
        scan_iv.setImageResource(R.drawable.bg_photo_default);
		((MyApplication)parent.getApplication()).getmImageWorker().loadImage(curuser.upix, 
		        scan_iv, R.drawable.bg_photo_default);
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(mAdvData==null||mAdvData.size()==0)return;
				// Gallery positions run far past the ad count, because refreshAdvView selects
				// 3000, so the modulo maps them back: with 3 ads, position 3001 gives index 1.
				int selectedItem = arg2 % mAdvData.size();
				// An ad opens only when both RESOURCE_ID and HYPERLINK are set; otherwise the
				// click is ignored.
				if (mAdvData.get(selectedItem).RESOURCE_ID!=null&&mAdvData.get(selectedItem).HYPERLINK != null) {
					Intent intent = new Intent(parent, WebDetailActivity.class);
					intent.putExtra("url", mAdvData.get(selectedItem).HYPERLINK);
					intent.putExtra("name", parent.getString(R.string.ads_info_title));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					parent.startActivity(intent);
				} else {
					return;
				}
			}
		
		});
	
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				Configuration config = parent.getResources().getConfiguration();
				Log.d("language", "on item selected " + config.locale);
				for (int i = 0; i < flagGroup.getChildCount(); i++) {
					// Highlights the dot for the real ad index; for example, with 4 ads, position
					// 3000 lights dot 0.
					if (i == arg2 % galleryListSize) {
						ImageView temp = (ImageView) flagGroup.getChildAt(i).findViewById(R.id.gallary_flag);
						temp.setImageResource(R.drawable.dot_selected);
					} else {
						ImageView temp = (ImageView) flagGroup.getChildAt(i).findViewById(R.id.gallary_flag);
						temp.setImageResource(R.drawable.dot_normal);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		mGallery.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch event unconsumed, so the gallery still handles
				// its own scrolling.
				return false;
			}
		});
		// The first call runs with default values, so the counters read 0 and every click handler
		// is bound before the fetch returns.
		refreshData();
		
    	findViewById(R.id.scan_btn).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
		         Intent intent = new Intent(parent,PersonalInfoActivity.class);
		         parent.startActivity(intent);
			}
		});
	}
	
	/**
	 * Safe to call repeatedly: each call rebuilds the calendar adapter and replaces every
	 * listener.
	 */
	public void refreshData(){
		auditCountText.setText(""+auditCount);
		todoCountText.setText(""+todoCount);
		endCountText.setText(""+endCount);
		mJinjiLayout.setVisibility(View.VISIBLE);
		// mJJDataList is null until the first successful fetch, and the adapter receives it as is.
		mJinjiAdapter.setData(mJJDataList);
		
		mJinjiListView.setAdapter(mJinjiAdapter);
		// Sets the list height to the total height of its rows, so all rows show without the list
		// scrolling on its own.
		setListViewHeightBasedOnChildren(mJinjiListView);
		
		adapter = new RichengExpandableListViewAdapter(getContext());
		adapter.setData(mCalList);
		rcListview.setAdapter(adapter);
		rcListview.setGroupIndicator(null);

        // Right after setAdapter every group is collapsed, so getCount equals the group count,
        // which is captured before expanding changes it.
        int groupCount = rcListview.getCount();
        for (int i=0; i<groupCount; i++) {
                rcListview.expandGroup(i);
        }
		
	     rcListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Consuming group clicks keeps every group expanded.
                    return true;
                }
	          
	    });
	      
	    rcListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){

            @Override
            public boolean onChildClick(ExpandableListView arg0, View arg1, int groupPosition, int childPosition, long arg4) {
                if(mCalList!=null&&mCalList.size()>0){
                    Intent intent = new Intent(parent, WebDetailActivity.class);
                    // groupPosition selects the day entry and childPosition selects the event
                    // within that entry's own mCalList.
                    intent.putExtra("url", mCalList.get(groupPosition).mCalList.get(childPosition).LINK);
                    intent.putExtra("name", parent.getString(R.string.cal_info_title));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    parent.startActivity(intent);
                }
               return false;
           }
      
        });
		// Measured after expansion, so the flattened adapter includes every child row in the
		// height.
		setExpandableListViewHeightBasedOnChildren(rcListview) ;
		
		mAppCenterGridAdapter.setData(mAppInfos);
		setGridViewHeightBasedOnChildren(mGridView);
		mAppCenterGridAdapter.notifyDataSetChanged();
		
		// A null ad list keeps the previous size.
		if(mAdvData!=null)galleryListSize = mAdvData.size();
		refreshAdvView();	
		
		dsp_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if(auditLink!=null){
					Intent intent = new Intent(parent, WebDetailActivity.class);
					intent.putExtra("url", auditLink);
					intent.putExtra("name", parent.getString(R.string.dsp_title));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					parent.startActivity(intent);
				}
			}
		});
		blz_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(todoLink!=null){
				Intent intent = new Intent(parent, WebDetailActivity.class);
				intent.putExtra("url", todoLink);
				intent.putExtra("name", parent.getString(R.string.blz_title));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				parent.startActivity(intent);
				}
			}
		});
		ybl_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    if(endLink!=null){
				Intent intent = new Intent(parent, WebDetailActivity.class);
				intent.putExtra("url", endLink);
				intent.putExtra("name", parent.getString(R.string.ywj_title));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				parent.startActivity(intent);
			    }
			}
		});
		
		pim_more_text.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			    if(pimLink!=null){
                Intent intent = new Intent(parent, WebDetailActivity.class);
                intent.putExtra("url", pimLink);
                intent.putExtra("name", parent.getString(R.string.notice_info));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                parent.startActivity(intent);
			    }
               
			}
		});
		cal_more_text.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                if(calLink!=null){
                Intent intent = new Intent(parent, WebDetailActivity.class);
                intent.putExtra("url", calLink);
                intent.putExtra("name", parent.getString(R.string.cal_info));
                // Unlike the other links, this one opens for result with request code 10086 and
                // adds no NEW_TASK flag.
                parent.startActivityForResult(intent, 10086);
                }
               
            }
        });
	}
	
	/**
	 * Rebinds the gallery to the current mAdvData and clears the dots. Zero or one ad leaves no
	 * dots; with more ads the gallery starts at position 3000 and one dot is inflated per ad.
	 */
	public void refreshAdvView(){
		mGallery = (MainScreenAdvGallery) findViewById(R.id.ad_card_flipper);
		mGalleryAdapter = new MainScreenAdvGalleryAdapter(parent, mAdvData);
		mGallery.setAdapter(mGalleryAdapter);

		flagGroup = (LinearLayout) findViewById(R.id.gallery_flag_layout);
		flagGroup.removeAllViews();
		if (mAdvData == null || mAdvData.size() == 0) {
			return;
		} else if (mAdvData.size() == 1) {
			return;
		} else {
			mGallery.setSelection(GALLERY_DELAY);
		}
		
		// 给FlagView添加数据
		for (int i = 0; i < mAdvData.size(); i++) {
			LayoutInflater inflater = (LayoutInflater) parent
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View waitView = inflater.inflate(
					R.layout.gallary_brands_flag_layout, null);
			flagGroup.addView(waitView);
		}
	}
	
	/**
	 * Each row is built from the adapter and measured with measure(0, 0), which passes an
	 * unspecified spec. The heights are summed, plus one divider between each pair of rows, plus
	 * 2. For example, 3 rows of 40 with divider 1 give 120 + 2 + 2 = 124. An empty adapter with
	 * divider 1 gives 0 - 1 + 2 = 1.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
	    // 获取ListView对应的Adapter
	    Adapter listAdapter = listView.getAdapter();
	    if (listAdapter == null) {
	        return;
	    }

	    int totalHeight = 0;
	    int adapterCount = listAdapter.getCount();
	    for (int i = 0; i < adapterCount; i++) {
	        View listItem = listAdapter.getView(i, null, listView);
	        if(listItem!=null){
	        listItem.measure(0, 0); // 计算子项View 的宽高
	        totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
	        }
	    }

	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1))   + 2;
	    // listView.getDividerHeight()获取子项间分隔符占用的高度
	    // params.height最后得到整个ListView完整显示需要的高度
	    listView.setLayoutParams(params);
	}
	
	/**
	 * Same calculation over the flattened adapter of the expandable list, so the height covers
	 * headers and expanded children alike.
	 */
	public void setExpandableListViewHeightBasedOnChildren(ExpandableListView listView) {
	    // 获取ListView对应的Adapter
	    Adapter listAdapter = listView.getAdapter();
	    if (listAdapter == null) {
	        return;
	    }

	    int totalHeight = 0;
	    int adapterCount = listAdapter.getCount();
	    for (int i = 0; i < adapterCount; i++) {
	        View listItem = listAdapter.getView(i, null, listView);
	        if(listItem!=null){
	        listItem.measure(0, 0); // 计算子项View 的宽高
	        totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
	        }
	    }

	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + 2;
	    // listView.getDividerHeight()获取子项间分隔符占用的高度
	    // params.height最后得到整个ListView完整显示需要的高度
	    listView.setLayoutParams(params);
	}

	/**
	 * 重新计算GridView的高度（按每行4列，累加每行首项的高度）
	 * */
	public static void setGridViewHeightBasedOnChildren(GridView gridView) {
		// 获取GridView对应的Adapter
		Adapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int columns = 4;
		int totalHeight = 0;
		// Measures only the first item of each row of 4. For example, 9 items measure positions 0,
		// 4 and 8, giving 3 rows.
		for (int i = 0; i < listAdapter.getCount(); i += columns) {
			// 获取gridView的每一个item
			View listItem = listAdapter.getView(i, null, gridView);
			listItem.measure(0, 0);
			// 获取item的高度和
			totalHeight += listItem.getMeasuredHeight() + 0;
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}
	
	public void cancelChoosePopUpWindow() {
		parent.cancelChooseRCPopUpWindow();
	}
	
	AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> mAdapter, View v, int position,
				long id) {
			// The last position is the "more apps" entry appended in do_shouye_result, which opens
			// the full app center instead of a web page.
			if(position == mAppInfos.size()-1) {
				parent.goToAppCenterGridView();
				
			} else {
				Intent intent = new Intent(parent, WebDetailActivity.class);
				intent.putExtra("url", mAppInfos.get(position).URL);
				intent.putExtra("name", mAppInfos.get(position).APP_NAME);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				parent.startActivity(intent);
			}			
		}
	};
	
    /**
     * Always closes the progress dialog and ends both refresh indicators, whether the fetch
     * succeeded or not.
     */
    public void do_shouye_result(boolean questResult, ShouyeInfoList mList) {

    	parent.closeProgressDialog();
    	refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();
		if (questResult) {
			// 判断获取的数据是否为null
			if (mList != null) {
				// Copies the ad list into a new list; a null ad list stays null.
				mAdvData = mList.mAdsList == null ? null : new ArrayList<ShouyeZS>(mList.mAdsList);
				mJJDataList = mList.mNoticeList;
				auditCount = mList.auditCount;
				todoCount = mList.todoCount;
				endCount = mList.endCount;
				mCalList = mList.mCalLists;
				auditLink = mList.auditLink;
				todoLink = mList.todoLink;
				endLink = mList.endLink;
				pimLink = mList.pimLink;
				calLink = mList.calLink;
				// Builds a new app list and always appends the "more apps" marker entry last,
				// which the grid click handler depends on.
				mAppInfos = new ArrayList<AppInfo>();
				if (mList.mApps!=null) {
					mAppInfos.addAll(mList.mApps);
                    }   
				AppInfo moreAppInfo = new AppInfo();
				moreAppInfo.APP_ID = "-100";
				moreAppInfo.APP_NAME = parent.getString(R.string.more_app);
				mAppInfos.add(moreAppInfo);
				// On success refreshData runs here and again below. On failure only the final call
				// runs, redrawing the previous values.
				refreshData();
			} else {
				ToastUtils.makeText(parent,parent.getString(R.string.network_failed), Toast.LENGTH_SHORT);
			}
		} else {
			ToastUtils.makeText(parent, parent.getString(R.string.network_failed), Toast.LENGTH_SHORT);
		}
		refreshData();
    }
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull starts a fresh fetch without the progress dialog; do_shouye_result ends
		// the indicator.
		GetShouyeInfoListTask ohiTask = new GetShouyeInfoListTask();
	    ohiTask.execute(parent, this,curuser.uid);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull fetches nothing and only stops the indicators.
		parent.closeProgressDialog();
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();
	}
	/**
	 * Lets callers outside this view start the same fetch, without showing a progress dialog.
	 */
	public void refreshShouyeData(){
	    GetShouyeInfoListTask ohiTask = new GetShouyeInfoListTask();
        ohiTask.execute(parent, this,curuser.uid);
	}
}
