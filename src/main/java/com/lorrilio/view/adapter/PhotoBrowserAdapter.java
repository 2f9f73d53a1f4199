/*
 * Pager adapter with one page per image URL in picList. instantiateItem inflates a page holding a
 * ZoomImageView and a progress bar. It starts an ImageLoader load that shows the bar while loading
 * and puts the bitmap on the zoom view when it arrives. Tapping the image finishes the hosting
 * activity. Because the page view itself is the key object, isViewFromObject compares by identity
 * and destroyItem removes that view.
 */
package com.lorrilio.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorrilio.view.DisplayImageOptionsCfg;
import com.lorrilio.view.R;
import com.lorrilio.view.display.MyRoundedBitmapDisplayer;
import com.lorrilio.view.widget.ZoomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class PhotoBrowserAdapter extends PagerAdapter {

	private ArrayList<String> picList;
	private Context mContext;

	public PhotoBrowserAdapter(Context context, ArrayList<String> list) {
		this.mContext = context;
		this.picList = list;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String pic = picList.get(position);
		final View convertView = View.inflate(mContext,
				R.layout.item_photo_browser, null);
		// For a null URL the inflated view is returned without being loaded or added to the
		// container.
		if (pic != null) {
			final ZoomImageView zoom_img = (ZoomImageView) convertView
					.findViewById(R.id.zoom_img);
			final ProgressBar loading_img = (ProgressBar) convertView
					.findViewById(R.id.loading_img);
			zoom_img.setOnViewTapListener(new ZoomImageView.OnViewTapListener() {

				// The cast requires the adapter to be built with an Activity context.
				@Override
				public void onViewTap(View view, float x, float y) {
					((Activity) mContext).finish();
				}
			});
			// loadImage hands the bitmap to the listener instead of binding a view, so
			// onLoadingComplete sets it on the zoom view itself.
			ImageLoader.getInstance().loadImage(
					pic,
					DisplayImageOptionsCfg.getInstance().getOptions(
							new MyRoundedBitmapDisplayer(1)),
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							loading_img.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							// On failure the bar is hidden and the image view keeps whatever the
							// layout gave it.
							loading_img.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap bitmap) {
							loading_img.setVisibility(View.GONE);
							zoom_img.setImageBitmap(bitmap);
							zoom_img.setScaleType(ImageView.ScaleType.FIT_CENTER);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View vw) {
						}
					});
			container.addView(convertView);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return picList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view as the key, so identity is the match.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
	}

}
