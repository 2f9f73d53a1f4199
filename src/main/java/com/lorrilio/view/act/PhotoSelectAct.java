/*
 * Shows the camera album's photos in a grid and lets the user mark one, or up to the "num" extra.
 * It then returns the chosen file path as the "result" extra. Selection lives in each PhotoData's
 * select flag inside album, with chooseNum and, in single mode, curPosition tracking it; the
 * adapter is refreshed after each accepted tap. The left title button opens MyPhotoAlbumAct to
 * pick another album, and onActivityResult swaps in the new or reloaded album and clears both
 * counters.
 */
package com.lorrilio.view.act;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrilio.bean.PhotoAlbumData;
import com.lorrilio.bean.PhotoData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.view.R;
import com.lorrilio.view.adapter.PhotoAdapter;
import com.lorrilio.view.base.BaseFragAct;
import com.lorrilio.view.utils.MediaStoreUtil;

public class PhotoSelectAct extends BaseFragAct {
    private GridView gv;
    private PhotoAlbumData album;
    private PhotoAdapter adapter;
    private int chooseNum = 0;
    /**
     * Defaults to 1, which puts the click handler in single-choice mode.
     */
    private int needNum = 1;
    /**
     * Index of the selected photo in single mode, -1 when none.
     */
    private int curPosition = -1;
    private TextView btn_submit;

    @Override
    protected int contentView() {
        return R.layout.act_select_photo;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (getIntent() != null) {
            needNum = getIntent().getIntExtra("num", 1);
            if (album == null) {
                album = MediaStoreUtil.getCarmerAlbumData(this);
            }
            initTitleBar("<其他相册", "选择照片", "确定");
            initView();
        }
    }

    private void initView() {
        gv = (GridView) findViewById(R.id.gv_photo);
        // Color 0 is fully transparent, hiding the grid's default press highlight.
        gv.setSelector(new ColorDrawable(0));
        adapter = new PhotoAdapter(this, album);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(gvItemClickListener);
        btn_submit = (TextView) findViewById(R.id.right_tv);
    }

    private AdapterView.OnItemClickListener gvItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (needNum == 1) {
                // Single mode: the first tap selects, tapping the selected photo clears it, and
                // tapping another photo moves the mark there, so at most one flag is set.
                if (curPosition < 0) {
                    album.bitList.get(position).select = true;
                    curPosition = position;
                    chooseNum++;

                } else {
                    if (album.bitList.get(position).select) {
                        curPosition = -1;
                        album.bitList.get(position).select = false;
                        chooseNum--;

                    } else {
                        album.bitList.get(position).select = true;
                        album.bitList.get(curPosition).select = false;
                        curPosition = position;
                        chooseNum++;

                    }

                }

            } else {
                if (album.bitList.get(position).select) {
                    album.bitList.get(position).select = false;
                    chooseNum--;

                } else {
                    // Multi mode: with needNum 3 and three photos marked, a fourth tap only shows
                    // the toast and returns without refreshing the grid.
                    if (chooseNum >= needNum) {
                        ExceptionHandler.toastException(view.getContext(), "共需选择" + needNum
                                + "张照片");
                        return;
                    }
                    album.bitList.get(position).select = true;
                    chooseNum++;
                }
                // Only multi mode updates the button label with the running count.
                btn_submit.setText("确定选择 (" + chooseNum + ")");
            }

            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK reply carrying "album" replaces the whole data set, so the selection
        // counters are reset with it.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                album = (PhotoAlbumData) data.getSerializableExtra("album");
                curPosition = -1;
                chooseNum = 0;
                adapter.setData(album);
                adapter.notifyDataSetChanged();

            }

        } else if (resultCode == 1) {
            // resultCode 1 with "gocamera" true reloads the camera album from the media store
            // instead.
            if (data != null && data.getBooleanExtra("gocamera", false)) {
                album = MediaStoreUtil.getCarmerAlbumData(this);
                curPosition = -1;
                chooseNum = 0;
                adapter.setData(album);
                adapter.notifyDataSetChanged();

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_tv) {
            // Request code 0; onActivityResult decides by resultCode only.
            startActivityForResult(new Intent(this, MyPhotoAlbumAct.class), 0);

        } else if (id == R.id.right_tv) {
            if (chooseNum > 0) {
                // Only the first photo with select set is returned, in album order, even when
                // several are marked.
                for (PhotoData temp : album.bitList) {
                    if (temp.select) {
                        Intent i = new Intent();
                        i.putExtra("result", temp.path);
                        setResult(RESULT_OK, i);
                        finish();
                        break;

                    }
                }

            } else {
                Toast.makeText(v.getContext(), "未选择图片", Toast.LENGTH_SHORT).show();

            }
        }
    }

}
