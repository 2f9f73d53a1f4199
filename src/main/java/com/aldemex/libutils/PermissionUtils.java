/*
 * Collects Android permissions from group names, then requests those not yet granted through a
 * fragment with no view, added to the top activity. The builder methods fill the permission list
 * and the callback. request filters out granted permissions, answers at once when none are left,
 * and otherwise hands the rest to RequestFragment. The fragment asks the system in onCreate,
 * removes itself when the answer arrives and reports a single granted-or-denied result to the
 * callback.
 */
package com.aldemex.libutils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for permission groups on the top activity, through a fragment without a view that takes the
 * answer. PermissionUtils.permission(group).callback(callback).request().
 */
public final class PermissionUtils {

    private static final int REQUEST_CODE = 0x5a5;

    /**
     * Kept in the order the groups list them, without duplicates.
     */
    private final List<String> mPermissions = new ArrayList<>();
    /**
     * May stay null; every call site checks it.
     */
    private SimpleCallback mCallback;

    private PermissionUtils(String... groups) {
        for (String group : groups) {
            // Unknown group names are taken as single permission names; see getPermissions.
            for (String permission : getPermissions(group)) {
                // Overlapping groups, such as STORAGE given twice, add each permission once.
                if (!mPermissions.contains(permission)) {
                    mPermissions.add(permission);
                }
            }
        }
    }

    public static PermissionUtils permission(String... groups) {
        return new PermissionUtils(groups);
    }

    public PermissionUtils callback(SimpleCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Calls onGranted at once when everything is granted already, otherwise asks; with no
     * FragmentActivity on top nothing can be asked and onDenied is called.
     */
    public void request() {
        final List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (mCallback != null) mCallback.onGranted();
            return;
        }
        Activity top = ActivityUtils.getTopActivity();
        // After the activity's state is saved, commitNow would throw, so that case is reported as
        // denied too.
        if (!(top instanceof FragmentActivity) || ((FragmentActivity) top).getSupportFragmentManager().isStateSaved()) {
            if (mCallback != null) mCallback.onDenied();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // Only the denied permissions are asked for; the ones already granted need no dialog.
        fragment.mPermissions = denied.toArray(new String[0]);
        // Both fields are set before the commit, because commitNow runs the fragment's onCreate,
        // which reads them, before returning.
        fragment.mCallback = mCallback;
        ((FragmentActivity) top).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void launchAppDetailsSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + Utils.getApp().getPackageName()));
        // Needed because the application context, not an activity, starts the settings page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }

    /**
     * Expands the groups handled here into their permissions; for example, the MICROPHONE group
     * gives only RECORD_AUDIO.
     */
    private static String[] getPermissions(String group) {
        switch (group) {
            case "android.permission-group.STORAGE":
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case "android.permission-group.PHONE":
                return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
            case "android.permission-group.SMS":
                return new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS};
            case "android.permission-group.MICROPHONE":
                return new String[]{Manifest.permission.RECORD_AUDIO};
            default:
                return new String[]{group};
        }
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    public static class RequestFragment extends Fragment {
        /**
         * Set by request before the fragment is added. These are plain fields, not arguments, so a
         * fragment the system re-creates has them null.
         */
        String[] mPermissions;
        SimpleCallback mCallback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPermissions == null) {
                // Re-created by the system without a request: nothing to ask.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The fragment's own requestPermissions routes the answer to
            // onRequestPermissionsResult below.
            requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            // An empty result, as after an interrupted request, counts as denied. One refusal
            // fails the whole request: results {GRANTED, DENIED} give denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // Removed whatever the answer. The loss-tolerant commit still goes through if the
            // activity's state has been saved.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (mCallback != null) {
                if (granted) {
                    mCallback.onGranted();
                } else {
                    mCallback.onDenied();
                }
            }
        }
    }
}
