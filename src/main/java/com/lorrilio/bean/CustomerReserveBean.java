/*
 * Response wrapper holding a list of appointment entries, each with text, a time string and an
 * integer flag.
 */
package com.lorrilio.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerReserveBean {

    public ArrayList<CustomerReserveData> data;
    public class CustomerReserveData implements Serializable {
        public String appointContext;
        public String appointTime;
        public int cusAppointFlag;
    }
}
