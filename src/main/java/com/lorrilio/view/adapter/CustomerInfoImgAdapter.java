/*
 * Shows a four-column grid of images whose data lives in the static list returned by
 * ImagePicker.getmDataList(), so the adapter keeps no list of its own. The constructor works out
 * one square cell size, which is used both for each cell's layout and as the decode size passed to
 * ImageLoader. getView binds each position, sends image taps to an optional OnItemClickListener,
 * and copies the ImagePicker singleton's selection state into a checkbox. The checkbox listener is
 * removed before that state is restored and added back afterwards, so only user toggles call
 * addSelectedImageItem or deleteSelectedImageItem.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorrilio.view.DisplayImageOptionsCfg;
import com.lorrilio.view.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.aldemex.framework.model.OssImgInfo;
import com.aldemex.framework.util.DensityUtil;
import com.aldemex.framework.util.StringUtil;
import com.aldemex.framework.widget.ImagePicker;
import com.aldemex.framework.widget.SuperCheckBox;

import java.util.List;

/**
 * 客户详情界面，图片列表的适配器
 */
public class CustomerInfoImgAdapter extends BaseAdapter {

    Context mContext;

    /**
     * When true, position 0 reports view type 0. getView still inflates the same layout for both
     * types.
     */
    private boolean shouldShowCamera;

    /**
     * One set of display options shared by every load, taken from the config singleton with a
     * SimpleBitmapDisplayer.
     */
    private DisplayImageOptions options = DisplayImageOptionsCfg.getInstance().getOptions(new SimpleBitmapDisplayer());
    private AdapterView.OnItemClickListener onItemClickListener;
    private ImagePicker imagePicker;
    private static final int COLUMN_SUMS = 4;

    /**
     * Side length in pixels of each square cell. It is set once in the constructor, so a later
     * change in screen width is not picked up.
     */
    private int mItemImgWidth = 0;

    public CustomerInfoImgAdapter(Context ctx, List<OssImgInfo> images) {
        imagePicker = ImagePicker.getInstance();
        // For example, with a screen width of 1080, margin_dp_13 = 39px and margin_dp_3 = 9px:
        // (1080 - 78 - 27) / 4 = 243. Integer division drops any remainder.
        mContext = ctx;
        // 图片宽度 = （屏幕布局宽度 - (2边留出的空白边距) - item间留出的边距）/显示个数
        mItemImgWidth = (DensityUtil.getScreenWidth()
                - ctx.getResources().getDimensionPixelOffset(R.dimen.margin_dp_13) * 2
                - ctx.getResources().getDimensionPixelOffset(R.dimen.margin_dp_3) * (COLUMN_SUMS - 1)
        ) / COLUMN_SUMS;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 and 1), because ListView keeps one
        // recycle pool per type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first cell can be type 0, and only while the camera flag is set.
        return shouldShowCamera() && position == 0 ? 0 : 1;
    }

    public boolean shouldShowCamera() {
        return shouldShowCamera;
    }

    /**
     * 判断是否需要多选
     * @return true 多选 false 单选
     */
    public boolean showSelectMult() {
        // Select mode 1 means multi-select. Any other mode hides every checkbox in getView.
        return imagePicker.getSelectMode() == 1;
    }

    public void setShouldShowCamera(boolean shouldShowCamera) {
        this.shouldShowCamera = shouldShowCamera;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public int getCount() {
        // Reads the shared static list on each call, so whoever changes that list must call
        // notifyDataSetChanged on this adapter.
        return ImagePicker.getmDataList().size();
    }

    @Override
    public Object getItem(int position) {
        return ImagePicker.getmDataList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_customer_info_img_item, parent, false);
            holder = initViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }

        // 图片的点击事件
        final OssImgInfo imgInfo = (OssImgInfo) getItem(position);
        // The position is stored on the view, so a click reads the value from the latest bind even
        // after the view has been recycled.
        holder.mIVImg.setTag(R.id.object, imgInfo);
        holder.mIVImg.setTag(R.id.position, position);
        holder.mIVImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getOnItemClickListener() != null) {
                    // The position is parsed back from its tag and passed as both position and id,
                    // with a null AdapterView.
                    int p = Integer.parseInt(v.getTag(R.id.position).toString());
                    getOnItemClickListener().onItemClick(null, holder.mIVImg, p, p);
                }
            }
        });

        // Requests a bitmap of mItemImgWidth × mItemImgWidth, so images are decoded at cell size
        // rather than full size.
        ImageLoader.getInstance().displayImage(imgInfo.getUrl(),
                new ImageViewAware(holder.mIVImg),
                options,
                new ImageSize(mItemImgWidth, mItemImgWidth),
                null,
                null);

        // 控制checkbox的显示
        if(showSelectMult() && !StringUtil.isEmpty(imgInfo.getOssKey())) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
        }
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Detach first: otherwise setChecked on a recycled view would fire the listener left over
        // from the previous position and add or remove the wrong item in the picker.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        // Selection is looked up by both position and OssImgInfo. The image view's selected state
        // mirrors the checkbox so its drawable state matches.
        if(imagePicker.isSelect(position, imgInfo)) {
            holder.mCheckBox.setChecked(true);
            holder.mIVImg.setSelected(true);
        } else {
            holder.mCheckBox.setChecked(false);
            holder.mIVImg.setSelected(false);
        }

        // 修改checkbox的监听事件
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    imagePicker.addSelectedImageItem(position, imgInfo);
                } else {
                    imagePicker.deleteSelectedImageItem(position, imgInfo);
                }
            }
        });

        return convertView;
    }

    @NonNull
    private Holder initViewHolder(View convertView) {
        Holder holder = new Holder();
        holder.mIVImg = (ImageView)convertView.findViewById(R.id.iv_img);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.mIVImg.getLayoutParams();
        // Makes the cell square. The cast requires the image's parent in the item layout to be a
        // RelativeLayout.
        params.height = params.width = mItemImgWidth;
        params.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_dp_10);
        holder.mIVImg.setLayoutParams(params);
        holder.mCheckBox = (SuperCheckBox)convertView.findViewById(R.id.iv_thumb_check);
        return holder;
    }

    /**
     * Built once per inflated view and stored as its tag, so recycled views skip findViewById.
     */
    class Holder {
        /** 用于展示当前图片 */
        ImageView mIVImg;
        /** 当前item的选中状态 */
        SuperCheckBox mCheckBox;
    }
}
