/*
 * Filter options grouped by name prefix, each with a label, tag, type code and selection flag.
 * Every constant here uses the same string for tag and type, and the 全部 options use "" for both.
 */
package com.lorrilio.bean;

public enum TypeChooseEnum {

    recommend_customers_all("全部", "", "", false),
    recommend_customers_one("推荐中", "1", "1", false),
    recommend_customers_two("到访", "3", "3", false),
    recommend_customers_three("认筹", "4", "4", false),
    recommend_customers_four("认购", "5", "5", false),
    recommend_customers_five("签约", "6", "6", false),
    recommend_customers_six("回款", "7", "7", false),

    CstRecommendPrd_all("全部", "", "", false),


    visit_all("全部", "", "", false),
    visit_no("未到访", "1", "1", false),
    visit_new("新客到访", "3", "3", false),
    visit_old("老客到访", "4", "4", false),


    recommend_all("全部", "", "", false),
    recomd_today("今日", "6", "6", false),
    recomd_thisWeek("本周", "1", "1", false),
    recomd_thisMoth("本月", "7", "7", false);

    /**
     * Fields are public and non-final, so changing isSelected on a constant affects every user of
     * that constant; TagBean copies the values into its own instance.
     */
    public String tagDesc;
    public String tag;
    public String type;
    public boolean isSelected;

    TypeChooseEnum(String tagDesc, String tag, String type, boolean isSelected) {
        this.tagDesc = tagDesc;
        this.tag = tag;
        this.type = type;
        this.isSelected = isSelected;
    }
}
