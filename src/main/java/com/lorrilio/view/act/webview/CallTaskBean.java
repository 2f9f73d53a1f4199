/*
 * Holds one call request parsed from an H5 page. It has a top-level phone and, for the reporting
 * cases, task and customer details in data. It has only getters, and nothing here sets its fields.
 */
package com.lorrilio.view.act.webview;

/**
 * A call an H5 page asks for: report 1 = a call task (its data is reported afterwards), 2 = a
 * call followed by a follow-up record of the customer in data, other = a plain call to phone.
 */
public class CallTaskBean {
    /**
     * report picks the case. Because it is an int, a missing value reads as 0, which counts as a
     * plain call.
     */
    private int report;
    private String phone;
    /**
     * data stays null when the page sends none, so callers check it before reading task or
     * customer fields.
     */
    private DataBean data;

    public int getReport() {
        return report;
    }

    public String getPhone() {
        return phone;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The task and customer details, all kept as strings, ids included.
     */
    public static class DataBean {
        private String taskId;
        private String phone;
        private String dialingPhone;
        private String name;
        private String customerId;

        public String getTaskId() {
            return taskId;
        }

        public String getPhone() {
            return phone;
        }

        public String getDialingPhone() {
            return dialingPhone;
        }

        public String getName() {
            return name;
        }

        public String getCustomerId() {
            return customerId;
        }
    }
}
