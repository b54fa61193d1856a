/*
 * Single-choice list dialog built on AbstractSingleChoickDialog. The superclass constructor
 * receives the strings first; initData then binds a SingleChoicAdapter with the initial index to
 * mListView and sizes the list to its rows. getSelectItem reads the current choice back from that
 * adapter.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.view;

import android.content.Context;
import android.widget.AdapterView;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.adapter.SingleChoicAdapter;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.Utils;

import java.util.List;

/**
 * 单选列表对话框
 */
public class SingleChoiceDialog extends AbstractSingleChoickDialog{
	
	private SingleChoicAdapter<String> mSingleChoicAdapter;

	/**
	 * @param select_index 默认选中
	 */
	public SingleChoiceDialog(Context context, List<String> singleChoicList, int select_index) {
		super(context, singleChoicList);
		initData(select_index);
	}
	
	protected void initData(int select_index) {
		// mContext, mList and mListView come from the superclass, so this must run after its
		// constructor.
		mSingleChoicAdapter = new SingleChoicAdapter<String>(mContext, mList, R.drawable.selector_checkbox2, select_index);
		mListView.setAdapter(mSingleChoicAdapter);		
		Utils.setListViewHeightBasedOnChildren(mListView);
	}
	
	/**
	 * 获得选中项
	 */
	public int getSelectItem(){
		return mSingleChoicAdapter.getSelectItem();
	}
	
	/**
	 * 设置列表项事件监听
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener mOnItemClickListener){
		mListView.setOnItemClickListener(mOnItemClickListener);
	}
}
