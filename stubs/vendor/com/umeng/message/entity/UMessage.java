// Stand-in for the Umeng push SDK (com.umeng.message.entity.UMessage), written from this app's calls.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/** A push message. */
public class UMessage {
	public static final String GO_CUSTOM = "go_custom";

	public String title;
	public String text;
	public String ticker;
	/** What opening the notification does; {@link #GO_CUSTOM} hands it to the app's click handler. */
	public String after_open;
	public Map<String, String> extra = new HashMap<String, String>();
}
