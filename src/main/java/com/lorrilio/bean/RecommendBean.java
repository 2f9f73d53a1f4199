/*
 * A read-only pair; proCode identifies the project, and name is only its shown title.
 */
package com.lorrilio.bean;

/**
 * A project customers were recommended to.
 */
public class RecommendBean {
    private String proCode;
    private String name;

    public String getProCode() {
        return proCode;
    }

    public String getName() {
        return name;
    }
}
