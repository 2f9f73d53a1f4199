/*
 * A singleton wrapper around PictureSelector that opens the gallery, the camera or a full-screen
 * preview for an Activity. Picks arrive in that activity's result callback under
 * PictureConfig.CHOOSE_REQUEST. The chooseImage, chooseVideo and chooseAll overloads all reach the
 * four-argument choose, which applies one shared configuration with a square crop only when
 * useCrop is true. preview routes a TrendsPreviewEntity to image or video preview, preferring the
 * given LocalMedia list and otherwise building one from the entity's paths.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.aldemex.libutils.ListUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.entity.TrendsPreviewEntity;

import java.util.ArrayList;
import java.util.List;

public final class ImageSelectorHelper {
    private static volatile ImageSelectorHelper sInstance;

    private ImageSelectorHelper() { }

    public static ImageSelectorHelper getInstance() {
        if (sInstance == null) {
            synchronized (ImageSelectorHelper.class) {
                if (sInstance == null) {
                    sInstance = new ImageSelectorHelper();
                }
            }
        }

        return sInstance;
    }

    /**
     * Defaults to no cropping; chooseVideo and chooseAll never crop.
     */
    public void chooseImage(Activity activity, int maxSelect) {
        chooseImage(activity, maxSelect, false);
    }

    public void chooseImage(Activity activity, int maxSelect, boolean useCrop) {
        choose(activity, PictureMimeType.ofImage(), maxSelect, useCrop);
    }

    public void chooseVideo(Activity activity, int maxSelect) {
        choose(activity, PictureMimeType.ofVideo(), maxSelect);
    }

    public void chooseAll(Activity activity, int maxSelect) {
        choose(activity, PictureMimeType.ofAll(), maxSelect);
    }

    public void choose(Activity activity, int type, int maxSelect) {
        choose(activity, type, maxSelect, false);
    }

    /**
     * type expects a PictureMimeType value and maxSelect is passed through unchecked. Images under
     * 100 KB are left uncompressed, and videos are limited to 60 seconds.
     */
    public void choose(Activity activity, int type, int maxSelect, boolean useCrop) {
        PictureSelector.create(activity)
                .openGallery(type)// 全部.ofAll()、图片.ofImage()、视频.ofVideo()
                .theme(R.style.picture_default_style)
                .isCamera(false)// 是否显示拍摄图片
                .isGif(true)// 是否显示gif图片
                .maxSelectNum(maxSelect)// 最大图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 单选或多选
                .previewImage(true)// 是否可预览图片
                .synOrAsy(false)//同步true或异步false 压缩 默认同步
                .compress(true)// 是否压缩
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .videoMaxSecond(60)
                .enableCrop(useCrop)// 是否裁剪
                .withAspectRatio(1, 1)// 裁剪比例
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void openCamera(Activity activity) {
        openCamera(activity, false);
    }

    /**
     * Camera results use the same CHOOSE_REQUEST code as gallery picks, so the caller's result
     * handler cannot tell them apart by request code.
     */
    public void openCamera(Activity activity, boolean useCrop) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .compress(true)// 是否压缩
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .enableCrop(useCrop)// 是否裁剪
                .withAspectRatio(1, 1)//裁剪比例
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void preview(Activity activity, TrendsPreviewEntity trendsPreviewEntity, List<LocalMedia> localMediaList) {
        // Type 1 is previewed as images and type 2 as a video; any other type does nothing.
        switch (trendsPreviewEntity.type) {
            case 1:
                if (!ListUtils.isEmpty(localMediaList)) {
                    // index is the start position inside the list that openExternalPreview shows.
                    previewImage(activity, trendsPreviewEntity.index, localMediaList);
                } else {
                    previewImage(activity, trendsPreviewEntity.index, toLocalMediaList(trendsPreviewEntity));
                }

                break;
            case 2:
                if (!ListUtils.isEmpty(localMediaList)) {
                    // Video preview uses only the first item, so an empty list from the entity
                    // makes get(0) throw IndexOutOfBoundsException.
                    previewVideo(activity, localMediaList.get(0));
                } else {
                    previewVideo(activity, toLocalMediaList(trendsPreviewEntity).get(0));
                }

                break;
        }
    }

    public void previewImage(Activity activity, int position, List<LocalMedia> selectList) {
        PictureSelector.create(activity).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
    }

    public void previewVideo(Activity activity, LocalMedia media) {
        String path = media.getPath();
        PictureSelector.create(activity).externalPictureVideo(path);
    }

    /**
     * Each LocalMedia carries only a path, which is all previewImage and previewVideo read from it
     * here.
     */
    private List<LocalMedia> toLocalMediaList(TrendsPreviewEntity trendsPreview) {
        List<LocalMedia> localMediaList = new ArrayList<>();
        for (String path : trendsPreview.list) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(path);
            localMediaList.add(localMedia);
        }

        return localMediaList;
    }
}
