/*
 * A dialog fragment that shows a title and a message, with one button that dismisses it. Both
 * texts come in through the constructors and are saved in onSaveInstanceState, then read back in
 * onCreate. This is needed because a recreated fragment is built through the no-argument
 * constructor, which leaves both texts null.
 */
package com.lorrilio.view.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrilio.view.R;

/**
 * Tells the outcome of importing, exporting or starring customers, with one button to close.
 */
@SuppressLint("ValidFragment")
public class CustomerCollectionDialog extends DialogFragment implements View.OnClickListener {

    private String title;
    private String content;

    /**
     * The constructor used when the fragment is recreated; the texts are then filled in from the
     * saved state in onCreate.
     */
    public CustomerCollectionDialog() {
        this(null, null);
    }

    /**
     * Under the default title "提示".
     */
    public CustomerCollectionDialog(String content) {
        this(null, content);
    }

    public CustomerCollectionDialog(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the window's own title bar, so only the layout's title view shows.
        setStyle(STYLE_NO_TITLE, 0);
        // Set only on recreation, where the saved values replace the nulls left by the no-argument
        // constructor.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("content", content);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_customer_collection, container, false);
        ((TextView) rootView.findViewById(R.id.collection_title_tv)).setText(TextUtils.isEmpty(title) ? "提示" : title);
        ((TextView) rootView.findViewById(R.id.collection_content_tv)).setText(content);
        rootView.findViewById(R.id.collection_ok_tv).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Dismissing with state loss allowed keeps the tap from throwing when the activity's state
        // has already been saved.
        dismissAllowingStateLoss();
    }
}
