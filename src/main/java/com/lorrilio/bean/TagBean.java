/*
 * Serializable tag bean, empty or copied from a TypeChooseEnum constant.
 */
package com.lorrilio.bean;

import java.io.Serializable;

public class TagBean implements Serializable {
    public TagBean() {

    }

    /**
     * Copies the four values of the constant, so later changes to this bean's isSelected leave the
     * shared enum constant untouched.
     */
    public TagBean(TypeChooseEnum typeChooseEnum) {
        this.tagDesc = typeChooseEnum.tagDesc;
        this.tag = typeChooseEnum.tag;
        this.type = typeChooseEnum.type;
        this.isSelected = typeChooseEnum.isSelected;
    }

    public String tagDesc;
    public String tag;
    public String type;
    public boolean isSelected;
}
