/*
 * Inflates the map location popup and sets its text to two lines in different sizes.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.BaseActivity;

public class MapPopUpView  extends RelativeLayout {
	private BaseActivity parent;
	public MapPopUpView(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context) {
		parent=(BaseActivity)context;
		LayoutInflater mlInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mlInflater.inflate(R.layout.before_map_location_item,this);
		// The first line covers characters 0 to 4 at 32 px, and the newline sits at index 4. The
		// second line's 7 characters cover 5 to 12 at 24 px. Changing either string means new span
		// offsets.
		Spannable WordtoSpan = new SpannableString("示例学校"+"\n"+"启动导航到这里");
        WordtoSpan.setSpan(new AbsoluteSizeSpan(32), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        WordtoSpan.setSpan(new AbsoluteSizeSpan(24), 5, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
 
		TextView view = (TextView)findViewById(R.id.location_popup_text);
		view.setText(WordtoSpan);
	}

	
	

}
