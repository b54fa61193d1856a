/*
 * Base adapter for lists whose first row is a non-clickable count of the items, followed by one
 * row per item taken from label. Positions shift by one: row n shows item n-1.
 */
package com.hyphenate.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 列表首行为条数，其后每行一项
 */
public abstract class CountHeaderAdapter<T> extends ArrayAdapter<T> {

	private final int countText;

	public CountHeaderAdapter(Context context, int res, List<T> items, int countText) {
		super(context, res, items);
		this.countText = countText;
	}

	/** 一项显示的名称 */
	protected abstract String label(T item);

	@Override
	public int getCount() {
		// The extra row is the header, so an empty list still shows one row with a count of 0.
		return super.getCount() + 1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disabling row 0 stops the header from firing item clicks.
		return position > 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(position == 0 ? getContext().getString(countText, super.getCount())
				: label(getItem(position - 1)));
		return convertView;
	}
}
