/*
 * Upload response: a list of entries, each with an error number and a URL.
 */
package com.lorrilio.bean;

import java.util.ArrayList;

public class UpFileResult {
	
	public class UpFile {
		public int errno;
		public String url;
	}
	
	public ArrayList<UpFile> info;
}
