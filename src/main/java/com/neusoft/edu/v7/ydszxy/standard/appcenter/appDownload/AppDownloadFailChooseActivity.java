/*
 * Shows a two-button dialog once a failed download's notification is tapped, and turns the choice
 * into a service command. One button restarts the download and the other tells the service to give
 * up and stop; both then close the activity. The retry intent carries no extras, so the service
 * reuses the URL, file name and app data kept from the earlier download request.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.appDownload;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.BaseDialog;

public class AppDownloadFailChooseActivity extends Activity {
	BaseDialog mDialog;
	
	@Override
    public void onResume() {
    	super.onResume();
    	final Intent retry = new Intent(AppDownloadService.APP_DOWNLOAD_UPDATES).setPackage(getPackageName());
    	final Intent cancelretry = new Intent(AppDownloadService.APP_CANCEL_RETRY).setPackage(getPackageName());
    	// The dialog is built once per activity instance and shown again on each later resume.
    	if (null == mDialog) {
    		// The negative button carries the "yes" label and sends the retry action, while the
    		// positive button carries the "no" label and sends the cancel-retry action.
    		mDialog = new BaseDialog.Builder(this).setNegativeButton(R.string.update_yes_no_dialog_yes, new DialogInterface.OnClickListener() {
    			@Override
                public void onClick(DialogInterface dialog, int which) {
                	dialog.dismiss();
                	AppDownloadFailChooseActivity.this.startService(retry);
                	AppDownloadFailChooseActivity.this.finish();
                }
    		}  
			).setPositiveButton(R.string.update_yes_no_dialog_no, new DialogInterface.OnClickListener() {
				@Override
                public void onClick(DialogInterface dialog, int which) {
                	dialog.dismiss();
                	AppDownloadFailChooseActivity.this.startService(cancelretry);
                	AppDownloadFailChooseActivity.this.finish();
                }
			}  
			).create();
    	}
		mDialog.show();
    }
}
