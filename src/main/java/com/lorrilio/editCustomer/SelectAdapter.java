/*
 * Shows one level of a tree of DepictCfgOption entries as a selectable list. setList groups the
 * non-deleted options by parent id, mapping a null parent to ROOTID, and shows the root level;
 * updateNode then moves the visible level to a node's children. A row shows an arrow when its
 * option has children. Its selected look depends on type: type 2 uses depictInfoNew, other types
 * use the select id list, and types 1 and 2 also require isOK.
 */
package com.lorrilio.editCustomer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.bean.Depic.DepictCfgOption;
import com.lorrilio.view.utils.OtherUtils;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class SelectAdapter extends BaseAdapter {
    public static final String ROOTID = "-1";
    private Context mContext;
    private ArrayList<DepictCfgOption> list;
    /**
     * Ids of the selected options, read for every type other than 2; setList replaces the whole
     * list.
     */
    private ArrayList<String> select = new ArrayList<>();
    private boolean isOK;
    private boolean isOKNew;
    /**
     * Maps a depictCfgId to the chosen option id. It is read only when type is 2 and must be
     * non-null then, because getView calls get on it.
     */
    private HashMap<String, String> depictInfoNew;
    private int type;
    /**
     * Maps a parent id to its child options; setList adds to it without clearing.
     */
    private HashMap<String, ArrayList<DepictCfgOption>> nodeHashMap = new HashMap<>();//表的节点hashMapList
    /**
     * The rows that getCount and getItem read; only updateNode replaces them.
     */
    private ArrayList<DepictCfgOption> curShowList = new ArrayList<>();//当前显示的节点
    /**
     * Position of the most recently bound row drawn as selected; it is -1 until such a row is
     * bound and is not reset when a row is drawn unselected.
     */
    private int inPostion=-1;

    private int id;
    public SelectAdapter(Context context) {
        this.mContext = context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isOKNew() {
        return isOKNew;
    }

    public void setOKNew(boolean isOKnew) {
        this.isOKNew = isOKnew;
    }

    public boolean isOK() {
        return isOK;
    }

    public void setOK(boolean isOK) {
        this.isOK = isOK;
    }

    public HashMap<String, String> getDepictInfoNew() {
        return depictInfoNew;
    }

    public void setDepictInfoNew(HashMap<String, String> depictInfoNew) {
        this.depictInfoNew = depictInfoNew;
    }

    public void setList(ArrayList<DepictCfgOption> lists, ArrayList<String> select) {
        this.list = lists;
        this.select = select;
        // Example: A (id "1", parent null) and B (id "2", parent "1") give {"-1": [A], "1": [B]},
        // so the list opens showing A with an arrow.
        for (DepictCfgOption option : lists) {
            if(option.getDeleteFlag() == 1){ //已被删除
                continue;
            }
            if (option.getParentId() == null) {
                // Writes ROOTID into the option itself, so later reads of its parent id return
                // "-1".
                option.setParentId(ROOTID);
            }
            ArrayList<DepictCfgOption> array = nodeHashMap.get(option.getParentId());
            if (array == null) {
                array = new ArrayList<>();
                nodeHashMap.put(option.getParentId(), array);
            }
            array.add(option);
        }

        updateNode(ROOTID);
    }

    private boolean hasNodes(String id) {
        ArrayList<DepictCfgOption> nodes = nodeHashMap.get(id);
        return nodes!=null && !nodes.isEmpty();
    }

    /**
     * 更新显示的节点
     *
     * @param nodeid
     * @return true 子节点存在  false 不存在子节点
     */
    public boolean updateNode(String nodeid) {
        ArrayList<DepictCfgOption> array = nodeHashMap.get(nodeid);

        // For an id with no children, such as "2" in the example above, the visible level stays as
        // it was and false is returned.
        if (array != null && !array.isEmpty()) {
            curShowList.clear();
            curShowList.addAll(array);
            notifyDataSetChanged();
            return true;
        }

        return false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getCount() {
        return OtherUtils.listSize(curShowList);
    }

    @Override
    public DepictCfgOption getItem(int postion) {
        return curShowList.get(postion);
    }

    public int getInPostion() {
        return inPostion;
    }

    public void setInPostion(int inPostion) {
        this.inPostion = inPostion;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_conditions_view, null);
            viewHolder.value_tv = (TextView) view.findViewById(R.id.value_tv);
            viewHolder.choose_img = (ImageView) view.findViewById(R.id.choose_img);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // The right arrow is drawn only when this option's id has children in nodeHashMap.
        boolean hasNodes = hasNodes(getItem(postion).getId());
        viewHolder.value_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, hasNodes?ContextCompat.getDrawable(parent.getContext(), R.drawable.ic_arrow_right):null, null);

        viewHolder.value_tv.setText(getItem(postion).getValue());
        if (type == 2) {
            Log.e("isOK===", isOK + "");
            // The row is selected only when depictInfoNew holds this option's id under its
            // depictCfgId and isOK is true; with isOK false every row draws unselected.
            if (depictInfoNew.get(getItem(postion).getDepictCfgId()) != null && TextUtils.equals(depictInfoNew.get(getItem(postion).getDepictCfgId()), getItem(postion).getId()) && isOK) {
                viewHolder.value_tv.setBackgroundResource(R.drawable.condition_value_bg_sel);
                viewHolder.choose_img.setVisibility(View.VISIBLE);
                inPostion = postion;
                Log.e("id===111", id + "");
            } else {
                // Resets the background and hides the check, so a recycled row that was selected
                // does not keep that look.
                viewHolder.value_tv.setBackgroundResource(R.drawable.condition_value_bg_def);
                viewHolder.choose_img.setVisibility(View.GONE);
                Log.e("id===122", id + "");
            }
        }else if(type == 1){

            // Matches the default branch below, except that every row stays unselected while isOK
            // is false.
            if (select.contains(getItem(postion).getId()) && isOK) {
                viewHolder.value_tv.setBackgroundResource(R.drawable.condition_value_bg_sel);
                viewHolder.choose_img.setVisibility(View.VISIBLE);
                inPostion = postion;
                Log.e("id===1777", id + "");
            } else {
                viewHolder.value_tv.setBackgroundResource(R.drawable.condition_value_bg_def);
                viewHolder.choose_img.setVisibility(View.GONE);
                Log.e("id===188", id + "");
            }

        } else {
            // Every other type ignores isOK and takes selection straight from the select list.
            if (select.contains(getItem(postion).getId())) {
                viewHolder.value_tv.setBackgroundResource(R.drawable.condition_value_bg_sel);
                viewHolder.choose_img.setVisibility(View.VISIBLE);
                inPostion = postion;
                Log.e("id===132", id + "");
            } else {
                viewHolder.value_tv.setBackgroundResource(R.drawable.condition_value_bg_def);
                viewHolder.choose_img.setVisibility(View.GONE);
                Log.e("id===14242", id + "");
            }

        }

        return view;
    }


    class ViewHolder {
        TextView value_tv;
        ImageView choose_img;
    }
}
