/*
 * Plain holder for one to-do item's time, name and source as strings, with getters and setters and
 * no parsing; the fields are also public.
 */
package com.neusoft.edu.api.shouye;

/**
 * 代办
 * 
 */
public class ShouyeDB {
	public String daibanTime;
	public String daibanName;
	public String daibanFrom;

	public String getDaibanTime() {
		return daibanTime;
	}

	public void setDaibanTime(String daibanTime) {
		this.daibanTime = daibanTime;
	}

	public String getDaibanName() {
		return daibanName;
	}

	public void setDaibanName(String daibanName) {
		this.daibanName = daibanName;
	}

	public String getDaibanFrom() {
		return daibanFrom;
	}

	public void setDaibanFrom(String daibanFrom) {
		this.daibanFrom = daibanFrom;
	}
}
