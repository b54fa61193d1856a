// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap), written from this app's calls.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

/** Keeps the map status (centre, zoom) and the overlays it is given. */
public class BaiduMap {
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private LatLng mTarget;
	private float mZoom;

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			mTarget = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			mZoom = update.zoom;
		}
	}

	public LatLng getTarget() {
		return mTarget;
	}

	public float getZoom() {
		return mZoom;
	}

	/** No info window is ever shown by this stand-in, so there is nothing to hide. */
	public void hideInfoWindow() {
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		mOverlays.add(overlay);
		return overlay;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public void clear() {
		mOverlays.clear();
	}
}
