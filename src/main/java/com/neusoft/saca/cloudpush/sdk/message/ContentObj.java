/*
 * Gson holder for the media list of an image, video or web message; each entry gives a main URL
 * and a thumbnail URL.
 */
package com.neusoft.saca.cloudpush.sdk.message;

import java.util.List;

/**
 * 图片/视频/网页消息的内容(CNTT).
 */
public class ContentObj {
	private List<DataObj> dataList;

	public List<DataObj> getDataList() {
		return dataList;
	}

	public static class DataObj {
		private String mainUrl;
		private String thumbnailUrl;

		public String getMainUrl() {
			return mainUrl;
		}

		public String getThumbnailUrl() {
			return thumbnailUrl;
		}
	}
}
