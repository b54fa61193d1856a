/*
 * Shows a yes/no dialog after a failed update download and turns the choice into a command for
 * UpdateService: yes restarts the download, no cancels the retry, and the activity finishes either
 * way.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.BaseDialog;

public class DownloadFailChooseActivity extends Activity {
	BaseDialog m_dialog;
	@Override
	public void onResume(){
		super.onResume();
		// Both intents are limited to this package, so only the app's own UpdateService receives
		// them.
		final Intent retry = new Intent(UpdateService.DOWNLOAD_UPDATES).setPackage(getPackageName());
		final Intent cancelretry = new Intent(UpdateService.CANCEL_RETRY).setPackage(getPackageName());
		// The dialog is built once and reused, so returning to the activity shows the same dialog
		// instead of a new one.
		if(m_dialog == null){
			m_dialog = new BaseDialog.Builder(this)
		    .setTitle(R.string.update_download_retry_yes_no_title)
		    .setNegativeButton(R.string.update_yes_no_dialog_yes, new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialogInterface, int i) {
		        	startService(retry);
		        	finish();
		        }
		    })
		    .setPositiveButton(R.string.update_yes_no_dialog_no, new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialogInterface, int i) {
		        	startService(cancelretry);
		        	finish();
		        }
		    })
		    .create();
		}
		m_dialog.show();
	}
}
