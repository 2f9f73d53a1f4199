package com.aldemex.framework.util.smslisten;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

/**
 * Watches the SMS store for messages this phone sends.
 * <ul>
 * <li>A new outgoing message (queued or sent) gives message 1010 with its date (ms, as text) as obj.</li>
 * <li>{@link #checkSendSmssValidate(Set)} looks those dates up: each message that has really been
 * sent gives message 1000 with a Bundle holding its "phone" (address), and its date leaves the set.</li>
 * </ul>
 */
public class SmsObserverUtil {

    public static final int MSG_SMS_SENT = 1000;
    public static final int MSG_SMS_OUTGOING = 1010;

    private static final Uri SMS_URI = Uri.parse("content://sms");
    /** Telephony.Sms.MESSAGE_TYPE_SENT, _OUTBOX, _QUEUED */
    private static final int TYPE_SENT = 2;
    private static final int TYPE_OUTBOX = 4;
    private static final int TYPE_QUEUED = 6;

    private final Context mContext;
    private final Handler mHandler;
    private long mLastDate;

    private final ContentObserver mObserver;

    public SmsObserverUtil(Context context, Handler handler) {
        mContext = context.getApplicationContext();
        mHandler = handler;
        // Passing the handler makes onChange run on that handler's thread, the same thread that
        // receives the messages.
        mObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                onSmsChange();
            }
        };
    }

    public void register() {
        mContext.getContentResolver().registerContentObserver(SMS_URI, true, mObserver);
    }

    public void unRegister() {
        mContext.getContentResolver().unregisterContentObserver(mObserver);
    }

    private void onSmsChange() {
        // Rows come newest first (date DESC), so moveToFirst gives the most recent outgoing
        // message of any of the three types.
        Cursor cursor = query("type IN (?,?,?)",
                new String[]{String.valueOf(TYPE_SENT), String.valueOf(TYPE_OUTBOX), String.valueOf(TYPE_QUEUED)});
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                long date = cursor.getLong(cursor.getColumnIndex("date"));
                // The store changes several times for one message (queued, outbox, sent).
                if (date != mLastDate) {
                    mLastDate = date;
                    // The date is sent as a String, so a caller keeping a Set<Long> must parse it
                    // back.
                    mHandler.obtainMessage(MSG_SMS_OUTGOING, String.valueOf(date)).sendToTarget();
                }
            }
        } finally {
            cursor.close();
        }
    }

    public void checkSendSmssValidate(Set<Long> sendDates) {
        Iterator<Long> iterator = sendDates.iterator();
        while (iterator.hasNext()) {
            // Unboxes the Long, so a null element in the set throws NullPointerException.
            long date = iterator.next();
            // Matches the exact millisecond date and the sent type only, so a message still queued
            // or in the outbox is not counted yet.
            Cursor cursor = query("date = ? AND type = ?", new String[]{String.valueOf(date), String.valueOf(TYPE_SENT)});
            if (cursor == null) {
                continue;
            }
            try {
                if (cursor.moveToFirst()) {
                    // Removing through the iterator avoids ConcurrentModificationException. A date
                    // that has not been sent yet stays in the set for a later check.
                    iterator.remove();
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", cursor.getString(cursor.getColumnIndex("address")));
                    mHandler.obtainMessage(MSG_SMS_SENT, bundle).sendToTarget();
                }
            } finally {
                cursor.close();
            }
        }
    }

    private Cursor query(String selection, String[] args) {
        try {
            return mContext.getContentResolver().query(SMS_URI, new String[]{"address", "date", "type"},
                    selection, args, "date DESC");
        } catch (SecurityException e) {
            // READ_SMS not granted
            return null;
        }
    }
}
