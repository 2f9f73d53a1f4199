/*
 * Hosts one list fragment at a time and lets the user switch between the "mine" and "project"
 * onlooker pages from a popup under the title. Index i means the same page in PAGE_TYPES, in
 * mTitles and as the popup item id. All three must therefore stay in step with the onlooker_titles
 * array. Fragments report their totals through onTotalSize, which rewrites the cached title for
 * that page and refreshes the title bar for the page on screen.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.onlooker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.aldemex.xsxt.xsj.gw.R;
import com.lorrilio.view.base.ConsultantBaseActivity;

/**
 * 围观：点标题在“我的围观”“项目围观”间切换，标题带各自总数。
 */
public class OnlookerActivity extends ConsultantBaseActivity implements OnlookersListFragment.OnlookerSizeListener {

    /**
     * 与 onlooker_titles 同序
     */
    private static final int[] PAGE_TYPES = {OnlookersListFragment.PAGE_TYPE_ONLOOKER_MINE,
            OnlookersListFragment.PAGE_TYPE_ONLOOKER_PROJECT};

    @BindView(R.id.iv_title)
    ImageView mArrowImageView;
    /**
     * mTitles is the shown copy that receives the count suffix. mTitlesOrigin holds the plain
     * titles each suffix is built from, so a second total replaces the old count instead of
     * stacking onto it.
     */
    @BindArray(R.array.onlooker_titles)
    String[] mTitles;
    @BindArray(R.array.onlooker_titles)
    String[] mTitlesOrigin;

    private TextView mTitleTextView;
    /**
     * Index of the page on screen. It is used to skip reselecting that page and to choose which
     * title onTotalSize shows.
     */
    private int mCurrentIndex;

    public static void start(Context context) {
        context.startActivity(new Intent(context, OnlookerActivity.class));
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_onlooker;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        showPage(0);
    }

    private void showPage(int index) {
        mCurrentIndex = index;
        mTitleTextView.setText(mTitles[index]);
        // The tag is unique per index. findFragmentByTag returns a fragment the manager still
        // holds under it; otherwise a new fragment is created for that page type.
        String tag = "onlooker" + index;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = OnlookersListFragment.newInstance(PAGE_TYPES[index]);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment, tag).commit();
    }

    @OnClick(R.id.v_title)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() != R.id.v_title) {
            return;
        }
        // The arrow is flipped while the popup is open. The dismiss listener puts it back, and
        // that listener runs whether an item was picked or the popup was cancelled.
        mArrowImageView.setRotation(180);
        PopupMenu popupMenu = new PopupMenu(this, view);
        for (int i = 0; i < mTitles.length; i++) {
            // Each item's id and order are its page index, which the click listener hands straight
            // to showPage.
            popupMenu.getMenu().add(0, i, i, mTitles[i]);
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            // Picking the page already shown does nothing, so its fragment is not replaced.
            if (item.getItemId() != mCurrentIndex) {
                showPage(item.getItemId());
            }
            return true;
        });
        popupMenu.setOnDismissListener(menu -> mArrowImageView.setRotation(0));
        popupMenu.show();
    }

    @Override
    public void onTotalSize(int type, int total) {
        for (int i = 0; i < PAGE_TYPES.length; i++) {
            if (PAGE_TYPES[i] == type) {
                // Example: a total of 12 for PAGE_TYPE_ONLOOKER_PROJECT sets index 1 to the
                // original title followed by (12).
                mTitles[i] = mTitlesOrigin[i] + "(" + total + ")";
            }
        }
        // Only the current page's title is shown. A total for the other page waits in mTitles
        // until showPage switches to it.
        mTitleTextView.setText(mTitles[mCurrentIndex]);
    }
}
