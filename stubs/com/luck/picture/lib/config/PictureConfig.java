// Stand-in for com.luck.picture.lib.config.PictureConfig (PictureSelector 2.x): selection modes and
// the request code of a pick.
package com.luck.picture.lib.config;

public class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
}
