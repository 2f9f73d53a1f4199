/*
 * Describes a stage and its buildings and provides static helpers for building a filter from them.
 * buildFilterList puts a synthetic all-stages entry from generateAllStageBuild ahead of the given
 * stages. convertStageBuildList2LinkedItemList then turns such a list into a two-level LinkedItem
 * tree for LinkedListPopupWindow, with stage names on the first level and building names on the
 * second.
 */
package com.lorrilio.bean.house;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.aldemex.libutils.ListUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.view.popup.LinkedListPopupWindow;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StageBuild {
    public static final String DEFAULT_STAGE_ID = "";
    /**
     * 全部
     */
    public static final String DEFAULT_STAGE_NAME = App.getInstance().getString(R.string.tv_stage_all);

    public String stageId;
    public String stageName;
    public ArrayList<Build> buildingList;

    public class Build {
        public String buildingId;
        public String buildingName;
        public String parenProStructureId;
    }

    @NonNull
    public static List<StageBuild> buildFilterList(@Nullable List<StageBuild> filterList) {
        List<StageBuild> list = new ArrayList<>();
        list.add(generateAllStageBuild());
        if (filterList != null) {
            list.addAll(filterList);
        }
        return list;
    }

    @NonNull
    public static StageBuild generateAllStageBuild() {
        StageBuild stageBuild = new StageBuild();
        stageBuild.stageId = DEFAULT_STAGE_ID;
        stageBuild.stageName = DEFAULT_STAGE_NAME;
        stageBuild.buildingList = new ArrayList<>();
        return stageBuild;
    }

    @NonNull
    public static List<LinkedListPopupWindow.LinkedItem> convertStageBuildList2LinkedItemList(List<StageBuild> list) {
        List<LinkedListPopupWindow.LinkedItem> tempList = new LinkedList<>();
        if (!ListUtils.isEmpty(list))
            for (int j = 0; j < list.size(); j++) {
                LinkedListPopupWindow.LinkedItem linkedItem = new LinkedListPopupWindow.LinkedItem();
                StageBuild stageBuild = list.get(j);
                linkedItem.name = stageBuild.stageName;
                ArrayList<Build> buildList = stageBuild.buildingList;
                List<LinkedListPopupWindow.LinkedItem> linkedSubList = new LinkedList<>();
                if (!ListUtils.isEmpty(buildList)) {
                    for (int k = 0; k < buildList.size(); k++) {
                        LinkedListPopupWindow.LinkedItem subItem = new LinkedListPopupWindow.LinkedItem();
                        subItem.name = buildList.get(k).buildingName;
                        linkedSubList.add(subItem);
                    }
                }
                linkedItem.subList = linkedSubList;
                tempList.add(linkedItem);
            }
        return tempList;
    }
}
