/*
 * Shows a Baidu map centred on one fixed location with a single marker, plus name and address text
 * and a navigation row. init inflates the layout, moves the map to the coordinates at zoom 16,
 * hides the map's zoom control, wires the navigation row, then adds the marker. Tapping the row
 * opens the Baidu Maps app when its package is installed. Otherwise it converts the point and
 * offers it to any app that handles geo: URIs. getInstalledApps and getPackages collect and log
 * installed packages through the PInfo holder.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.MyLogUtils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.Utils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.BaseActivity;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class BeforeMapView extends RelativeLayout {

	private BaseActivity parent;
	private RelativeLayout mNavigationLayout;
	private TextView mNameText, mAddressText, mNavigationText;
	public MapView mMapView;
	 private BaiduMap mBaiduMap;
	private ArrayList<Marker> mMarkerList;
	// 自定义定位图标
	public BitmapDescriptor icon_gcoding = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);

	/**
	 * The same LAT and LON feed the map centre, the marker and both navigation paths, so changing
	 * them moves all of these together.
	 */
	private double LAT = 37.493944;// 学校坐标
	private double LON = 121.456544;//
	private String LOC_NAME = "示例学院";
	private String LOC_DES = "示例省示例市示例路1号";
	
	public BeforeMapView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// The context must be a BaseActivity, which is used for package lookup, string resources
		// and starting activities.
		parent = (BaseActivity) context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.before_map_view, this);
		mNavigationLayout = (RelativeLayout) findViewById(R.id.navigation_layout);
		mNameText = (TextView) findViewById(R.id.txt_location_name);
		mAddressText = (TextView) findViewById(R.id.txt_location_address);
		mNavigationText = (TextView) findViewById(R.id.txt_open_navigation);
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
        //创建LatLng对象,传递纬度和经度  
        LatLng p = new LatLng(LAT, LON);  
        //将地图中心移动到该点  
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(p)); 
        
        /**设置比例尺*/ 
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);  
        // Applied after the centre move, so the map ends centred on the point at zoom level 16.
        mBaiduMap.setMapStatus(msu);  
        
        View zoom = null;
		//获取地图缩放控件
		int count = mMapView.getChildCount();
		// Takes the first ZoomControls child of the map view; if there is none, nothing is hidden.
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		//不显示缩放控件
		if (zoom != null) {
			zoom.setVisibility(View.GONE);
		}

		mNameText.setText(LOC_NAME);
		mAddressText.setText(LOC_DES);
		mNavigationLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// getPackageInfo throws NameNotFoundException when the package is absent, and that
				// exception selects the fallback branch below.
				try {
					// 已安装百度地图时直接用其标注该点
					parent.getPackageManager().getPackageInfo(
							"com.baidu.BaiduMap", 0);
					try {
						// The URI carries the point, the location name as title, the address as
						// content, and a src value built from two app string resources joined by a
						// bar. It targets the com.baidu.BaiduMap package through the bdapp scheme.
						Intent intent = Intent
								.getIntent("intent://map/marker?location="
										+ LAT + "," + LON + "&title="
										+ LOC_NAME + "&content=" + LOC_DES
										+ "&src="
										+ parent.getString(R.string.app_company)
										+ "|"
										+ parent.getString(R.string.app_name)
										+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
						parent.startActivity(intent); // 启动调用
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
				} catch (PackageManager.NameNotFoundException e) {
					// 否则转换坐标后交给其他地图应用
					double[] newPoint = Utils.baiduPointToGooglePoint(new double[] { LAT,LON });
					MyLogUtils.e("zhm","old geo:"+LAT+","+LON);
					MyLogUtils.e("zhm","new gcj02 geo:"+newPoint[0]+","+newPoint[1]);
					Uri uri = Uri.parse("geo:" +newPoint[0] + "," + newPoint[1]);//
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					try {
						parent.startActivity(it);
						mBaiduMap.hideInfoWindow();
					} catch (Exception e1) {
						Toast.makeText(parent, "请安装导航软件！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		initOverlay();
	}
	
	/**
	 * 覆盖物
	 */
	public void initOverlay() {
		// Adds one marker at the fixed point with the icon_gcoding bitmap; each call adds another
		// marker.
		LatLng llA = new LatLng(LAT, LON);
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(
				icon_gcoding);
		mBaiduMap.addOverlay(ooA);
	}

	/**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		// The view argument is not read; this removes every overlay on the map, including the
		// marker.
		mBaiduMap.clear();
	}

	/**
	 * 重新添加Overlay
	 * 
	 * @param view
	 */
	public void resetOverlay(View view) {
		// Clears first so that re-adding leaves exactly one marker.
		clearOverlay(null);
		initOverlay();
	}

	/**
	 * 遍历已安装的app并打印日志
	 */
	private ArrayList<PInfo> getPackages() {
		// Logs each collected package through prettyPrint and returns the same list.
		ArrayList<PInfo> apps = getInstalledApps();
		final int max = apps.size();
		for (int i = 0; i < max; i++) {
			apps.get(i).prettyPrint();
		}
		return apps;
	}

	/**
	 * Holds the name, package, version name and version code of one installed package; the fields
	 * default to empty strings and 0.
	 */
	class PInfo {

		private String appname = "";

		private String pname = "";

		private String versionName = "";

		private int versionCode = 0;

		private void prettyPrint() {

			MyLogUtils.e("zhm",
					appname + "\t" + pname + "\t" + versionName + "\t"
							+ versionCode);

		}

	}
	
	// 获取手机安装的应用信息

	private ArrayList<PInfo> getInstalledApps() {
		ArrayList<PInfo> res = new ArrayList<PInfo>();
		List<PackageInfo> packs = parent.getPackageManager()
				.getInstalledPackages(0);

		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			// Packages without a version name are skipped, so they never appear in the result.
			if (p.versionName == null) {
				continue;
			}
			PInfo newInfo = new PInfo();
			// The label is resolved through the package manager and turned into a plain string.
			newInfo.appname = p.applicationInfo.loadLabel(
					parent.getPackageManager()).toString();
			newInfo.pname = p.packageName;
			newInfo.versionName = p.versionName;
			newInfo.versionCode = p.versionCode;
			res.add(newInfo);
		}
		return res;
	}

}
