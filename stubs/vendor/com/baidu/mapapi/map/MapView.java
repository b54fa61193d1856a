// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapView), written from this app's calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;

/** The map view; it draws nothing and holds its {@link BaiduMap}. */
public class MapView extends FrameLayout {
	private final BaiduMap mMap = new BaiduMap();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!SDKInitializer.isInitialized()) {
			throw new IllegalStateException("SDKInitializer.initialize() not called");
		}
	}

	public BaiduMap getMap() {
		return mMap;
	}
}
