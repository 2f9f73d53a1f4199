/*
 * Shows Tags as toggleable text chips whose selected state is each item's isTopLine flag. Item 0
 * acts as an exclusive option against all the others. Tapping a chip flips its flag, applies the
 * exclusion rule and refreshes the whole list. A name string can also be set; it is stored along
 * with its parts split on "、".
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorrilio.bean.Tags;
import com.aldemex.framework.recycleview.CommonAdapter;
import com.aldemex.framework.recycleview.ViewHolder;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.List;

public class TestSelerStateAdapter extends CommonAdapter<Tags> {
    private String[] names;

    public String getName() {
        return name;
    }

    /**
     * For example, "a、b" gives names {"a","b"} and "a" gives {"a"}. An empty or null name leaves
     * names as it was but still refreshes the list.
     */
    public void setName(String name) {
        this.name = name;
        if (!TextUtils.isEmpty(name)) {
            if (name.contains("、")) {
                names = name.split("、");
            } else {
                names = new String[]{name};
            }
        }
        notifyDataSetChanged();
    }

    private String name;

    public TestSelerStateAdapter(Context context, int layoutId, List<Tags> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(final ViewHolder holder, final Tags listBean) {
        // The selected state is reapplied from the flag on every bind, so recycled chips match
        // their item.
        if (listBean.isTopLine) {
            holder.<TextView>getView(R.id.text_tex).setSelected(true);
        } else {
            holder.<TextView>getView(R.id.text_tex).setSelected(false);
        }
        holder.<TextView>getView(R.id.text_tex).setText(listBean.key);
        holder.getView(R.id.text_tex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the position checks so that the rules below see the
                // new value.
                listBean.isTopLine = !listBean.isTopLine;
                // Turning item 0 on clears all the others. Turning it off changes nothing else.
                if (holder.getPosition() == 0) {
                    // selecting the first item clears all the others
                    if (mDatas.get(holder.getPosition()).isTopLine) {
                        for (int i = 1; i < mDatas.size(); i++) {
                            mDatas.get(i).isTopLine = false;
                        }
                    }
                    notifyDataSetChanged();
                } else {

                    // Tapping any item other than item 0, whether turning it on or off, clears
                    // item 0.
                    if (mDatas.get(0).isTopLine) {
                        mDatas.get(0).isTopLine = false;
                    }

                    notifyDataSetChanged();
                }
            }
        });
    }
}
