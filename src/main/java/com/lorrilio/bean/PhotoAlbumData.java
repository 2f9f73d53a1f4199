/*
 * Public fields plus one getter; serializing an album also requires PhotoData to be Serializable.
 */
package com.lorrilio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A photo album on the device: its name and its photos (bitList), handed between the album and
 * photo pickers.
 */
public class PhotoAlbumData implements Serializable {
    public String name;
    public List<PhotoData> bitList;

    /**
     * Returns the field itself, so changes to the list show in the album.
     */
    public List<PhotoData> getAlbumPhotos() {
        return bitList;
    }
}
