/*
 * Read-only; both type fields are text, so check them with "1".equals(...) rather than as numbers.
 */
package com.lorrilio.bean;

/**
 * A quick follow-up phrase: quickFollowType "1" = common, "2" = contact; contentType "1" marks
 * the built-in ones.
 */
public class QuickBean {
    private String id;
    /**
     * The phrase text itself.
     */
    private String content;
    private String contentType;
    private String quickFollowType;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getQuickFollowType() {
        return quickFollowType;
    }
}
