package com.neusoft.edu.v7.ydszxy.standard.appcenter.gesture;

/**
 * 首次设置手势密码，与修改手势密码的流程相同
 */
public class FristGestureEditActivity extends GestureEditActivity {
}
