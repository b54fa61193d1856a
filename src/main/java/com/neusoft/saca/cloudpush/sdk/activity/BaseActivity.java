/*
 * Empty Activity base; BrowserWebActivity extends it.
 */
package com.neusoft.saca.cloudpush.sdk.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
