// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BitmapDescriptor), written from this app's calls.
package com.baidu.mapapi.map;

/** An icon, given by its resource id. */
public class BitmapDescriptor {
	private final int mResourceId;

	BitmapDescriptor(int resourceId) {
		mResourceId = resourceId;
	}

	public int getResourceId() {
		return mResourceId;
	}
}
