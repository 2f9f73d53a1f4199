/*
 * Shows the current consultant's saved search keywords as tappable tags and lets a host screen add
 * new ones. On initView the fragment requests the keyword list for the account's consultantId. A
 * non-empty result reveals the title and the tag layout and builds a tag adapter; an empty one
 * hides both. Tapping a tag forwards its string to the optional OnTagClickListener. addKeywords
 * posts a new keyword and, on success, reloads the list so the tags follow the server's state.
 * Both requests are bound to the fragment lifecycle through AutoDisposeUtils.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.ListUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.AddKeywordsReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.KeywordsReq;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class SearchCustomerKeywordFragment extends ConsultantBaseFragment {

    /**
     * Callback a host implements to receive the text of a tapped tag; while none is set, taps are
     * ignored.
     */
    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    @BindView(R.id.tv_title)
    TextView mTitleTextView;
    @BindView(R.id.tag_flow_layout)
    TagFlowLayout mTagFlowLayout;
    @Nullable
    private OnTagClickListener mOnTagClickListener;

    public void setOnTagClickListener(@Nullable OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public static SearchCustomerKeywordFragment newInstance() {
        Bundle args = new Bundle();
        SearchCustomerKeywordFragment fragment = new SearchCustomerKeywordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        loadData();
    }

    /**
     * Sends scene "0" together with the consultant id, the same pair addKeywords sends, so reads
     * and additions address the same keyword set.
     */
    private void loadData() {
        KeywordsReq req = new KeywordsReq();
        req.userId = App.getInstance().getAccount().consultantId;
        req.scene = "0";
        netApi.getKeywords(req).as(AutoDisposeUtils.bindLifecycle(this)).subscribe(new NetMaybeObservable<List<String>>() {


            @Override
            public void onSuccess(final List<String> list) {
                // Both views are toggled on every response, so a list that comes back empty hides
                // the section again instead of leaving old tags visible.
                boolean isEmpty = ListUtils.isEmpty(list);
                mTitleTextView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                mTagFlowLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                if (!isEmpty) {
                    initTagFlowLayout(list);
                }
            }


            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the views keep whatever state the last successful load
                // left them in.
                super.onError(e);
                e.printStackTrace();
            }
        });

    }

    private void initTagFlowLayout(final List<String> list) {
        mTagFlowLayout.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.view_tag,
                        mTagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
        // The position indexes the same list the adapter was built from, so the string handed out
        // matches the tag shown at that spot.
        mTagFlowLayout.setOnTagClickListener((view, position, parent) -> {
            if (mOnTagClickListener != null) {
                String s = list.get(position);
                mOnTagClickListener.onTagClick(s);
            }
            return false;
        });
    }

    /**
     * On success the list is fetched again through loadData rather than updated locally, so the
     * shown tags and their order come from the server response.
     */
    public void addKeywords(String keywords) {
        AddKeywordsReq req = new AddKeywordsReq();
        req.keywords = keywords;
        req.scene = "0";
        req.userId = App.getInstance().getAccount().consultantId;
        netApi.addKeywords(req).as(AutoDisposeUtils.bindLifecycle(this)).subscribe(new NetMaybeObservable<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                loadData();
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
            }
        });
    }


    @Override
    protected int contentView() {
        return R.layout.fragment_search_customer_keyword;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }
}
