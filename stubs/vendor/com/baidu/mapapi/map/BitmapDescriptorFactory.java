// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BitmapDescriptorFactory), written from this app's calls.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
