/*
 * Hosts an EaseChatFragment that fills the content area and passes it the launching intent's
 * extras unchanged.
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;

import com.hyphenate.easeui.ui.EaseChatFragment;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.BaseActivity;

/**
 * 聊天页面：群(chatType 2)或多人聊天(chatType 3)，返回时通知列表刷新(10086)
 */
public class ChatActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that the caller receives this code whenever the page finishes.
		setResult(10086);
		// On recreation the fragment manager restores the existing fragment, so adding another
		// would stack two.
		if (savedInstanceState == null) {
			EaseChatFragment fragment = new EaseChatFragment();
			fragment.setArguments(getIntent().getExtras());
			getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}
