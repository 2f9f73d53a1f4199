// Stand-in for com.luck.picture.lib.config.PictureMimeType (PictureSelector 2.x): what a pick may
// hold: all (0), images (1), videos (2).
package com.luck.picture.lib.config;

public class PictureMimeType {

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
