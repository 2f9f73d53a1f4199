// Stand-in for com.luck.picture.lib.PictureSelector (PictureSelector 2.x): starts a pick, reads the
// picks back from the result (each copied to a file of the app's cache), and shows images
// full-screen or plays a video.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private static Context appContext;
    private final Activity activity;
    private int themeStyle = R.style.picture_default_style;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    public PictureSelector themeStyle(int themeStyleId) {
        themeStyle = themeStyleId;
        return this;
    }

    /**
     * The picks in a gallery or camera result; empty when there are none or they can't be read.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null || appContext == null) {
            return result;
        }
        try {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    result.add(copy(clip.getItemAt(i).getUri()));
                }
            } else if (data.getData() != null) {
                result.add(copy(data.getData()));
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                File file = new File(appContext.getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                result.add(new LocalMedia(file.getAbsolutePath(), PictureMimeType.ofImage()));
            }
        } catch (Exception e) {
            result.clear();
        }
        return result;
    }

    private static LocalMedia copy(Uri uri) throws Exception {
        String type = appContext.getContentResolver().getType(uri);
        boolean video = type != null && type.startsWith("video");
        File file = new File(appContext.getCacheDir(), "picture_" + System.nanoTime() + (video ? ".mp4" : ".jpg"));
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return new LocalMedia(file.getAbsolutePath(), video ? PictureMimeType.ofVideo() : PictureMimeType.ofImage());
    }

    /**
     * The images full-screen, starting at position; swipe for the others, tap to close.
     */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        // Shows a dialog over this activity instead of starting PictureSelector's own preview
        // activity.
        Dialog dialog = new Dialog(activity, themeStyle);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> dialog.dismiss());
                Glide.with(activity).load(medias.get(index).getPath()).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        dialog.setContentView(pager);
        dialog.show();
    }

    public void externalPictureVideo(String path) {
        // Plays in a dialog without controls instead of PictureSelector's own video player
        // activity.
        Dialog dialog = new Dialog(activity, themeStyle);
        VideoView video = new VideoView(activity);
        video.setVideoPath(path);
        video.setOnCompletionListener(mp -> dialog.dismiss());
        dialog.setContentView(video);
        dialog.setOnShowListener(d -> video.start());
        dialog.show();
    }
}
