/*
 * Shows an on/off switch for the gesture lock and a button for changing the pattern. The switch
 * state lives only in isOpenImageLock, which starts false each time the activity is created.
 * Tapping the image flips that flag, swaps the on/off drawable, and shows or hides the modify
 * button. The modify button opens ImageLockSettingActivity and finishes this screen.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.Utils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.Title;

public class ImageLockSwitchActivity extends BaseActivity {
	private Title mTitle;
    private Context mContext;
    private ImageView img_isOpenImageLock;
    private Button img_modify;
	/**
	 * The flag starts false, so the first time the screen is shown the switch is off and the
	 * modify button is hidden.
	 */
	private boolean isOpenImageLock = false;

	@SuppressLint("ResourceAsColor")
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_lock_setting);
		//设置systemBar背景色
		Utils.setColor(this, R.color.top_color);
        mContext = this;
		init();
    }
    /**
     * 初始化界面
     */
    private void init() {
    	mTitle=(Title)findViewById(R.id.title_layout);
    	mTitle.setTitleText("\u624b\u52bf\u5bc6\u7801\u9501\u5b9a");
    	//设置返回键可见
    	mTitle.setBackButtonVisibility(View.VISIBLE);
    	mTitle.setBackButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//返回键响应
				onBackPressed();
			}
		});
    	//设置home键不可见
    	mTitle.setHomeButtonVisibility(View.INVISIBLE);
    	
        img_isOpenImageLock = (ImageView) findViewById(R.id.btn_is_open_image_lock);
        // Picks the starting drawable from the flag before any tap.
        if(isOpenImageLock == true){
        	img_isOpenImageLock.setBackgroundResource(R.drawable.often_open);
        }else{
        	img_isOpenImageLock.setBackgroundResource(R.drawable.often_close);
        }
        
        // This listener uses img_modify, which is assigned further down in init; a click can only
        // arrive after init returns, so the field is set by then.
        img_isOpenImageLock.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(isOpenImageLock){
					img_isOpenImageLock.setBackgroundResource(R.drawable.often_close);
					isOpenImageLock = false;
					img_modify.setVisibility(View.INVISIBLE);
				}else{
					img_isOpenImageLock.setBackgroundResource(R.drawable.often_open);	
					isOpenImageLock = true;
					img_modify.setVisibility(View.VISIBLE);
				}
			}
		});
        
        img_modify = (Button)findViewById(R.id.btn_modify_image_lock);
        // Visibility follows the same flag as the switch image, keeping the two in agreement from
        // the start.
        if(isOpenImageLock)
        {
        	img_modify.setVisibility(View.VISIBLE);
        }else{
        	img_modify.setVisibility(View.INVISIBLE);
        }
    	img_modify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
	            intent.setClass(mContext, ImageLockSettingActivity.class);//在新的Activity页面输入图案锁
	            startActivity(intent);
	            // Finishing here means that backing out of the setting screen does not return to
	            // this switch screen.
	            finish();
			}
		});
    }
}
