/*
 * Two-pane picker for an acknowledgement channel. The left list holds top-level channels; the
 * right list holds the children of the tapped one. Both panes use ChannelAdapter, which highlights
 * the row whose id equals its selectedId, so a SelectedEntity passed in the intent marks a row in
 * each pane. Tapping a right-hand row fills selectedEntity and returns it as the activity result.
 * The source list request is answered through CognitiveChannelObserver, which is given this
 * activity.
 */
package com.lorrilio.editCustomer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.lorrilio.bean.SourceBean;
import com.lorrilio.view.base.ConsultantBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * 选认知途径：左边一级途径，右边其下的具体途径；选中后带 "selectedEntity" 返回。
 */
public class CognitiveChannelActivity extends ConsultantBaseActivity {

    /**
     * 选中的认知途径：一级途径 id、具体途径 id 和名称
     */
    public static class SelectedEntity implements Parcelable {
        public String pId;
        public String childId;
        public String name;

        public SelectedEntity() {
        }

        /**
         * Reads the fields in the same order writeToParcel writes them: pId, childId, name.
         * Changing one order without the other swaps the values.
         */
        protected SelectedEntity(Parcel in) {
            pId = in.readString();
            childId = in.readString();
            name = in.readString();
        }

        public String getName() {
            return name;
        }

        public String getChildId() {
            return childId;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pId);
            dest.writeString(childId);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * CREATOR lets getParcelableExtra rebuild the entity from an intent.
         */
        public static final Creator<SelectedEntity> CREATOR = new Creator<SelectedEntity>() {
            @Override
            public SelectedEntity createFromParcel(Parcel in) {
                return new SelectedEntity(in);
            }

            @Override
            public SelectedEntity[] newArray(int size) {
                return new SelectedEntity[size];
            }
        };
    }

    /**
     * The list and selection are filled directly by the activity, which must then call
     * notifyDataSetChanged.
     */
    class ChannelAdapter extends BaseAdapter {
        ArrayList<SourceBean.Source> datArrayList = new ArrayList<>();
        String selectedId;

        @Override
        public int getCount() {
            return datArrayList.size();
        }

        @Override
        public SourceBean.Source getItem(int position) {
            return datArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every call sets both text and color. Otherwise a reused
            // row could keep the selected color.
            TextView view = (TextView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
            view.setText(getItem(position).getName());
            // Objects.equals accepts a null selectedId or a null id without throwing.
            boolean selected = Objects.equals(selectedId, getItem(position).getId());
            view.setTextColor(selected ? Color.parseColor("#3A7BF6") : Color.parseColor("#333333"));
            return view;
        }
    }

    ChannelAdapter leftAdapter;
    ChannelAdapter rightAdapter;
    SelectedEntity selectedEntity;

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_cognitive_channel;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitleBar(true, "认知途径");
        // The caller may pass the current choice. Without it an empty entity is used, and no row
        // is highlighted.
        selectedEntity = getIntent().getParcelableExtra("selectedEntity");
        if (selectedEntity == null) {
            selectedEntity = new SelectedEntity();
        }
        leftAdapter = new ChannelAdapter();
        // Both panes are seeded from the incoming choice, so it is highlighted once data arrives.
        leftAdapter.selectedId = selectedEntity.pId;
        rightAdapter = new ChannelAdapter();
        rightAdapter.selectedId = selectedEntity.childId;
        ListView leftList = (ListView) findViewById(R.id.lv_left);
        ListView rightList = (ListView) findViewById(R.id.lv_right);
        leftList.setAdapter(leftAdapter);
        rightList.setAdapter(rightAdapter);
        leftList.setOnItemClickListener((parent, view, position, id) -> {
            SourceBean.Source channel = leftAdapter.getItem(position);
            leftAdapter.selectedId = channel.getId();
            leftAdapter.notifyDataSetChanged();
            // The right pane is rebuilt on each left tap. A channel without children lists itself,
            // so it can still be picked as the final choice.
            rightAdapter.datArrayList.clear();
            ArrayList<SourceBean.Source> children = channel.getChildren();
            if (children == null || children.isEmpty()) {
                rightAdapter.datArrayList.add(channel);
            } else {
                for (SourceBean.Source child : children) {
                    // Only children whose show type is "1" are listed.
                    if ("1".equals(child.getShowType())) {
                        rightAdapter.datArrayList.add(child);
                    }
                }
            }
            rightAdapter.notifyDataSetChanged();
        });
        rightList.setOnItemClickListener((parent, view, position, id) -> {
            SourceBean.Source cognition = rightAdapter.getItem(position);
            // If no left row was tapped and none came in preselected, the first left channel's id
            // is used. If the left list is also empty, pId stays null.
            selectedEntity.pId = leftAdapter.selectedId == null && !leftAdapter.datArrayList.isEmpty()
                    ? leftAdapter.getItem(0).getId() : leftAdapter.selectedId;
            selectedEntity.childId = cognition.getId();
            selectedEntity.name = cognition.getName();
            Intent data = new Intent();
            // The result uses the key the choice is read from, so a caller can pass the result
            // back in next time.
            data.putExtra("selectedEntity", selectedEntity);
            setResult(RESULT_OK, data);
            finish();
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("prodCode", App.getInstance().getAccount().pro_code);
        showLoading();
        netApi.getSourceList(params)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new CognitiveChannelObserver(this));
    }
}
