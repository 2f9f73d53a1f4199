// Stand-in for com.luck.picture.lib.entity.LocalMedia (PictureSelector 2.x): a picked file, its
// kind (1 image, 2 video) and its cropped copy (the file itself, as nothing is cropped here).
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String cutPath;
    private int mimeType = 1;

    public LocalMedia() {
    }

    public LocalMedia(String path, int mimeType) {
        this.path = path;
        // cutPath equals path; PictureSelector sets it only on cropping.
        this.cutPath = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public int getMimeType() {
        return mimeType;
    }
}
