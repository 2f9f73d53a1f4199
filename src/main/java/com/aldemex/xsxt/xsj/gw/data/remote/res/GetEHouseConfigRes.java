/*
 * Project online house-viewing configuration, read from JSON by Gson, plus rules that decide which
 * house entry points to show. Three int flags (viewing, selecting and selection room) count as on
 * only when they equal 1, and any other value counts as off. showSeeHouse and showSelectHouse each
 * combine the selection-room flag with caller-supplied state. The two-argument showQualification
 * fills in this object's own viewing and selecting flags and is true when either entry would show.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import android.support.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 根据项目 code 查询项目线上看房 配置
 */

public class GetEHouseConfigRes {

    /**
     * The IntDef annotations are kept in source only, so Gson can still store any int in these
     * fields and the helpers treat anything but 1 as closed.
     */
    @IntDef({SEE_HOUSE_CONFIG_OPEN, SEE_HOUSE_CONFIG_CLOSE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SeeHouseConfig {
    }

    public static final int SEE_HOUSE_CONFIG_OPEN = 1;
    public static final int SEE_HOUSE_CONFIG_CLOSE = 0;

    @IntDef({SELECTION_ROOM_OPEN, SELECTION_ROOM_CLOSE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectionRoom {
    }

    public static final int SELECTION_ROOM_OPEN = 1;
    public static final int SELECTION_ROOM_CLOSE = 0;

    @IntDef({SELECT_HOUSE_CONFIG_OPEN, SELECT_HOUSE_CONFIG_CLOSE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectHouseConfig {
    }

    public static final int SELECT_HOUSE_CONFIG_OPEN = 1;
    public static final int SELECT_HOUSE_CONFIG_CLOSE = 0;

    /**
     * Read from the JSON key seeHouseFlag; seeHouseIsOpen compares it with SEE_HOUSE_CONFIG_OPEN.
     */
    @SeeHouseConfig
    @SerializedName("seeHouseFlag")
    public int seeHouseConfig;

    @SelectHouseConfig
    @SerializedName("selectHouseFlag")
    public int selectHouseConfig;

    @SelectionRoom
    @SerializedName("selectionRoom")
    public int selectionRoom;

    @SerializedName("proCode")
    public String proCode;

    @SerializedName("custId")
    public String customerId;

    // 置业顾问ID
    @SerializedName("consultantId")
    public String consultantId;

    public boolean seeHouseIsOpen() {
        return seeHouseConfig == SEE_HOUSE_CONFIG_OPEN;
    }

    public boolean selectHouseIsOpen() {
        return selectHouseConfig == SELECT_HOUSE_CONFIG_OPEN;
    }

    /**
     * Does not read seeHouseConfig itself: it shows only when the selection room is open, the
     * caller has no e-house and the passed select flag is off.
     */
    public boolean showSeeHouse(boolean isHasEHouse, boolean selectHouseIsOpen) {
        return selectionRoomIsOpen() && !isHasEHouse && !selectHouseIsOpen;
    }

    /**
     * Needs all four conditions: selection room open, package select room, no e-house and the
     * passed viewing flag on.
     */
    public boolean showSelectHouse(boolean isPackageSelectRoom, boolean isHasEHouse, boolean seeHouseIsOpen) {
        return selectionRoomIsOpen() && isPackageSelectRoom && !isHasEHouse && seeHouseIsOpen;
    }

    /**
     * Example: selectionRoom 1, seeHouse 1, selectHouse 0, no e-house, not a package room gives
     * showSeeHouse true, so the result is true; with selectHouse 1 both branches are false.
     */
    public boolean showQualification(boolean isPackageSelectRoom, boolean isHasEHouse) {
        return showQualification(isPackageSelectRoom, isHasEHouse, seeHouseIsOpen(), selectHouseIsOpen());
    }

    public boolean showQualification(boolean isPackageSelectRoom, boolean isHasEHouse, boolean seeHouseIsOpen, boolean selectHouseIsOpen) {
        return showSeeHouse(isHasEHouse, selectHouseIsOpen) || showSelectHouse(isPackageSelectRoom, isHasEHouse, seeHouseIsOpen);
    }

    private boolean selectionRoomIsOpen() {
        return selectionRoom == SELECTION_ROOM_OPEN;
    }
}
