/*
 * Binds a ranking list into rows. setList supplies the ranked entries, and setCount supplies the
 * gap count that getView reads only when binding row 0. Ranks 1 to 3 are drawn as background icons
 * and other ranks as text. Row 0 gets a highlight name colour and, when the gap is not zero,
 * different agent-name strings plus a visible count. The last row swaps the short divider for the
 * line_iv one.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.bean.AchieveRankResult;
import com.lorrilio.view.R;
import com.lorrilio.view.utils.OtherUtils;

import java.util.ArrayList;

public class AchieveRankAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<AchieveRankResult.RunkInfo> lists;
    /**
     * Zero means row 0 shows the ordinary agent text with no count.
     */
    private int toFirstCount;  // 到第一名差的个数

    public AchieveRankAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(ArrayList<AchieveRankResult.RunkInfo> list) {
        this.lists = list;
    }

    /**
     * 设置差个数
     * @param count
     */
    public void setCount(int count){
        // The value is only read when row 0 is next bound, so the caller must refresh the list for
        // a change to show.
        toFirstCount = count;
    }

    @Override
    public int getCount() {
        return OtherUtils.listSize(lists);
    }

    @Override
    public AchieveRankResult.RunkInfo getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_achieve_rank,null);
            holder.runkTv = (TextView) convertView.findViewById(R.id.rank_tv);
            holder.headIv = (ImageView) convertView.findViewById(R.id.head_iv);
            holder.nameTv = (TextView)convertView.findViewById(R.id.name_tv);
            holder.agentNameTv = (TextView)convertView.findViewById(R.id.agent_name_tv);
            holder.agentLineV = convertView.findViewById(R.id.agent_line_v);
            holder.agentCountTv = (TextView) convertView.findViewById(R.id.count_tv);
            holder.numberTv = (TextView)convertView.findViewById(R.id.number_tv);
            holder.lineV = convertView.findViewById(R.id.line_v);
            holder.lineAllV = convertView.findViewById(R.id.line_iv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        AchieveRankResult.RunkInfo rank = lists.get(position);

        if (rank != null) {
            // rankNum is compared as a string. For "1" to "3" the text is cleared and an icon set
            // as the background. Other ranks clear the background with resource 0, so a recycled
            // top-three row loses its icon.
            if ("1".equals(rank.rankNum)){
                holder.runkTv.setText("");
                holder.runkTv.setBackgroundResource(R.drawable.icon_first);
            } else if ("2".equals(rank.rankNum)) {
                holder.runkTv.setText("");
                holder.runkTv.setBackgroundResource(R.drawable.icon_second);
            } else if ("3".equals(rank.rankNum)) {
                holder.runkTv.setText("");
                holder.runkTv.setBackgroundResource(R.drawable.icon_third);
            } else {
                holder.runkTv.setBackgroundResource(0);
                holder.runkTv.setText(rank.rankNum);
            }

            holder.headIv.setImageResource(R.drawable.icon_contact_default);
            holder.nameTv.setText(rank.salesName);
            // Row 0 is highlighted whatever its rankNum. With toFirstCount 0, it differs from
            // other rows only in name colour. Otherwise it uses the _self strings and shows the
            // count; for example, 3 is formatted into rank_agent_name_self_count.
            if (position == 0) {
                if (toFirstCount == 0){
                    holder.agentNameTv.setText(mContext.getResources().getString(R.string.rank_agent_name, rank.agentName));
                    holder.agentCountTv.setText("");
                    holder.agentLineV.setVisibility(View.INVISIBLE);
                    holder.agentCountTv.setVisibility(View.INVISIBLE);
                } else {
                    holder.agentNameTv.setText(mContext.getResources().getString(R.string.rank_agent_name_self, rank.agentName));
                    holder.agentCountTv.setText(mContext.getResources().getString(R.string.rank_agent_name_self_count, toFirstCount));
                    holder.agentLineV.setVisibility(View.VISIBLE);
                    holder.agentCountTv.setVisibility(View.VISIBLE);
                }

                holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.color_e60012));
            } else {
                // Every view changed in the row-0 branch is reset here, because a recycled row may
                // have been bound at position 0.
                holder.agentNameTv.setText(mContext.getResources().getString(R.string.rank_agent_name, rank.agentName));
                holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                holder.agentCountTv.setText("");
                holder.agentLineV.setVisibility(View.INVISIBLE);
                holder.agentCountTv.setVisibility(View.INVISIBLE);
            }
            // The final row hides the short divider and shows line_iv instead, and all other rows
            // do the reverse, so recycled rows always get both set.
            if (position == getCount() - 1) {
                holder.lineV.setVisibility(View.GONE);
                holder.lineAllV.setVisibility(View.VISIBLE);
            } else {
                holder.lineV.setVisibility(View.VISIBLE);
                holder.lineAllV.setVisibility(View.GONE);
            }
            // Concatenating with an empty string turns cnt into text, so setText never receives an
            // int that TextView would read as a resource id.
            holder.numberTv.setText(""+rank.cnt);
        }

        return convertView;
    }

    class ViewHolder {
        TextView runkTv;
        ImageView headIv;
        TextView nameTv;
        TextView agentNameTv;
        View agentLineV;
        TextView agentCountTv;
        TextView numberTv;
        View lineV;
        View lineAllV;
    }
}
