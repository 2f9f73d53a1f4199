/*
 * Models one row of a two-level expandable list for BaseRecyclerViewAdapterHelper: either a title
 * row built from a title and display flags, or a key/value child row. The level decides the row
 * type: -1 marks a parent, which getItemType reports as ITEM_TYPE_TITLE, and any other level
 * yields ITEM_TYPE_SUB_ITEM, so the adapter can pick a layout for each row.
 */
package com.aldemex.xsxt.xsj.gw.data.entity;

import android.support.annotation.IntDef;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InfoTreeListEntity extends AbstractExpandableItem<InfoTreeListEntity> implements MultiItemEntity {

    public static final int ITEM_TYPE_TITLE = 1;
    public static final int ITEM_TYPE_SUB_ITEM = 2;

    @IntDef({ITEM_TYPE_TITLE, ITEM_TYPE_SUB_ITEM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }

    public static final int DEFAULT_LEVEL = -1;
    public static final int DEFAULT_LEVEL_CHILD = 0;

    @Nullable
    public String key;//描述
    @Nullable
    public String value;//值
    @Nullable
    public String title;
    public boolean showTitle = true;
    public boolean showIndicator = true;

    public InfoTreeListEntity(@Nullable String title, boolean showTitle, boolean showIndicator) {
        this.title = title;
        this.showTitle = showTitle;
        this.showIndicator = showIndicator;
    }

    /**
     * Field initializers run before this body, so setting the level to 0 here replaces the default
     * of -1 and the row becomes a sub item.
     */
    public InfoTreeListEntity(@Nullable String key, @Nullable String value) {
        this.key = key;
        this.value = value;
        setLevel(DEFAULT_LEVEL_CHILD);
    }

    private int level = DEFAULT_LEVEL;

    /**
     * Only exactly -1 counts as a parent; a row given level 1 through setLevel still reports as a
     * sub item.
     */
    public boolean isParent() {
        return getLevel() == DEFAULT_LEVEL;
    }

    @Override
    public int getItemType() {
        return isParent() ? ITEM_TYPE_TITLE : ITEM_TYPE_SUB_ITEM;
    }

    @Override
    public int getLevel() {
        return level;
    }

    public void setLevel(@IntRange(from = -1) int level) {
        this.level = level;
    }
}
