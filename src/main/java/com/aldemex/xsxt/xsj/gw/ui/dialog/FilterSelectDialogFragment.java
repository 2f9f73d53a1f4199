/*
 * Shows a bottom-sheet list of filter options and reports the chosen ones to a listener. A caller
 * builds the sheet with newInstance, which packs the title, options, current selection and choice
 * mode into the arguments. beforeInflateView unpacks them into fields before initView builds the
 * adapter over the options list. The adapter and the click handler share
 * mSelectedFilterSelectList: clicks rewrite it, and notifyDataSetChanged makes convert redraw the
 * rows, marking each row whose id matches a selected entry. In single mode a row click reports and
 * closes at once; in multiple mode clicks toggle entries and the ensure button reports the list.
 */
package com.aldemex.xsxt.xsj.gw.ui.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.libui.decoration.SimpleDividerItemDecoration;
import com.aldemex.libutils.ListUtils;
import com.aldemex.libutils.ScreenUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.helper.UIHelper;
import com.aldemex.xsxt.xsj.gw.ui.base.BaseBottomSheetDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

@NBSInstrumented
public class FilterSelectDialogFragment extends BaseBottomSheetDialogFragment {
    /**
     * Marks ints holding FILTER_CHOICE_SINGLE or FILTER_CHOICE_MULTIPLE; with source retention it
     * is gone after compiling.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterChoice {
    }

    /**
     * Single mode reports on the first row click, while multiple mode waits for the ensure button.
     */
    public static final int FILTER_CHOICE_SINGLE = 1;
    public static final int FILTER_CHOICE_MULTIPLE = 2;
    /**
     * Receives the selection; when it is left null, clicks still update the rows and close the
     * sheet but report nothing.
     */
    public OnFilterSelectDialogItemClickListener mOnFilterSelectDialogItemClickListener;
    private String mTitle;
    /**
     * Rows shown by the list; it is passed to the adapter as its data.
     */
    private List<FilterSelect> mFilterSelectList;
    /**
     * Current selection, compared to rows by id only. After a multiple-mode click it is never
     * empty: it holds an entry with a null id (the 'all' choice) when nothing else is chosen.
     */
    @Nullable
    private List<FilterSelect> mSelectedFilterSelectList;
    @FilterChoice
    private int mFilterChoice = FILTER_CHOICE_SINGLE;
    @BindView(R.id.tv_title)
    TextView mTitleTextView;
    @BindView(R.id.btn_ensure)
    Button mEnsureButton;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Nullable
    private FilterSelectDialogAdapter mAdapter;

    public FilterSelectDialogFragment() {
    }

    /**
     * One option row. A null id marks the 'all' option, and count INVALID_COUNT means no count is
     * shown beside the name.
     */
    public static class FilterSelect implements Parcelable {
        public static final int INVALID_COUNT = -1;
        public static final String ID_ALL = null;
        public String id;
        public String name;
        public int count = INVALID_COUNT;

        public FilterSelect() {

        }

        /**
         * Builds the 'all' option: null id, null name and count INVALID_COUNT.
         */
        public static FilterSelect generateAllFilterSelect() {
            FilterSelect filterSelect = new FilterSelect();
            filterSelect.id = ID_ALL;
            return filterSelect;
        }

        /**
         * Collects ids in list order and skips null or empty ones, so a list holding only the
         * 'all' entry gives an empty list. A null or empty input also gives an empty list.
         */
        public static List<String> convertFilterSelect2IdList(List<FilterSelect> filterSelectList) {
            List<String> idList = new ArrayList<>();
            if (!ListUtils.isEmpty(filterSelectList)) {
                for (int i = 0; i < filterSelectList.size(); i++) {
                    String id = filterSelectList.get(i).id;
                    if (!TextUtils.isEmpty(id)) {
                        idList.add(id);
                    }
                }
            }
            return idList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.count);
        }

        protected FilterSelect(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.count = in.readInt();
        }

        public static final Parcelable.Creator<FilterSelect> CREATOR = new Parcelable.Creator<FilterSelect>() {
            @Override
            public FilterSelect createFromParcel(Parcel source) {
                return new FilterSelect(source);
            }

            @Override
            public FilterSelect[] newArray(int size) {
                return new FilterSelect[size];
            }
        };
    }


    @Override
    public boolean canHideable() {
        return false;
    }

    /**
     * Updates the selection for the clicked row; clicks are ignored until initView has created the
     * adapter.
     */
    private void onListItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mAdapter == null) {
            return;
        }
        FilterSelect filterSelect = mAdapter.getItem(position);
        switch (mFilterChoice) {
            case FILTER_CHOICE_SINGLE: {
                // Single mode replaces the whole selection with the clicked row, copied into an
                // ArrayList because singletonList cannot be changed later.
                mSelectedFilterSelectList = new ArrayList<>(Collections.singletonList(filterSelect));
                mAdapter.notifyDataSetChanged();
                // 点击后立即触发选择回调,单选
                if (mOnFilterSelectDialogItemClickListener != null) {
                    mOnFilterSelectDialogItemClickListener.onItemClick(mSelectedFilterSelectList);
                }
                // Closes right after reporting, which is why the ensure button is hidden in this
                // mode.
                dismiss();
                break;
            }
            case FILTER_CHOICE_MULTIPLE: {
                if (mSelectedFilterSelectList == null) {
                    mSelectedFilterSelectList = new ArrayList<>();
                }
                // requireNonNull throws if the adapter returned no item at this position.
                if (!Objects.equals(Objects.requireNonNull(filterSelect).id, FilterSelect.ID_ALL)) {
                    // 选择非全部
                    if (!mSelectedFilterSelectList.isEmpty()) {
                        // Only index 0 is checked for the 'all' entry, since this handler only
                        // ever adds that entry to an empty list.
                        FilterSelect selectAll = mSelectedFilterSelectList.get(0);
                        if (Objects.equals(selectAll.id, FilterSelect.ID_ALL)) {
                            // 排除全部
                            mSelectedFilterSelectList.remove(selectAll);
                        }
                    }
                    // Looks up the row by id rather than by reference, and swaps filterSelect for
                    // the stored object so that remove finds the same instance.
                    boolean alreadySelected = false;
                    for (FilterSelect select : mSelectedFilterSelectList) {
                        if (Objects.equals(select.id, Objects.requireNonNull(filterSelect).id)) {
                            filterSelect = select;
                            alreadySelected = true;
                            break;
                        }
                    }
                    // Example: selection [all], click A gives [A]; click B gives [A, B]; click A
                    // gives [B]; click B empties it and 'all' is added back, giving [all].
                    if (alreadySelected) {
                        // 已选择的一项则进行取消操作
                        mSelectedFilterSelectList.remove(filterSelect);
                    } else {
                        // 未选择的一项则进行选择操作
                        mSelectedFilterSelectList.add(filterSelect);
                    }
                    // 如果是空列表则设置成全部
                    if (ListUtils.isEmpty(mSelectedFilterSelectList)) {
                        mSelectedFilterSelectList.add(FilterSelect.generateAllFilterSelect());
                    }
                } else {
                    // 选择全部
                    mSelectedFilterSelectList = new ArrayList<>(Collections.singletonList(FilterSelect.generateAllFilterSelect()));
                }
                // Redraws every row, because one click can change the marks on several rows, such
                // as clearing 'all' while marking another.
                mAdapter.notifyDataSetChanged();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Single-choice shortcut: wraps the one selected option in an ArrayList, or uses an empty
     * ArrayList for null, so the cast in the main factory holds.
     */
    public static FilterSelectDialogFragment newInstance(@Nullable String title, @Nullable List<FilterSelect> filterSelectList, @Nullable FilterSelect selectedSelect) {
        return newInstance(title, filterSelectList, selectedSelect == null ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(selectedSelect)), FILTER_CHOICE_SINGLE);
    }

    /**
     * Both lists are cast to ArrayList for the Bundle, so callers pass ArrayList instances. An
     * empty selected list leaves the rows scrolled to the top.
     */
    public static FilterSelectDialogFragment newInstance(@Nullable String title, @Nullable List<FilterSelect> filterSelectList, @NonNull List<FilterSelect> selectedFilterSelectList, @FilterChoice int filterChoice) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) filterSelectList);
        bundle.putParcelableArrayList("selectedFilterSelectList", (ArrayList<? extends Parcelable>) selectedFilterSelectList);
        bundle.putInt("filterChoice", filterChoice);
        FilterSelectDialogFragment filterSelectDialogFragment = new FilterSelectDialogFragment();
        filterSelectDialogFragment.setArguments(bundle);
        return filterSelectDialogFragment;
    }

    @Override
    public int getTopOffset() {
        // Multiplies before dividing so that integer math loses little: a 2000 px app screen gives
        // 2 * 2000 / 5 = 800.
        return 2 * ScreenUtils.getAppScreenHeight() / 5;
    }

    @Override
    protected void beforeInflateView() {
        super.beforeInflateView();
        if (getArguments() != null) {
            // A missing title becomes an empty string, not null.
            mTitle = getArguments().getString("title", "");
            mFilterSelectList = getArguments().getParcelableArrayList("list");
            mSelectedFilterSelectList = getArguments().getParcelableArrayList("selectedFilterSelectList");
            mFilterChoice = getArguments().getInt("filterChoice", FILTER_CHOICE_SINGLE);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.common_filter_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleTextView.setText(mTitle);
        // The ensure button only matters in multiple mode, where row clicks do not close the
        // sheet.
        mEnsureButton.setVisibility(mFilterChoice == FILTER_CHOICE_SINGLE ? View.GONE : View.VISIBLE);
        SimpleDividerItemDecoration itemDecoration = new SimpleDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(this.getResources().getDrawable(R.drawable.inset_recyclerview_divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created after beforeInflateView has run, so the constructor picks up the loaded options
        // list.
        mAdapter = new FilterSelectDialogAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this::onListItemClick);
        int position = 0;
        // Scrolls to the last selected entry: with selection [A, C] over rows [all, A, B, C] it
        // goes to position 3. With no selection it stays at 0.
        if (!ListUtils.isEmpty(mSelectedFilterSelectList) && mFilterSelectList != null) {
            position = calcSelectedPosition(mFilterSelectList, mSelectedFilterSelectList.get(mSelectedFilterSelectList.size() - 1));
        }
        UIHelper.scrollToPosition(mRecyclerView, position);
    }

    /**
     * Returns the index of the first row whose id equals the selected id, or 0 when none match. A
     * null selected id matches the first 'all' row.
     */
    private int calcSelectedPosition(List<FilterSelect> selectList, FilterSelect selectedSelect) {
        int pos = 0;
        for (int i = 0; i < selectList.size(); i++) {
            if (Objects.equals(selectedSelect.id, selectList.get(i).id)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ensure})
    public void onClick(View view) {
        // The enter and exit calls bracket the handler for the instrumentation agent.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_ensure) {
            if (mOnFilterSelectDialogItemClickListener != null) {
                mOnFilterSelectDialogItemClickListener.onItemClick(mSelectedFilterSelectList);
            }
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnFilterSelectDialogItemClickListener(OnFilterSelectDialogItemClickListener onFilterSelectDialogItemClickListener) {
        this.mOnFilterSelectDialogItemClickListener = onFilterSelectDialogItemClickListener;
    }

    public interface OnFilterSelectDialogItemClickListener {
        /**
         * Receives the selection list the sheet itself holds, not a copy.
         */
        void onItemClick(@Nullable List<FilterSelect> selectedList);
    }

    /**
     * A non-static inner class, so convert can read the sheet's current selection and resources.
     */
    class FilterSelectDialogAdapter extends BaseQuickAdapter<FilterSelect, BaseViewHolder> {

        FilterSelectDialogAdapter() {
            super(R.layout.item_list_popup_window, mFilterSelectList);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, FilterSelect item) {
            TextView popupTextView = helper.getView(R.id.tv_title);
            popupTextView.setTypeface(Typeface.DEFAULT);
            popupTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Rows show 'name(count)', such as 'Shoes(12)', unless count is INVALID_COUNT, in
            // which case only the name shows.
            if (item.count == FilterSelect.INVALID_COUNT) {
                popupTextView.setText(item.name);
            } else {
                popupTextView.setText(String.format("%s(%s)", item.name, item.count));
            }
            // A row counts as selected when any selected entry has the same id. Two null ids
            // match, so the 'all' row is marked when the 'all' entry is selected.
            boolean isSelected = false;
            if (mSelectedFilterSelectList != null) {
                for (FilterSelect select : mSelectedFilterSelectList) {
                    isSelected = Objects.equals(item.id, select.id);
                    if (isSelected) {
                        break;
                    }
                }
            }
            // Text colour and the check icon are set in both states because rows are recycled and
            // may still carry an earlier row's look.
            popupTextView.setTextColor(getResources().getColor(isSelected ? R.color.textColorRed : R.color.textColorPrimary));
            ((ImageView) helper.getView(R.id.iv_check)).setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
    }
}
