/*
 * Plain holder for a calendar item's name and time as strings, with getters and setters and no
 * parsing.
 */
package com.neusoft.edu.api.shouye;

/**
 * 首页日程
 * 
 */
public class ShouyeRC {
	public String richengName;
	public String richengTime;

	public String getRichengTime() {
		return richengTime;
	}

	public void setRichengTime(String richengTime) {
		this.richengTime = richengTime;
	}

	public String getRichengName() {
		return richengName;
	}

	public void setRichengName(String richengName) {
		this.richengName = richengName;
	}
}
