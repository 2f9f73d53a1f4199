/*
 * Lazily created singleton that holds weak references to the activities added to it, so a finished
 * activity can still be garbage-collected. Stale entries are pruned each time a new activity is
 * added.
 */
package com.aldemex.framework.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that have been created. Weak references, so a finished activity is not held.
 */
public class ActivityManagerUtil {

    private static ActivityManagerUtil sInstance;
    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();

    public static synchronized ActivityManagerUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityManagerUtil();
        }
        return sInstance;
    }

    /**
     * Walks backward so that each remove(i) shifts only entries that have already been checked.
     */
    public synchronized void addActivity(Activity activity) {
        // Entries whose activity has been collected are dropped on the way.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (mActivities.get(i).get() == null) {
                mActivities.remove(i);
            }
        }
        // There is no duplicate check, so adding the same activity twice stores two references.
        mActivities.add(new WeakReference<>(activity));
    }
}
