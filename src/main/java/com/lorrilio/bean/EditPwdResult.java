/*
 * Result of a password change request, carrying only its success flag.
 */
package com.lorrilio.bean;

import java.io.Serializable;

public class EditPwdResult implements Serializable {
    public boolean success;
}
