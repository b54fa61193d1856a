// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.OverlayOptions), written from this app's calls.
package com.baidu.mapapi.map;

/** Describes an overlay; BaiduMap.addOverlay makes the overlay from it. */
public abstract class OverlayOptions {

	abstract Overlay createOverlay();
}
