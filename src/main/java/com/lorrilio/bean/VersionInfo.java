/*
 * Holds a public list of Version records, each carrying version strings, URLs, content text, an
 * int foreUpdate and an enable flag, with no logic of its own.
 */
package com.lorrilio.bean;

import java.util.ArrayList;

public class VersionInfo {
	public ArrayList<Version> data;

	public static class Version {
		public String id;
		public String verName;
		public String latestVersion;
		public String minVersion;
		public String upUrl;
		public int foreUpdate;
		public String clientType;
		public String proCode;
		public String proName;
		public String qrUrl;
		public String content;
		public boolean enable;
	}
}
