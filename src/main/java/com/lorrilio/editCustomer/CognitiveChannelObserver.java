/*
 * Handles the reply listing cognitive channels for CognitiveChannelActivity. Top-level entries
 * with showType "1" go into the left adapter, and one entry's children go into the right adapter.
 * The right side follows the entry whose id equals the activity's selectedEntity.pId, and
 * otherwise the first left entry. Loading is hidden on both success and error.
 */
package com.lorrilio.editCustomer;

import com.lorrilio.bean.SourceBean;
import com.lorrilio.net.NetMaybeObservable;

import java.util.ArrayList;

class CognitiveChannelObserver extends NetMaybeObservable<SourceBean> {
    private final CognitiveChannelActivity activity;
    CognitiveChannelObserver(CognitiveChannelActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(SourceBean sourceBean) {
        activity.hideLoading();
        if(sourceBean.getCOGNITION()!=null){
            for (SourceBean.Source source : sourceBean.getCOGNITION()) {
                if("1".equals(source.getShowType())){
                    // Appends rather than replaces, so the left list keeps whatever it already
                    // held.
                    activity.leftAdapter.datArrayList.add(source);
                }
            }
        }

        activity.leftAdapter.notifyDataSetChanged();
        if(!activity.leftAdapter.datArrayList.isEmpty()) {
            // This is the default when no entry matches pId: the children of the first left entry,
            // which may be null.
            ArrayList<SourceBean.Source> cognitions = activity.leftAdapter.datArrayList.get(0).getChildren();
            for (SourceBean.Source source : activity.leftAdapter.datArrayList) {
                if (source.getId().equals(activity.selectedEntity.pId)) {
                    cognitions = source.getChildren();
                    // A matched entry with no children is shown on the right by itself. For
                    // example, if pId matches B and B has an empty child list, the right side
                    // shows [B].
                    if (cognitions == null || cognitions.isEmpty()) {
                        cognitions = new ArrayList<>();
                        cognitions.add(source);
                    }
                    break;
                }

            }

            // Reached only when no entry matched and the first entry's children are null; that
            // first entry is then shown by itself.
            if (cognitions == null) {
                cognitions = new ArrayList<>();
                cognitions.add(activity.leftAdapter.datArrayList.get(0));
            }
            // Only children with showType "1" reach the right list. A parent wrapped at the
            // earlier step always passes, because it was already filtered on the left.
            for (SourceBean.Source cognition : cognitions) {
                if ("1".equals(cognition.getShowType())) {
                    activity.rightAdapter.datArrayList.add(cognition);
                }
            }
            activity.rightAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.hideLoading();
    }
}
