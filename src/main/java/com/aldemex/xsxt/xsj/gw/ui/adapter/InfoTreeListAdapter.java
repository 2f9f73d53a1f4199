/*
 * Shows a two-level expandable list: parent rows (type 1) hold a title, and child rows (type 2)
 * show key/value pairs. onItemClick toggles a parent through the base adapter's expand and
 * collapse, but only when the item has an indicator. configItemUI saves the title view's original
 * layout params and drawables in its tag, so a recycled view that was shrunk into a spacer can be
 * restored.
 */
package com.aldemex.xsxt.xsj.gw.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.libutils.SizeUtils;
import com.aldemex.libutils.StringUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.entity.InfoTreeListEntity;

/**
 * <p>
 * 可展开树形列表Adapter
 * <p>
 */
public class InfoTreeListAdapter extends BaseMultiItemQuickAdapter<InfoTreeListEntity, BaseViewHolder> {

    public InfoTreeListAdapter() {
        // Starts with no data; the list is supplied later through the base adapter.
        super(null);
        addItemType(1, R.layout.item_info_tree_list_title);
        addItemType(2, R.layout.item_info_tree_list_subitem);
    }

    public void onItemClick(int position) {
        // position is an index into the data. The header count is added because expand and
        // collapse take adapter positions.
        InfoTreeListEntity Entity = getData().get(position);
        if (Entity != null && Entity.showIndicator) {
            if (Entity.isParent()) {
                if (Entity.isExpanded()) {
                    this.collapse(position + getHeaderLayoutCount(), true, false);
                } else {
                    this.expand(position + getHeaderLayoutCount(), true, false);
                }
            }
            // The full refresh re-binds titles, so each title's selected state follows its new
            // expansion state.
            notifyDataSetChanged();
        }
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, InfoTreeListEntity item) {
        if (item.isParent()) {
            helper.setText(R.id.tv_title, item.title);
            TextView textView = helper.getView(R.id.tv_title);
            // The selected state reflects expansion, letting a state-based indicator drawable
            // change with it.
            textView.setSelected(item.isExpanded());

            configItemUI(item,textView);

        } else {
            helper.setText(R.id.tv_key, item.key);
            // A null value is shown as the "unknown" string.
            helper.setText(R.id.tv_value, StringUtils.getNonNullValue(item.value,
                    mContext.getString(R.string.unknown)));
        }
    }

    /**
     * 设置title之类UI样式属性
     * @param item 列表项
     * @param textView 标题控件
     */
    private void configItemUI(InfoTreeListEntity item,TextView textView){
        // The tag holds [LayoutParams, Drawable[4]], captured on the first bind. Later binds reuse
        // this snapshot instead of the view's current, possibly altered, values.
        Object[] original = (Object[]) textView.getTag();
        if (original == null) {
            original = new Object[]{textView.getLayoutParams(), textView.getCompoundDrawables()};
            textView.setTag(original);
        }

        if (item.showTitle) {
            textView.setLayoutParams((ViewGroup.LayoutParams) original[0]);
            Drawable[] drawables = (Drawable[]) original[1];
            //不显示指示器时去掉小图标
            if(!item.showIndicator){
                textView.setCompoundDrawables(null, null, null, null);
            } else {
                textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            }
        } else {
            //显示一定距离的空白间隔
            textView.setLayoutParams(new ViewGroup.LayoutParams(0, SizeUtils.dp2px(16)));
        }
    }

}
