/*
 * Lists the device's photo albums from MediaStoreUtil in a grid and returns the user's choice to
 * the caller. Tapping an album finishes with RESULT_OK and the album in the album extra. Back, or
 * the left title text, finishes with result code 1 and the gocamera flag, which is true only after
 * the left title text.
 */
package com.lorrilio.view.act;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorrilio.bean.PhotoAlbumData;
import com.lorrilio.view.R;
import com.lorrilio.view.adapter.PhotoAlbumAdapter;
import com.lorrilio.view.base.BaseFragAct;
import com.lorrilio.view.utils.MediaStoreUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 选择相册
 */
public class MyPhotoAlbumAct extends BaseFragAct {

	
	private GridView gv_photoalbum;
	
	private boolean goCamera = false;

	@Override
	protected void initView(Bundle savedInstanceState) {
		initTitleBar("<相机相册","选择相册");
		initView();
	}
	
	private void initView() {
		gv_photoalbum = (GridView) findViewById(R.id.gv_photoalbum);
		// A transparent selector hides the default pressed highlight on grid items.
		gv_photoalbum.setSelector(new ColorDrawable(0));
		albumList = MediaStoreUtil.getPhotoAlbum(this);
		gv_photoalbum.setAdapter(new PhotoAlbumAdapter(albumList, this));
		gv_photoalbum.setOnItemClickListener(aibumClickListener);
	}

	@Override
	protected int contentView() {
		return R.layout.act_photo_album;
	}

	@Override
	protected boolean titleBarVisible() {
		return true;
	}

	@Override
	public void onBackPressed() {
		// The target class on these result intents does not route them; the caller receives only
		// the result code and the extras.
		Intent intent = new Intent(this, PhotoSelectAct.class);
		intent.putExtra("gocamera", goCamera);
		setResult(1, intent);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.left_tv){
			// The flag is set before onBackPressed is reused, so the shared back path reports the
			// camera request.
			goCamera = true;
			onBackPressed();
		}
	}

	private List<PhotoAlbumData> albumList = null;
	
	AdapterView.OnItemClickListener aibumClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(MyPhotoAlbumAct.this, PhotoSelectAct.class);
			// position indexes albumList, the same list the adapter was built from.
			intent.putExtra("album", (Serializable)albumList.get(position));
			setResult(RESULT_OK, intent);
			MyPhotoAlbumAct.this.finish();
		}
	};
}
