/*
 * Inflates a popup with a delete button and a cancel button, and each calls
 * cancelChoosePopUpWindow on the ShouyeView passed in. The delete URL is kept in mUrl after the
 * layout is built.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;

@SuppressLint("ViewConstructor")
public class DeleteRichengPopView extends RelativeLayout {

	private Button btn_delete_richeng,btn_cancel;
	private String mUrl;

	public DeleteRichengPopView(Context context, final ShouyeView view,String deleteurl) {
		super(context);
		// init runs before mUrl is set; the click handlers do not read it.
		init(context,view);
		mUrl=deleteurl;
	}

	@SuppressLint("NewApi")
	private void init(Context context,final ShouyeView view) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.richeng_choosepic, this);

		btn_delete_richeng = (Button) findViewById(R.id.btn_delete_richeng);
		
		// The delete button runs the same cancelChoosePopUpWindow call as the cancel button.
		btn_delete_richeng.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				view.cancelChoosePopUpWindow();
			}
		});
		
		btn_cancel = (Button) findViewById(R.id.btn__cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				view.cancelChoosePopUpWindow();
			}
		});
	}

}
