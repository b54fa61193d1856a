/*
 * Holds one day of the home calendar: the day's epoch-millisecond date, a formatted label, and an
 * unmodifiable list of ShouyeCal entries parsed from "list".
 */
package com.neusoft.edu.api.shouye;

import com.neusoft.edu.api.NeusoftBaseModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页日程其中一天的日期item
 * 
 */
public class ShouyeOneDayCalList extends NeusoftBaseModel {
	public long time;
	public String timeStr; // 格式化后的时间
	public List<ShouyeCal> mCalList;

	@Override
	public void hydrateFromJson(JSONObject json) {
		super.hydrateFromJson(json);
		if (json != null && json.has("message")) {
			json = json.optJSONObject("message");
		}
		if (json != null && json.has("map")) {
			json = json.optJSONObject("map");
		}
		// time stays 0 and timeStr stays null when "date" is absent.
		if (json != null && json.has("date")) {
			time = json.optLong("date");
			Date date = new Date(time);
			// The label shows year, month and day with Chinese unit characters, then two spaces
			// and the full weekday name in the default locale and time zone.
			SimpleDateFormat s = new SimpleDateFormat("yyyy年MM月dd日  EEEE");
			timeStr = s.format(date);
		}
		if (json != null && json.has("list")) {
			JSONArray infosJson = json.optJSONArray("list");
			List<ShouyeCal> infos = new ArrayList<ShouyeCal>(infosJson.length());
			for (int i = 0; i < infosJson.length(); i++) {
				JSONObject infoJson = infosJson.optJSONObject(i);
				ShouyeCal info = new ShouyeCal();
				info.hydrateFromJson(infoJson);
				infos.add(info);
			}
			mCalList = Collections.unmodifiableList(infos);
		}
	}
}
