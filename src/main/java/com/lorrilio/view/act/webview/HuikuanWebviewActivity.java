/*
 * Shows a web page and answers the page's requests for a picture. The WebChromeClient set in
 * initView keeps the page's callback in mFilePathCallback and calls open. open offers a chooser of
 * the album picker plus a camera intent, and keeps that intent's output address in mCameraUri.
 * onActivityResult hands the page the picked address, the camera's file or null, then clears the
 * callback so each request is answered once.
 */
package com.lorrilio.view.act.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorrilio.view.frg.H5WebViewActivity;
import com.lorrilio.view.utils.PicUtil;

/**
 * 交易管理（回款）网页，extra "url"；页面要图片时（openCamera 或文件选择）打开相册/相机选图交给页面。
 */
public class HuikuanWebviewActivity extends H5WebViewActivity {

    /**
     * Matched in onActivityResult to tell the chooser's result from any other result the base
     * class receives.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 31;

    /**
     * The page's pending file callback: set in onShowFileChooser and cleared once it has received
     * a value.
     */
    @Nullable
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Where the camera writes its photo, as it hands back no data address of its own.
     */
    @Nullable
    private Uri mCameraUri;

    @Override
    protected boolean needJavaScriptFunction() {
        return true;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A request still pending from an earlier call is closed with null before the new
                // one replaces it, so no callback is dropped without a value.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                open();
                // Returning true tells the WebView that this class will deliver the value to
                // filePathCallback itself.
                return true;
            }
        });
    }

    /**
     * 选一张图片（相册或相机）
     */
    public void open() {
        // Posted to the UI thread, so open can be called from any thread before it starts an
        // activity.
        runOnUiThread(() -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            Intent chooser = Intent.createChooser(pick, "选择图片");
            Intent camera = PicUtil.captureIntent(this, PicUtil.getImageSaveName());
            // Read back from the intent PicUtil built and replaced on each open, so it points at
            // this request's file name.
            mCameraUri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // EXTRA_INITIAL_INTENTS puts the camera in the chooser beside the apps that answer the
            // GET_CONTENT image intent.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            startActivityForResult(chooser, REQUEST_CODE_PICK_IMAGE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a result with no pending callback, are left to the base class
        // alone.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && mFilePathCallback != null) {
            // The album hands back the picture's address; the camera none, having written mCameraUri.
            Uri uri = resultCode != Activity.RESULT_OK ? null : data != null && data.getData() != null ? data.getData() : mCameraUri;
            // A cancelled or empty result reaches the page as null, which the WebView takes as no
            // file chosen.
            mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            // Cleared so that a later result cannot answer this request a second time.
            mFilePathCallback = null;
        }
    }
}
