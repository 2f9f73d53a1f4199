/*
 * Has setters only and no getters; no code in this class reads the values back.
 */
package com.lorrilio.bean;

import java.util.List;
import java.util.Map;

/**
 * Body of adding a customer and of editing one: the consultant, the project, the customer's phone,
 * one entry per project (proCode, impression, housingType) and the customer's profile fields.
 */
public class AddCusRequestBean {
    private String consultantPhone;
    private String currentProCode;
    private String phone;
    /**
     * Each map is one project entry; the wildcard accepts any list of string-keyed maps, such as a
     * List<HashMap<String, Object>>.
     */
    private List<? extends Map<String, ?>> products;
    /**
     * Profile fields as text, every value a string.
     */
    private Map<String, String> customerInfo;

    public void setConsultantPhone(String consultantPhone) {
        this.consultantPhone = consultantPhone;
    }

    public void setCurrentProCode(String currentProCode) {
        this.currentProCode = currentProCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProducts(List<? extends Map<String, ?>> products) {
        this.products = products;
    }

    public void setCustomerInfo(Map<String, String> customerInfo) {
        this.customerInfo = customerInfo;
    }
}
