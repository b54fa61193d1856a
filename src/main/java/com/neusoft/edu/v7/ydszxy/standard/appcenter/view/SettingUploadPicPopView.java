/*
 * Inflates the photo-picker popup with take-photo, local-album and cancel buttons and forwards
 * each press to the owner implied by the context. Inside a SettingActivity the activity's own
 * methods are called. Inside a NewHomeActivity the SettingView passed in receives the calls
 * instead.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NewHomeActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.SettingActivity;

public class SettingUploadPicPopView extends RelativeLayout {

    private SettingActivity parent;
    private NewHomeActivity parentNewHomeActivity;
    private Button btn_takePhoto, btn_chooseLocal, btn_cancel;
    private  SettingView mSettingView;

    public SettingUploadPicPopView(Context context,SettingView mSettingView) {
        super(context);
        init(context,mSettingView);
    }

    @SuppressLint("NewApi")
    private void init(Context context,SettingView mSettingView) {
        // Only one of parent and parentNewHomeActivity is set. For any other context both stay
        // null and the buttons do nothing. The SettingView is kept only in the NewHomeActivity
        // case.
        if(context instanceof NewHomeActivity){
            parentNewHomeActivity=(NewHomeActivity)context;
            this.mSettingView = mSettingView;
        }else if(context instanceof  SettingActivity){
            parent = (SettingActivity) context;
        }

        LayoutInflater mlInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mlInflater.inflate(R.layout.choosepic, this);

        btn_takePhoto = (Button) findViewById(R.id.btn__takephoto);
        btn_takePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SettingActivity branch is checked first, in the same order in all three
                // listeners.
                if(parent != null) {
                    parent.doTakePhoto();
                }else if(parentNewHomeActivity  != null){
                    SettingUploadPicPopView.this.mSettingView.doTakePhoto();
                }
            }
        });

        btn_chooseLocal = (Button) findViewById(R.id.btn__localalbum);
        btn_chooseLocal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(parent != null) {
                    parent.doChooseLocal();
                }else if(parentNewHomeActivity  != null){
                    SettingUploadPicPopView.this.mSettingView.doChooseLocal();
                }
            }
        });
        // Cancel forwards to cancelChoosePopUpWindow, so closing the popup is left to the owner.
        btn_cancel = (Button) findViewById(R.id.btn__cancel);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(parent != null) {
                    parent.cancelChoosePopUpWindow();
                }else if(parentNewHomeActivity  != null){
                    SettingUploadPicPopView.this.mSettingView.cancelChoosePopUpWindow();
                }
            }
        });
    }
}
