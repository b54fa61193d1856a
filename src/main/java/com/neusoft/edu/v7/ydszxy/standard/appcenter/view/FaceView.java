/*
 * Builds an emoji picker panel: a ViewPager whose pages are grids of face drawables, a page
 * indicator, and a finish button. initFaces fills the drawable id list and the matching string
 * array before the layout is inflated. The pager adapter then creates one GridView page per block
 * of 21 ids, each backed by a FaceAdapter that knows its page number. Tapping a face appends the
 * string at the same flat index to the host activity's edit content. Every page change goes
 * through displayMainItem so the indicator stays in step, and the hosting context must be a
 * BaseActivity.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.BaseActivity;

import java.util.ArrayList;

public class FaceView extends RelativeLayout{
	private BaseActivity  parent;
	private ViewPager mViewPager;
	/**
	 * Faces per grid page, from which all page counts and flat indexes are derived: 81 faces give
	 * 3 full pages plus a remainder of 18, so 4 pages.
	 */
	private int emotionCountPerPage=21;
	private PageIndicator mPageIndicator;
	private FaceViewPagerAdapter mMyPagerAdapter;
	/**
	 * Drawable ids in display order; position i here is paired with mFaceStrings[i], so both must
	 * list faces in the same order.
	 */
	private final ArrayList<Integer> mFaceResList=new ArrayList<Integer>();
	private String[] mFaceStrings;
	public FaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FaceView(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context){
		initFaces();
		// The cast throws ClassCastException unless the view is created with a BaseActivity
		// context; that activity receives the finish and append callbacks.
		parent=(BaseActivity)context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载布局文件
		inflater.inflate(R.layout.faceview, this);

		mViewPager = (ViewPager) findViewById(R.id.faceviewpager); 

		//点击完成按钮
		TextView cancell=(TextView)findViewById(R.id.faceview_finish);
		cancell.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				parent.cancelFacePopUpWindow(false);
			}
		});


		// 实例化一个adapter
		mMyPagerAdapter = new FaceViewPagerAdapter();
		// 设置PagerChangeListener
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Keeps the indicator in step with swipes; the index is the same page number that
				// FaceAdapter uses.
				displayMainItem(arg0);
			}
		});

		// 添加页面指示器
		mPageIndicator=(PageIndicator)findViewById(R.id.pager_indicator);
		// The indicator starts empty, and the displayMainItem(0) call at the end of init sets the
		// real page count once the faces are known.
		mPageIndicator.setMaxPage(0);
		mPageIndicator.setPage(0);
		// 增加adapter    
		mViewPager.setAdapter(mMyPagerAdapter);  

		//默认显示第一页
		displayMainItem(0);


	}
	/**
	 * Ids are added in fixed order from f_1 to f_81 so that the flat index used on tap lines up
	 * with the face_list string array.
	 */
	private void initFaces(){
		mFaceResList.add(R.drawable.f_1);
		mFaceResList.add(R.drawable.f_2);
		mFaceResList.add(R.drawable.f_3);
		mFaceResList.add(R.drawable.f_4);
		mFaceResList.add(R.drawable.f_5);

		mFaceResList.add(R.drawable.f_6);
		mFaceResList.add(R.drawable.f_7);
		mFaceResList.add(R.drawable.f_8);
		mFaceResList.add(R.drawable.f_9);
		mFaceResList.add(R.drawable.f_10);

		mFaceResList.add(R.drawable.f_11);
		mFaceResList.add(R.drawable.f_12);
		mFaceResList.add(R.drawable.f_13);
		mFaceResList.add(R.drawable.f_14);
		mFaceResList.add(R.drawable.f_15);

		mFaceResList.add(R.drawable.f_16);
		mFaceResList.add(R.drawable.f_17);
		mFaceResList.add(R.drawable.f_18);
		mFaceResList.add(R.drawable.f_19);
		mFaceResList.add(R.drawable.f_20);

		mFaceResList.add(R.drawable.f_21);
		mFaceResList.add(R.drawable.f_22);
		mFaceResList.add(R.drawable.f_23);
		mFaceResList.add(R.drawable.f_24);
		mFaceResList.add(R.drawable.f_25);

		mFaceResList.add(R.drawable.f_26);
		mFaceResList.add(R.drawable.f_27);
		mFaceResList.add(R.drawable.f_28);
		mFaceResList.add(R.drawable.f_29);
		mFaceResList.add(R.drawable.f_30);

		mFaceResList.add(R.drawable.f_31);
		mFaceResList.add(R.drawable.f_32);
		mFaceResList.add(R.drawable.f_33);
		mFaceResList.add(R.drawable.f_34);
		mFaceResList.add(R.drawable.f_35);

		mFaceResList.add(R.drawable.f_36);
		mFaceResList.add(R.drawable.f_37);
		mFaceResList.add(R.drawable.f_38);
		mFaceResList.add(R.drawable.f_39);
		mFaceResList.add(R.drawable.f_40);

		mFaceResList.add(R.drawable.f_41);
		mFaceResList.add(R.drawable.f_42);
		mFaceResList.add(R.drawable.f_43);
		mFaceResList.add(R.drawable.f_44);
		mFaceResList.add(R.drawable.f_45);

		mFaceResList.add(R.drawable.f_46);
		mFaceResList.add(R.drawable.f_47);
		mFaceResList.add(R.drawable.f_48);
		mFaceResList.add(R.drawable.f_49);
		mFaceResList.add(R.drawable.f_50);

		mFaceResList.add(R.drawable.f_51);
		mFaceResList.add(R.drawable.f_52);
		mFaceResList.add(R.drawable.f_53);
		mFaceResList.add(R.drawable.f_54);
		mFaceResList.add(R.drawable.f_55);

		mFaceResList.add(R.drawable.f_56);
		mFaceResList.add(R.drawable.f_57);
		mFaceResList.add(R.drawable.f_58);
		mFaceResList.add(R.drawable.f_59);
		mFaceResList.add(R.drawable.f_60);

		mFaceResList.add(R.drawable.f_61);
		mFaceResList.add(R.drawable.f_62);
		mFaceResList.add(R.drawable.f_63);
		mFaceResList.add(R.drawable.f_64);
		mFaceResList.add(R.drawable.f_65);

		mFaceResList.add(R.drawable.f_66);
		mFaceResList.add(R.drawable.f_67);
		mFaceResList.add(R.drawable.f_68);
		mFaceResList.add(R.drawable.f_69);
		mFaceResList.add(R.drawable.f_70);

		mFaceResList.add(R.drawable.f_71);
		mFaceResList.add(R.drawable.f_72);
		mFaceResList.add(R.drawable.f_73);
		mFaceResList.add(R.drawable.f_74);
		mFaceResList.add(R.drawable.f_75);

		mFaceResList.add(R.drawable.f_76);
		mFaceResList.add(R.drawable.f_77);
		mFaceResList.add(R.drawable.f_78);
		mFaceResList.add(R.drawable.f_79);
		mFaceResList.add(R.drawable.f_80);
		mFaceResList.add(R.drawable.f_81);
		try{
			// These are the strings appended on tap, looked up by the same flat index as
			// mFaceResList.
			mFaceStrings=getResources().getStringArray(R.array.face_list);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Pager adapter that builds a fresh grid page on every instantiateItem and removes it on
	 * destroyItem, keeping no page cache.
	 */
	class FaceViewPagerAdapter extends PagerAdapter{
		@Override
		public void destroyItem(View container, int position,
				Object object) {
			((ViewPager) container).removeView((View) object);

		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			// Ceiling division of the face count by the page size: with 81 faces, 81 % 21 = 18 >
			// 0, so 81 / 21 + 1 = 4 pages, while 84 faces would give exactly 4.
			return mFaceResList != null ? mFaceResList.size()%emotionCountPerPage>0?mFaceResList.size()/emotionCountPerPage+1:
				mFaceResList.size()/emotionCountPerPage : 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = getViewByIndex(position);
			((ViewPager) container).addView(view);
			// The page view itself serves as the key object, which is why isViewFromObject
			// compares by identity.
			return  view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, because pages are rebuilt from mFaceResList.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		private View getViewByIndex(int pageIndex){
			// Inflated with no parent, so the page root's own layout_ attributes are not applied.
			View convertView=parent.getLayoutInflater().inflate(R.layout.faceview_viewpager_item, null);
			GridView gv = (GridView)convertView.findViewById(R.id.face_item_gridview);
			FaceAdapter adapter=new FaceAdapter(pageIndex);
			gv.setAdapter(adapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Converts the grid position back to the flat face index and appends that
					// face's string to the activity's edit content; for example, page 1 position 4
					// gives 1*21+4 = 25.
					parent.appendEditContent(mFaceStrings[pageIndex*emotionCountPerPage+position]);
				}
			});
			return  convertView;
		}
	}
	/**
	 * 显示对应的页
	 */
	private void displayMainItem(int page){
		// Same ceiling division as getCount: with 81 faces there are 4 pages, so pages 0 to 3 are
		// accepted and any other value is ignored.
		int pages=mFaceResList.size()%emotionCountPerPage>0?mFaceResList.size()/emotionCountPerPage+1:mFaceResList.size()/emotionCountPerPage;
		if(mFaceResList!=null && page< pages){
			mViewPager.setCurrentItem(page);
			mPageIndicator.setMaxPage(pages);
			mPageIndicator.setPage(page);
		}
	}
	/**
	 * Grid adapter for one page; pagenum offsets every position into the flat mFaceResList.
	 */
	protected class FaceAdapter extends BaseAdapter{
		private int pagenum;
		protected FaceAdapter(int pagenum){
			this.pagenum=pagenum;
		}
		@Override
		public int getCount() {
			int  maxpage=mFaceResList.size()%emotionCountPerPage>0?mFaceResList.size()/emotionCountPerPage+1:mFaceResList.size()/emotionCountPerPage;
			// Pages before the last are full, and the last gets the remainder, or a full page when
			// the count divides evenly. With 81 faces, pages 0 to 2 show 21 and page 3 shows 81 %
			// 21 = 18.
			return pagenum<maxpage-1?emotionCountPerPage:
				(mFaceResList.size()%emotionCountPerPage==0)?emotionCountPerPage:mFaceResList.size()%emotionCountPerPage;
		}

		@Override
		public Object getItem(int position) {
			Object emotion = null;
			if (position >= 0 && position < getCount()) {
				// Flat index: page 3 position 17 gives 21*3+17 = 80, the last face. Positions
				// outside the page return null.
				int emotionLocation = emotionCountPerPage * pagenum + position;
				emotion = mFaceResList.get(emotionLocation);
			}
			return emotion;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView =FaceView.this.parent.getLayoutInflater().inflate(R.layout.face_item, parent,false);
			((ImageView)convertView).setImageResource((Integer)getItem(position));
			return convertView;
		}

	}
}
