/*
 * Starts the conversation screen whenever this receiver gets a broadcast.
 */
package com.lorrilio.view.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrilio.view.act.IMConversationActivity;

/**
 * Opens the IM conversation list when the new-message notification is tapped.
 */
public class IMReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = new Intent(context, IMConversationActivity.class);
        // A receiver's context is not an activity, so a new task is required; CLEAR_TOP reuses an
        // open conversation screen and closes screens above it.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(open);
    }
}
