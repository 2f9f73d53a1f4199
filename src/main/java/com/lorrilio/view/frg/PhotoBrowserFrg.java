/*
 * Shows a swipeable pager of image URIs passed in the arguments, opening at the given position,
 * and saves the current image to the device gallery. The save icon calls saveFile, which asks
 * ImageLoader for the image, copies its disc-cache file into PicUtil's image folder as the cache
 * file name plus '.jpg', and then registers the copy with the media store. The save icon is
 * disabled once loading starts and enabled again in each of the other three listener callbacks.
 */
package com.lorrilio.view.frg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.adapter.PhotoBrowserAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.aldemex.framework.util.FileUtil;
import com.lorrilio.view.utils.PicUtil;
import com.lorrilio.view.widget.NoTouchErrorViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 图片浏览界面
 * 
 */
@SuppressWarnings("deprecation")
public class PhotoBrowserFrg extends BaseFrg {
	
	private NoTouchErrorViewPager vp_photo_browser;
	private PhotoBrowserAdapter mAdapter;
	/**
	 * Image URIs from the 'picList' argument; saveFile indexes it with the pager's current item.
	 */
	private ArrayList<String> picList = null;
	private ImageView photo_browser_save,photo_browser_delete;
	private int position;
	private Button save_name_tv;
	private TextView user_name_tv;
	@Override
	protected int contentView() {
		return R.layout.frg_photo_browser;
	}

	@Override
	protected boolean titleBarVisible() {
		return false;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		Bundle bundle = getArguments();
		// Without arguments no views are looked up, and without a list the save icon gets no
		// listener, so saving can never start.
		if(bundle!=null){

			position = bundle.getInt("position",0);
			picList = bundle.getStringArrayList("picList");
			vp_photo_browser = (NoTouchErrorViewPager) findViewById(R.id.vp_photo_browser);
			photo_browser_save = (ImageView) findViewById(R.id.save_pic_iv);
			photo_browser_delete = (ImageView) findViewById(R.id.delete_pic_iv);
			save_name_tv= (Button) findViewById(R.id.save_name_tv);
			// The name button, delete icon and user name are hidden, leaving save as the only
			// action.
			save_name_tv.setVisibility(View.INVISIBLE);
			user_name_tv= (TextView) findViewById(R.id.user_name_tv);
			photo_browser_delete.setVisibility(View.INVISIBLE);
			user_name_tv.setVisibility(View.INVISIBLE);
			if (picList != null) {
				mAdapter = new PhotoBrowserAdapter(mContext, picList);
				vp_photo_browser.setAdapter(mAdapter);
				vp_photo_browser.setCurrentItem(position);
				photo_browser_save.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save_pic_iv) {
			saveFile();
		}
		// super.onClick still runs for every click, including the save icon's.
		super.onClick(v);
	}
	private void saveFile() {

		// 获取当前图片地址
		final int currentItem = vp_photo_browser.getCurrentItem();
		final String pic=picList.get(currentItem);
		// onLoadingComplete copies the file that ImageLoader's disc cache holds for the same URI
		// rather than encoding the bitmap; if no cached file is found it only shows the wait
		// message.
		ImageLoader.getInstance().loadImage(pic,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						photo_browser_save.setClickable(false);
						Toast.makeText(mContext,
								R.string.save_photo_wait_moment, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						photo_browser_save.setClickable(true);

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							final Bitmap bitmap) {
						File source = ImageLoader.getInstance().getDiscCache()
								.get(pic);
						if (source != null) {		
							// 判断保存路径是否指定文件已经存，不存在在保存
							if (!PicUtil.isPhotoExist(source.getName()+".jpg")) {
								File target = PicUtil.getImageFile(source.getName()+".jpg");
								try {
									FileUtil.copyFileUsingChannel(source, target);
									final boolean KITKAT=Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
									// From KitKat on, the copied file is handed to the media
									// scanner; on older versions the bitmap is inserted into
									// MediaStore and ACTION_MEDIA_MOUNTED is broadcast for
									// external storage.
									if (KITKAT) {
										// 跟新图库
										MediaScannerConnection.scanFile(
												App.getInstance(),
												new String[] { target.getAbsolutePath() },
												null,
												new MediaScannerConnection.OnScanCompletedListener() {
													public void onScanCompleted(
															String path, Uri uri) {

													}
												});
									} else {
										// 刷新相册
										MediaStore.Images.Media.insertImage(
												getActivity().getContentResolver(),
												bitmap, "house", "");
										getActivity().sendBroadcast(
												new Intent(
														Intent.ACTION_MEDIA_MOUNTED,
														Uri.parse("file://"
																+ Environment
																		.getExternalStorageDirectory())));
									}
									// The success message formats the target's absolute path into
									// the save_photo_success string.
									Toast.makeText(
											mContext,
											String.format(
													mContext.getString(R.string.save_photo_success),
													target.getAbsoluteFile()),
											Toast.LENGTH_LONG).show();
								} catch (IOException e) {
									e.printStackTrace();
									Toast.makeText(mContext,
											R.string.save_photo_wait_moment,
											Toast.LENGTH_SHORT).show();
								}

							} else {
								Toast.makeText(mContext, "图片已保存",
										Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(mContext,
									R.string.save_photo_wait_moment,
									Toast.LENGTH_SHORT).show();
						}
						// Re-enabled after every outcome of this callback, including a failed copy
						// or a missing cache file.
						photo_browser_save.setClickable(true);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						photo_browser_save.setClickable(true);
					}
				});
	}
}
