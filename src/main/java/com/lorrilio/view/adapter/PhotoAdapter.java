/*
 * Shows the photos of a PhotoAlbumData in a grid, each as a square thumbnail with a selection
 * mark. The album is read on every call, so after setData swaps it, later calls see the new album.
 * setData does not notify the widget itself.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorrilio.bean.PhotoAlbumData;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.utils.OtherUtils;
import com.aldemex.libutils.ScreenUtils;
import com.aldemex.xsxt.xsj.gw.R;

public class PhotoAdapter extends BaseAdapter {
    private Context context;
    private PhotoAlbumData album;

    public PhotoAdapter(Context context, PhotoAlbumData album) {
        this.context = context;
        this.album = album;
    }

    public void setData(PhotoAlbumData album) {
        this.album = album;
    }

    @Override
    public int getCount() {
        return OtherUtils.listSize(album.getAlbumPhotos());
    }

    @Override
    public Object getItem(int position) {
        return album.getAlbumPhotos().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_photo_gridview, null);
            holder.photo_img_view = (ImageView) convertView.findViewById(R.id.photo_img_view);
            holder.photo_select = (ImageView) convertView.findViewById(R.id.photo_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An album with no photos returns the inflated view without loading any image.
        if (album != null) {
            if (OtherUtils.isListEmpty(album.getAlbumPhotos())) {
                return convertView;
            }

            ViewGroup.LayoutParams layoutParams = holder.photo_img_view.getLayoutParams();
            // Width and height both use a third of the app screen width, with integer division, so
            // a 1080-pixel-wide screen gives 360 by 360, and 1081 also gives 360.
            layoutParams.height = ScreenUtils.getAppScreenWidth() / 3;
            layoutParams.width= ScreenUtils.getAppScreenWidth() / 3;
            holder.photo_img_view.setLayoutParams(layoutParams);
            GlideUtils.loadImageView(context,holder.photo_img_view,album.getAlbumPhotos().get(position).path);
            // The mark uses INVISIBLE rather than GONE when unselected, so it keeps its layout
            // space and the cell size does not change with selection.
            if (album.getAlbumPhotos().get(position).select) {
                holder.photo_select.setVisibility(View.VISIBLE);
            } else {
                holder.photo_select.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView photo_img_view;
        ImageView photo_select;
    }
}
