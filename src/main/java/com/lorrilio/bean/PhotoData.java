/*
 * Serializable photo record built from an id plus optional selection flag, path or orientation.
 */
package com.lorrilio.bean;

import java.io.Serializable;

public class PhotoData implements Serializable {


	private static final long serialVersionUID = 8682674788506891598L;
	public int photoID;
	public String albumName;
	public long time;
	public boolean select;
	public String path;
	public int orientation;

	/**
	 * select is set false explicitly; path stays null and orientation 0.
	 */
	public PhotoData(int id) {
		super();
		this.photoID = id;
		this.select = false;
	}

	public PhotoData(int id, boolean select) {
		super();
		this.photoID = id;
		this.select = select;
	}

	/**
	 * select keeps its default false and orientation 0.
	 */
	public PhotoData(int id, String Path) {
		super();
		this.photoID = id;
		this.path = Path;
	}

	public PhotoData(int id, String Path, int Orientation) {
		super();
		this.photoID = id;
		this.path = Path;
		this.orientation = Orientation;
	}

}
