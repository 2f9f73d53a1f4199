/*
 * Renders each ProWillUserGroup as an icon, label and value row. convert branches on the group's
 * type. For type 0, the group's name picks the icon, a fixed label and a unit suffix. Types 1 to 3
 * use one fixed icon and label per type, whatever the name holds. All drawing goes through
 * setView, which writes the same three views; a group that matches no case writes nothing to the
 * row.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.bean.ProWillUserGroup;
import com.aldemex.framework.R;
import com.aldemex.framework.recycleview.CommonAdapter;
import com.aldemex.framework.recycleview.ViewHolder;

import java.util.List;

public class HouseAdapter extends CommonAdapter<ProWillUserGroup> {


    public HouseAdapter(Context context, int layoutId, List<ProWillUserGroup> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, ProWillUserGroup group) {
        // type selects the row kind; a value outside 0 to 3 matches no case, and nothing is set.
        switch (group.type) {
            case 0:
                // Each of the checks below compares name against a different key, so at most one
                // of them fires for a type 0 group. A null or empty name fires none.
                if (!TextUtils.isEmpty(group.name)) {
                    if (TextUtils.equals(group.name, "houseArea")) {
                        // Area values append a square-metre unit to cnt, so cnt "89.5" shows as
                        // "89.5m²". An empty cnt shows an empty string rather than a bare unit,
                        // and the same rule holds for every key below.
                        setView(holder, mContext.getResources().getDrawable(R.drawable.ic_jianzhumianji), "建筑面积", TextUtils.isEmpty(group.cnt) ? "" : group.cnt + "m\u00B2");
                    }
                }
                if (!TextUtils.isEmpty(group.name)) {
                    if (TextUtils.equals(group.name, "roomArea")) {
                        setView(holder, mContext.getResources().getDrawable(R.drawable.ic_taoneimianji), "套内面积", TextUtils.isEmpty(group.cnt) ? "" : group.cnt + "m\u00B2");
                    }
                }
                if (!TextUtils.isEmpty(group.name)) {
                    if (TextUtils.equals(group.name, "staUnitPriceWithTax")) {
                        // Unit prices append the currency-per-square-metre suffix, while the two
                        // total-price keys below append only the currency sign.
                        setView(holder, mContext.getResources().getDrawable(R.drawable.ic_beiandanjia), "备案单价", TextUtils.isEmpty(group.cnt) ? "" : group.cnt + "元/m\u00B2");
                    }
                }
                if (!TextUtils.isEmpty(group.name)) {
                    if (TextUtils.equals(group.name, "staPriceWithTax")) {
                        setView(holder, mContext.getResources().getDrawable(R.drawable.ic_beianzongjia), "备案表价", TextUtils.isEmpty(group.cnt) ? "" : group.cnt + "元");
                    }
                }
                if (!TextUtils.isEmpty(group.name)) {
                    if (TextUtils.equals(group.name, "dealPriceWithTax")) {
                        setView(holder, mContext.getResources().getDrawable(R.drawable.ic_chengjiaozongjia), "成交总价", TextUtils.isEmpty(group.cnt) ? "" : group.cnt + "元");
                    }
                }
                if (!TextUtils.isEmpty(group.name)) {
                    if (TextUtils.equals(group.name, "dealUnitWithTax")) {
                        setView(holder, mContext.getResources().getDrawable(R.drawable.ic_chengjiaodanjia), "成交单价", TextUtils.isEmpty(group.cnt) ? "" : group.cnt + "元/m\u00B2");
                    }
                }

                // All three date keys share one icon and show cnt unchanged, with no unit.
                if (!TextUtils.isEmpty(group.name)) {
                    if (TextUtils.equals(group.name, "moneyBackTime")) {
                        setView(holder, mContext.getResources().getDrawable(R.drawable.ic_rengouriqi), "回款时间", TextUtils.isEmpty(group.cnt) ? "" : group.cnt);
                    }
                }
                if (!TextUtils.isEmpty(group.name)) {
                    if (TextUtils.equals(group.name, "orderTime")) {
                        setView(holder, mContext.getResources().getDrawable(R.drawable.ic_rengouriqi), "认购时间", TextUtils.isEmpty(group.cnt) ? "" : group.cnt);
                    }
                }
                if (!TextUtils.isEmpty(group.name)) {
                    if (TextUtils.equals(group.name, "signedTime")) {
                        setView(holder, mContext.getResources().getDrawable(R.drawable.ic_rengouriqi), "签约时间", !TextUtils.isEmpty(group.cnt) ? group.cnt : "");
                    }
                }
                break;
            case 1:  //推荐人
                // For types 1 to 3 the name only has to be non-empty; its content is never
                // compared, and the label comes from the type alone.
                if (!TextUtils.isEmpty(group.name)) {
                    setView(holder, mContext.getResources().getDrawable(R.drawable.ic_tuijianren), "推荐人", !TextUtils.isEmpty(group.cnt) ? group.cnt : "");
                }
                break;
            case 2: //顾问信息
                if (!TextUtils.isEmpty(group.name)) {
                    setView(holder, mContext.getResources().getDrawable(R.drawable.ic_guwenxinxi), "顾问信息", !TextUtils.isEmpty(group.cnt) ? group.cnt : "");
                }
                break;
            case 3: //客户信息
                if (!TextUtils.isEmpty(group.name)) {
                    setView(holder, mContext.getResources().getDrawable(R.drawable.ic_kehuxinxi), "客户信息", !TextUtils.isEmpty(group.cnt) ? group.cnt : "");
                }
                break;
        }
    }

    /**
     * The imported R belongs to the framework and supplies the drawables used in convert; the view
     * ids here are read from the app's own R by its full name.
     */
    private void setView(ViewHolder holder, Drawable img, String name, String value) {
        ((ImageView) holder.getView(com.aldemex.xsxt.xsj.gw.R.id.left_img)).setImageDrawable(img);
        ((TextView) holder.getView(com.aldemex.xsxt.xsj.gw.R.id.name_tex)).setText(name);
        ((TextView) holder.getView(com.aldemex.xsxt.xsj.gw.R.id.value_tex)).setText(value);
    }

}
