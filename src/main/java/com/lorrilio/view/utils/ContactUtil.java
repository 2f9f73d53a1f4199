/*
 * Reads every phone number in the device's contacts with its display name, and inserts a new
 * contact with one mobile number as a single batch. Both go through the ContentResolver, so the
 * contacts read or write permission must be held for the matching call.
 */
package com.lorrilio.view.utils;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.lorrilio.bean.ContactsInfo;

import java.util.ArrayList;

/**
 * Reads the phone's contacts and writes new ones into it.
 */
public class ContactUtil {

    /**
     * Every contact phone number, with the contact's name; blanks inside numbers are dropped.
     */
    public static ArrayList<ContactsInfo> getContacts(Context context) {
        ArrayList<ContactsInfo> infos = new ArrayList<ContactsInfo>();
        // Rows are sorted by display name; the projection fixes column 0 as the name and column 1
        // as the number, which the loop reads by index.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        // A null cursor yields an empty list rather than an error.
        if (cursor == null) {
            return infos;
        }
        try {
            while (cursor.moveToNext()) {
                String phone = cursor.getString(1);
                // Rows without a number are skipped.
                if (TextUtils.isEmpty(phone)) {
                    continue;
                }
                // Whitespace and hyphens are removed, e.g. "12 34-56" becomes "123456".
                infos.add(new ContactsInfo(cursor.getString(0), phone.replaceAll("[\\s-]", "")));
            }
        } finally {
            // Closed in finally so an exception while reading still releases the cursor.
            cursor.close();
        }
        return infos;
    }

    /**
     * Adds a contact with one mobile number to the phone's address book. A failed write is only
     * printed.
     */
    public static void addContacts(Context context, String name, String phone) {
        // Three operations applied together: the raw contact, then its name row and its number
        // row.
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Null account type and name create a contact stored only on the device.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        // Back reference 0 takes the raw contact id from the result of the first operation, so
        // that insert must stay first in the list.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
