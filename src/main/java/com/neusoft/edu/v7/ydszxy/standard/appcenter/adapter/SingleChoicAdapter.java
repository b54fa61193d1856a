/*
 * Shows each item's String.valueOf text in a checkable row and keeps one selected index. Tapping a
 * row stores its position and redraws, so only that row is checked. The tap is then forwarded to
 * the parent AdapterView, so the list's item-click listener still fires.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;

import java.util.List;

/**
 * 单选列表适配器
 */
public class SingleChoicAdapter<T> extends BaseAdapter {
	private Context mContext;
	private List<T> mList;
	private int mCheckDrawableRes;
	/**
	 * Position of the checked row; a value outside 0..count-1 leaves every row unchecked.
	 */
	private int mSelectIndex;

	public SingleChoicAdapter(Context context, List<T> list, int checkDrawableRes, int selectIndex) {
		mContext = context;
		mList = list;
		mCheckDrawableRes = checkDrawableRes;
		mSelectIndex = selectIndex;
	}

	public int getSelectItem() {
		return mSelectIndex;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.single_choice_item, parent, false);
			((CheckedTextView) convertView).setCheckMarkDrawable(mCheckDrawableRes);
		}
		CheckedTextView item = (CheckedTextView) convertView;
		item.setText(String.valueOf(mList.get(position)));
		item.setChecked(position == mSelectIndex);
		// The row's own listener consumes the tap, so performItemClick sends it on to the list
		// with the position as both position and id.
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectIndex = position;
				notifyDataSetChanged();
				((AdapterView<?>) parent).performItemClick(v, position, position);
			}
		});
		return convertView;
	}
}
