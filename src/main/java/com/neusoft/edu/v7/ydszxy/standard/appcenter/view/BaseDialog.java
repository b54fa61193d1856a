/*
 * Confirmation dialog built through Builder, with the title and button texts given as string
 * resource ids. create inflates base_dialog and hides the title when none was set. It then wires
 * each button to its listener with the matching BUTTON_NEGATIVE or BUTTON_POSITIVE code.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;

/**
 * 确认对话框
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context mContext;
		/**
		 * Zero means unset, but only the title checks for it, so both buttons need a text and a
		 * listener before create.
		 */
		private int mTitle, mNegativeText, mPositiveText;
		private DialogInterface.OnClickListener mNegativeListener, mPositiveListener;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(int strRes) {
			mTitle = strRes;
			return this;
		}

		public Builder setNegativeButton(int strRes, DialogInterface.OnClickListener listener) {
			mNegativeText = strRes;
			mNegativeListener = listener;
			return this;
		}

		public Builder setPositiveButton(int strRes, DialogInterface.OnClickListener listener) {
			mPositiveText = strRes;
			mPositiveListener = listener;
			return this;
		}

		public BaseDialog create() {
			final BaseDialog dialog = new BaseDialog(mContext);
			// Must come before setContentView, because window features cannot be requested once
			// content has been added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.base_dialog);
			TextView title = (TextView) dialog.findViewById(R.id.base_dialog_title);
			if (mTitle != 0) {
				title.setText(mTitle);
			} else {
				title.setVisibility(View.GONE);
			}
			bind(dialog, R.id.base_dialog_negative, mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
			bind(dialog, R.id.base_dialog_positive, mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE);
			return dialog;
		}

		private void bind(final BaseDialog dialog, int id, int text, final DialogInterface.OnClickListener listener, final int which) {
			Button button = (Button) dialog.findViewById(id);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking does not dismiss the dialog; the listener has to call dismiss
					// itself.
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
