/*
 * A centred vertical placeholder that inflates its own layout of an image, a brief text and a
 * detail text, then binds those three views with ButterKnife. It starts out showing a default
 * image and message with an empty detail. Callers change the content through either
 * configEmptyView overload. The resource-id overload resolves both strings and delegates to the
 * CharSequence overload, which does the actual setting.
 */
package com.aldemex.xsxt.xsj.gw.ui.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldemex.xsxt.xsj.gw.R;

public class EmptyView extends LinearLayout {
    public static final int DEFAULT_DRAWABLE_RES = R.drawable.img_record;
    public static final int DEFAULT_MSG_RES = R.string.tv_no_record;

    @BindView(R.id.iv_empty)
    ImageView mEmptyImageView;
    @BindView(R.id.tv_empty_brief)
    TextView mEmptyBriefTextView;
    @BindView(R.id.tv_empty_detail)
    TextView mEmptyDetailTextView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // These match-parent params apply only when the parent adds the view without supplying its
        // own layout params.
        setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.common_empty_view, this);
        // Binding must follow the inflate, because the bound ids exist only in the inflated
        // layout, and the configEmptyView call below needs the fields to be non-null.
        ButterKnife.bind(this);

        configEmptyView(DEFAULT_DRAWABLE_RES, getResources().getString(DEFAULT_MSG_RES), "");
    }

    public void configEmptyView(@DrawableRes int imgResId, @StringRes int briefResId, @StringRes int detailResId) {
        // Both ids must be real string resources, because Resources.getString throws
        // NotFoundException for an unknown id.
        configEmptyView(imgResId, getResources().getString(briefResId), getResources().getString(detailResId));
    }

    public void configEmptyView(@DrawableRes int imgResId, CharSequence brief, CharSequence detail) {
        mEmptyImageView.setImageResource(imgResId);
        mEmptyBriefTextView.setText(brief);
        mEmptyDetailTextView.setText(detail);
    }
}
