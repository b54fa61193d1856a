/*
 * Compound title bar: the constructor inflates the view_title layout into this RelativeLayout and
 * caches its back, home, title, close and two-choice radio children. Every other method forwards a
 * text, visibility, icon, listener or checked state to one of those cached views. The lookups
 * happen once in the constructor, so a layout that lacks one of these ids leaves that field null
 * and its setters throw. Visibility arguments take the View.VISIBLE, INVISIBLE or GONE constants.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;

/**
 * 标题栏
 */
public class Title extends RelativeLayout {
	/**
	 * Public so callers can reach the two radio buttons directly, besides the text and check
	 * helpers below.
	 */
	public RadioButton mRadioLeft, mRadioRight;
	private TextView mBack, mHome, mTitleText, mClose;
	private RadioGroup mRadioGroup;

	public Title(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching with attachToRoot true makes the layout's views children of this bar, which is
		// why the findViewById calls below search this view.
		LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
		mBack = (TextView) findViewById(R.id.title_back);
		mHome = (TextView) findViewById(R.id.title_home);
		mTitleText = (TextView) findViewById(R.id.title_text);
		mClose = (TextView) findViewById(R.id.title_close);
		mRadioGroup = (RadioGroup) findViewById(R.id.title_radio_group);
		mRadioLeft = (RadioButton) findViewById(R.id.title_radio_left);
		mRadioRight = (RadioButton) findViewById(R.id.title_radio_right);
	}

	public void setTitleText(String text) {
		mTitleText.setText(text);
	}

	public void setTitleTextVisibility(int visibility) {
		mTitleText.setVisibility(visibility);
	}

	public void setBackButtonVisibility(int visibility) {
		mBack.setVisibility(visibility);
	}

	public void setBackButtonOnClickListener(View.OnClickListener listener) {
		mBack.setOnClickListener(listener);
	}

	public void setHomeButtonVisibility(int visibility) {
		mHome.setVisibility(visibility);
	}

	public void setHomeButtonIcon(int drawableRes) {
		// Puts the drawable to the left of the home text; the three zeros leave the other sides
		// empty, and passing 0 here removes the left icon too.
		mHome.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
	}

	public void setHomeButtonText(String text) {
		mHome.setText(text);
	}

	public void setHomeButtonOnClickListener(View.OnClickListener listener) {
		mHome.setOnClickListener(listener);
	}

	public void setTitleCloseTextVisibility(int visibility) {
		mClose.setVisibility(visibility);
	}

	public void setTitleCloseOnClickListener(View.OnClickListener listener) {
		mClose.setOnClickListener(listener);
	}

	public void setRadioGroupVisibility(int visibility) {
		mRadioGroup.setVisibility(visibility);
	}

	public void setRadioLeftText(String text) {
		mRadioLeft.setText(text);
	}

	public void setRadioRightText(String text) {
		mRadioRight.setText(text);
	}

	public void setRadioLeftChecked() {
		// Checks by view id, so the group's OnCheckedChangeListener is told this id when the
		// choice changes.
		mRadioGroup.check(mRadioLeft.getId());
	}

	public void setRadioRightChecked() {
		mRadioGroup.check(mRadioRight.getId());
	}

	public void setRadioGroupCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
		mRadioGroup.setOnCheckedChangeListener(listener);
	}
}
