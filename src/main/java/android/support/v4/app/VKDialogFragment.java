/*
 * Shows the dialog by adding this fragment in a transaction committed with state loss allowed. It
 * sets mShownByMe and mDismissed, the state DialogFragment's own show() keeps, so a later dismiss
 * treats the fragment as shown.
 */
package android.support.v4.app;

/**
 * Base of the project's dialog fragments. Showing commits allowing state loss, so a dialog shown
 * after the activity saved its state does not throw. It lives in this package to set the
 * DialogFragment state that show() keeps.
 */
public class VKDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        // A second show before the first transaction runs would add the fragment twice.
        if (mShownByMe && !mDismissed) {
            return;
        }
        mDismissed = false;
        mShownByMe = true;
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
