/*
 * Shows one image full-screen in a zoomable PhotoView, one fragment per image. onCreate reads the
 * OssImgInfo argument, builds a black, match-parent PhotoView and starts the image load;
 * onCreateView hands back that same view.
 */
package com.lorrilio.view.frg;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrilio.view.DisplayImageOptionsCfg;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.framework.model.OssImgInfo;

import uk.co.senab.photoview.PhotoView;

/**
 * 通过fragment实现每张图片展示
 */

public class SinglePreviewFragment extends Fragment {
	private ImageView imageView;
	private String url;
	/**
	 * The value stored under this key is an OssImgInfo, not a plain URL string.
	 */
	public static final String KEY_URL = "key_url"; // bundle向fragment传参的key

	/**
	 * 把每次传进来的url保存起来，并初始化ImageView，然后显示
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments must be set before creation and must hold an OssImgInfo under KEY_URL.
		OssImgInfo imageItem = (OssImgInfo) getArguments().getSerializable(KEY_URL);
		url = imageItem.getUrl();
		// Built here rather than in onCreateView, so the image load starts as soon as the fragment
		// is created.
		imageView = new PhotoView(getActivity());
		imageView.setBackgroundColor(Color.BLACK);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(url, imageView, DisplayImageOptionsCfg.getInstance().getNoMemorCacheOptions());
	}

	/**
	 * 设置每个图片详情页面的布局，返回ImageVIew实例
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns the view built in onCreate; no layout is inflated.
		return imageView;
	}
}
