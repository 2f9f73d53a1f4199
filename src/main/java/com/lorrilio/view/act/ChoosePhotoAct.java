/*
 * A bottom sheet that offers camera, photo picker or cancel, and reports the choice through the
 * result code instead of through an Intent. The camera row and its divider line appear only when
 * the package manager reports a camera feature. Tapping camera finishes with FROM_CRAMER and photo
 * with FROM_PHOTO; any other click finishes without setting a result, so the caller receives the
 * default RESULT_CANCELED.
 */
package com.lorrilio.view.act;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorrilio.view.R;

public class ChoosePhotoAct extends FragmentActivity implements View.OnClickListener{

	private TextView cramera_tv ;
	private TextView photo_tv;
	private TextView cancel_tv;
	public static final int CHOOSE_PHOTO=0x22;
	public static final int FROM_CRAMER=0xbb;
	public static final int FROM_PHOTO=0xaa;
	
	public static void LaunchActForResult(Fragment context, int requestCode) {
		Intent intent = new Intent(context.getActivity(), ChoosePhotoAct.class);
		context.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choose_photo);
		cramera_tv = ( TextView ) findViewById(R.id.cramera_tv);
		photo_tv = ( TextView ) findViewById(R.id.photo_tv);
		cancel_tv = ( TextView ) findViewById(R.id.cancel_tv);
		cramera_tv.setOnClickListener(this);
		photo_tv.setOnClickListener(this);
		cancel_tv.setOnClickListener(this);
		
		if(isCarameAvailable()){
			findViewById(R.id.line_v).setVisibility(View.VISIBLE);
			cramera_tv.setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.line_v).setVisibility(View.GONE);
			cramera_tv.setVisibility(View.GONE);
		}
		// Full width, height wrapped to the rows, and pinned to the bottom edge of the screen.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cramera_tv) {
			// The choice is carried by the result code itself, so callers compare resultCode with
			// these constants and get no data Intent.
			setResult(FROM_CRAMER);
		} else if (id == R.id.photo_tv) {
			setResult(FROM_PHOTO);
		}
		finish();
	}
	
	@SuppressWarnings("deprecation")
	private boolean isCarameAvailable(){
		return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
}
