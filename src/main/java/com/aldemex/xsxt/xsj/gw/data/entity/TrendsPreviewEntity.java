/*
 * Bundles the type, scene, online flag, starting index and item list that are handed to a preview
 * screen.
 */
package com.aldemex.xsxt.xsj.gw.data.entity;

import java.util.List;

/**
 * 用于传递信息并调起预览界面
 */
public class TrendsPreviewEntity {

    /**
     * 类型
     */
    public int type;

    /**
     * 场景
     */
    public int sence;

    public boolean isOnline;

    /**
     * 查看第几个，默认第一个
     */
    public int index;

    /**
     * 列表
     */
    public List<String> list;
}
