/*
 * Share response pairing an error state with image, path, title and view URL strings.
 */
package com.lorrilio.bean;

public class ShareResp {
	
	public class State {
		public int errCode;
		public String errMessage;
		public long timestamp;
		public String errInfo;
	}
	
	public class Data {
		public String imgUrl;
		public String sharePath;
		public String shareImgPath;
		public String title;
		public String viewUrl;
	}
	
	public State state;
	public Data body;

}
