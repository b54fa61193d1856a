/*
 * Builds a single-choice dialog with no window title, picking one of two layouts by list size and
 * wiring a title view, OK and Cancel rows and a ListView for subclasses to fill. The constructor
 * stores the context and list, then calls initView. Button clicks go through onClick to onButtonOK
 * or onButtonCancel, and the OK path notifies the listener set with setOnOKButtonListener.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;

import java.util.List;

public abstract class AbstractSingleChoickDialog extends Dialog implements
		View.OnClickListener {
	protected TextView mTVTitle;
	protected View mParentView;

	protected RelativeLayout mButtonOK, mButtonCancel;

	protected DialogInterface.OnClickListener mOkClickListener;

	protected ListView mListView;

	protected Context mContext;

	protected List<String> mList;

	public AbstractSingleChoickDialog(Context context, List<String> list) {
		super(context);
		this.mContext = context;
		mList = list;
		// mList must be assigned before this call, because initView picks the layout from its
		// size.
		initView(mContext);
	}

	protected void initView(Context context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Long lists use the layout with a divider line
		if (mList != null && mList.size()>5) {
		setContentView(R.layout.treelist_popupwindow);
		}else{
			setContentView(R.layout.dialog_popupwindow);
			findViewById(R.id.divide_line).setVisibility(View.GONE);
		}
		this.mTVTitle = (TextView) this.findViewById(R.id.tvTitle);
		this.mButtonOK = (RelativeLayout) this.findViewById(R.id.sure_layout);
		this.mButtonOK.setOnClickListener(this);
		// The OK row starts hidden, so it gets no clicks until something makes it visible.
		this.mButtonOK.setVisibility(View.GONE);
		this.mButtonCancel = (RelativeLayout) this
				.findViewById(R.id.cancel_layout);
		this.mButtonCancel.setOnClickListener(this);
		this.mListView = (ListView) this.findViewById(R.id.id_tree);

		Window dialogWindow = this.getWindow();
		// The color has alpha 0, so the window background is fully transparent and only the
		// layout's own drawing shows.
		ColorDrawable dw = new ColorDrawable(0x00FF00);
		dialogWindow.setBackgroundDrawable(dw);
	}

	/**
	 * Overloads Dialog.setTitle with a String parameter and writes into the layout's title view,
	 * since the window's own title feature is turned off.
	 */
	public void setTitle(String text) {
		this.mTVTitle.setText(text);
	}

	public void setOnOKButtonListener(DialogInterface.OnClickListener listener) {
		this.mOkClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_layout:
			this.onButtonCancel();
			break;
		case R.id.sure_layout:
			this.onButtonOK();
			break;
		default:
			break;
		}
	}

	protected void onButtonOK() {
		// Dismisses before notifying and passes 0 as the which argument; nothing is called if no
		// listener was set.
		this.dismiss();
		if (this.mOkClickListener != null) {
			this.mOkClickListener.onClick(this, 0);
		}
	}

	protected void onButtonCancel() {
		this.dismiss();
	}

}
