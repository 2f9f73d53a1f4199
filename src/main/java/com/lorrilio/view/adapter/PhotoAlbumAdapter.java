/*
 * Fills a grid with one cell per album from a list handed in at construction and never replaced.
 * Each cell shows the image at the first entry of the album's photo list through GlideUtils, along
 * with the album name and the photo count. The cover is sized once, when the cell is first
 * inflated.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.libutils.ScreenUtils;
import com.lorrilio.bean.PhotoAlbumData;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.R;
import com.lorrilio.view.utils.OtherUtils;

import java.util.List;

/**
 * Grid of the device's albums: each shows its newest photo, its name and how many photos it has.
 */
public class PhotoAlbumAdapter extends BaseAdapter {

    /**
     * Held by reference, so the owner's changes show after the owner calls notifyDataSetChanged.
     */
    private final List<PhotoAlbumData> albums;
    private final Context context;

    public PhotoAlbumAdapter(List<PhotoAlbumData> albums, Context context) {
        this.albums = albums;
        this.context = context;
    }

    @Override
    public int getCount() {
        return OtherUtils.listSize(albums);
    }

    @Override
    public PhotoAlbumData getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when none can be reused, and its holder is stored in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_photo_album, null);
            holder = new ViewHolder();
            holder.album_cover_iv = (ImageView) convertView.findViewById(R.id.album_cover_iv);
            holder.album_name_tv = (TextView) convertView.findViewById(R.id.album_name_tv);
            holder.album_count_tv = (TextView) convertView.findViewById(R.id.album_count_tv);
            ViewGroup.LayoutParams lp = holder.album_cover_iv.getLayoutParams();
            // Square cover a third of the app screen width wide, so a 1080px screen gives 360 by
            // 360. This is set only on first inflate, because the params travel with the reused
            // view.
            lp.width = lp.height = ScreenUtils.getAppScreenWidth() / 3;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhotoAlbumData album = getItem(position);
        holder.album_name_tv.setText(album.name);
        // The count is the size of the photo list. String.valueOf keeps setText from reading the
        // int as a resource id.
        holder.album_count_tv.setText(String.valueOf(OtherUtils.listSize(album.getAlbumPhotos())));
        // A cover is loaded only when the album has photos, using the path of the first entry.
        if (!OtherUtils.isListEmpty(album.getAlbumPhotos())) {
            GlideUtils.loadImageView(context, holder.album_cover_iv, album.getAlbumPhotos().get(0).path);
        }
        return convertView;
    }

    /**
     * Cached in the cell's tag so that reuse skips findViewById.
     */
    class ViewHolder {
        ImageView album_cover_iv;
        TextView album_name_tv;
        TextView album_count_tv;
    }
}
