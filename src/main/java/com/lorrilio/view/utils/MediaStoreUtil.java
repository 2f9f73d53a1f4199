/*
 * Reads every image row from external MediaStore newest first. It then either groups the rows into
 * albums by bucket name or picks out the camera bucket. Both public methods query afresh through
 * queryPhotos, so each call sees the current device contents.
 */
package com.lorrilio.view.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lorrilio.bean.PhotoAlbumData;
import com.lorrilio.bean.PhotoData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's pictures from MediaStore, newest first, grouped by album (bucket).
 */
public class MediaStoreUtil {

    /**
     * Bucket name matched, ignoring case, to find the camera album.
     */
    private static final String CAMERA_BUCKET = "Camera";

    /**
     * One PhotoAlbumData per album, in the order of each album's newest picture.
     */
    public static List<PhotoAlbumData> getPhotoAlbum(Context context) {
        // LinkedHashMap keeps albums in first-seen order; since photos arrive newest first, each
        // album's place is set by its newest picture.
        LinkedHashMap<String, PhotoAlbumData> albums = new LinkedHashMap<String, PhotoAlbumData>();
        for (PhotoData photo : queryPhotos(context)) {
            // Albums are keyed by bucket display name only, so two buckets sharing a name merge
            // into one album, and a null name forms its own album.
            PhotoAlbumData album = albums.get(photo.albumName);
            if (album == null) {
                album = new PhotoAlbumData();
                album.name = photo.albumName;
                album.bitList = new ArrayList<PhotoData>();
                albums.put(photo.albumName, album);
            }
            // Within an album, photos keep the newest-first order of the query.
            album.bitList.add(photo);
        }
        return new ArrayList<PhotoAlbumData>(albums.values());
    }

    /**
     * The camera album; when the device has none, all pictures.
     */
    public static PhotoAlbumData getCarmerAlbumData(Context context) {
        List<PhotoData> all = queryPhotos(context);
        PhotoAlbumData album = new PhotoAlbumData();
        album.name = CAMERA_BUCKET;
        album.bitList = new ArrayList<PhotoData>();
        for (PhotoData photo : all) {
            // "Camera" and "camera" both match.
            if (CAMERA_BUCKET.equalsIgnoreCase(photo.albumName)) {
                album.bitList.add(photo);
            }
        }
        if (album.bitList.isEmpty()) {
            // With no camera pictures at all, the album keeps the name Camera but holds every
            // picture.
            album.bitList.addAll(all);
        }
        return album;
    }

    private static List<PhotoData> queryPhotos(Context context) {
        List<PhotoData> photos = new ArrayList<PhotoData>();
        // Sorted by DATE_TAKEN descending; the projection order sets the indices read below: 0 id,
        // 1 path, 2 bucket name, 3 date taken, 4 orientation.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.ORIENTATION},
                null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor == null) {
            return photos;
        }
        try {
            while (cursor.moveToNext()) {
                // The id, file path and orientation go to the constructor; album name and time are
                // set afterwards.
                PhotoData photo = new PhotoData(cursor.getInt(0), cursor.getString(1), cursor.getInt(4));
                photo.albumName = cursor.getString(2);
                photo.time = cursor.getLong(3);
                photos.add(photo);
            }
        } finally {
            // Closed in finally even when reading a row fails.
            cursor.close();
        }
        return photos;
    }
}
