/*
 * Holds a contact's name and phone number as plain public fields.
 */
package com.lorrilio.bean;

public class Contacts {
    public String name;
    public String phone;
}
