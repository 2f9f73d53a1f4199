/*
 * Shows a filter popup with tag groups for house status, house type and area, plus lowest and
 * highest price fields, all preset from the selection passed to the constructor. Each tag position
 * maps back to a value through the list the tag labels were built from, so labels and source lists
 * must stay in the same order. Reset only clears the widgets. Confirm first checks the price
 * order, then turns the chosen tags and the price text into values, passes them to the listener
 * and dismisses. A value of -1, an empty string or an empty list means no filter for that field.
 */
package com.aldemex.xsxt.xsj.gw.ui.view.popup;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.libui.popup.AbstractPopupWindow;
import com.aldemex.libutils.ListUtils;
import com.aldemex.libutils.ScreenUtils;
import com.aldemex.libutils.SizeUtils;
import com.aldemex.libutils.ToastUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.ProductAndAreaRes;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 功能：筛选条件 PopupView
 */

@NBSInstrumented
public class FilterConditionPopupWindow extends AbstractPopupWindow {

    /**
     * These five views are bound by ButterKnife in the constructor, so they are null until
     * ButterKnife.bind has run.
     */
    @BindView(R.id.tfl_house_status)
    TagFlowLayout mHouseStatusTagFlowLayout;
    @BindView(R.id.tfl_house_type)
    TagFlowLayout mHouseTypeTagFlowLayout;
    @BindView(R.id.et_price_lowest)
    EditText mPriceLowestEditText;
    @BindView(R.id.et_price_highest)
    EditText mPriceHighestEditText;
    @BindView(R.id.tfl_area)
    TagFlowLayout mAreaTagFlowLayout;

    private OnButtonClickListener mOnButtonClickListener;
    /**
     * The same sentinels are used both ways: -1 for status and prices and "" for type mean nothing
     * is selected, both when the selection comes in and when ensure() reports it.
     */
    private int mSelectedHouseStatus = -1;
    private String mSelectedHouseType = "";
    private long mSelectedLowestPrice = -1;
    private long mSelectedHighestPrice = -1;
    private List<Double> mSelectedAreaList = new ArrayList<>();
    /**
     * These hold the raw values, and a tag's position in its flow layout is used directly as an
     * index into them.
     */
    private List<String> mHouseTypeList = new ArrayList<>();
    private List<Double> mAreaList = new ArrayList<>();

    /**
     * 默认最高价: 9999亿
     */
    public static final long DEFAULT_HIGHEST_PRICE = 999999999999L;

    public FilterConditionPopupWindow(Context context, @Nullable List<String> houseTypeList, @Nullable List<Double>
            areaList, int selectedHouseStatus, String selectedHouseType, long selectedLowestPrice, long
            selectedHighestPrice, List<Double> selectedAreaList) {
        super(context);

        // A null or empty list leaves the empty default in place, so the later loops and index
        // lookups run on an empty list.
        if (!ListUtils.isEmpty(houseTypeList)) {
            mHouseTypeList = houseTypeList;
        }

        if (!ListUtils.isEmpty(areaList)) {
            mAreaList = areaList;
        }

        mSelectedHouseStatus = selectedHouseStatus;
        mSelectedHouseType = selectedHouseType;
        mSelectedLowestPrice = selectedLowestPrice;
        mSelectedHighestPrice = selectedHighestPrice;
        mSelectedAreaList = selectedAreaList;

        // Binding must come before initView, which reads the bound views.
        ButterKnife.bind(this, getContentView());
        initView();
    }

    @OnClick({R.id.btn_reset, R.id.btn_ensure})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The reset and ensure buttons share this handler, and the view id decides which one runs.
        switch (view.getId()) {
            case R.id.btn_reset:
                reset();
                break;
            case R.id.btn_ensure:
                ensure();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnButtonClickListener {
        /**
         * Called once per confirmed, valid selection, for example (-1, "", 500, 999999999999, [])
         * when only a lowest price of 500 was entered.
         */
        void onHasSelected(int selectedHouseStatus, String selectedHouseType, long
                selectedLowestPrice, long selectedHighestPrice, List<Double> selectedAreaList);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
    }

    private void initView() {
        // These three labels are the status tags, and a status code is matched to a tag by its
        // display name.
        List<String> houseStatusList = new ArrayList<>();
        houseStatusList.add("我的已售");
        houseStatusList.add("待售");
        houseStatusList.add("其他已售");

        FilterTagAdapter houseStatusTagAdapter = new FilterTagAdapter(houseStatusList);
        // The stored status is a code, so it is turned into its display name and then looked up
        // among the three labels to find the tag to preselect.
        if (mSelectedHouseStatus != -1) {
            houseStatusTagAdapter.setSelectedList(houseStatusList.indexOf(ProductAndAreaRes.getHouseStatusName
                    (mSelectedHouseStatus)));
        }
        mHouseStatusTagFlowLayout.setAdapter(houseStatusTagAdapter);

        List<String> houseTypeNameList = new ArrayList<>();
        if (!ListUtils.isEmpty(mHouseTypeList)) {
            for (String houseType : mHouseTypeList) {
                // Type names are added in the same order as mHouseTypeList, so name position i
                // matches raw type i.
                houseTypeNameList.add(ProductAndAreaRes.getHouseTypeName(houseType));
            }
        }
        FilterTagAdapter houseTypeTagAdapter = new FilterTagAdapter(houseTypeNameList);
        if (!TextUtils.isEmpty(mSelectedHouseType)) {
            houseTypeTagAdapter.setSelectedList(houseTypeNameList.indexOf(ProductAndAreaRes.getHouseTypeName
                    (mSelectedHouseType)));
        }
        mHouseTypeTagFlowLayout.setAdapter(houseTypeTagAdapter);

        if (mSelectedLowestPrice != -1) {
            mPriceLowestEditText.setText(String.valueOf(mSelectedLowestPrice));
        }
        // The default ceiling is left out of the field so that a filter with only a lower bound
        // reopens with an empty highest price.
        if (mSelectedHighestPrice != -1 && mSelectedHighestPrice != DEFAULT_HIGHEST_PRICE) {
            mPriceHighestEditText.setText(String.valueOf(mSelectedHighestPrice));
        }

        List<String> areaList = new ArrayList();
        if (!ListUtils.isEmpty(mAreaList)) {
            for (Double area : mAreaList) {
                // The label uses the Double's default string, so 90.0 becomes "90.0㎡".
                areaList.add(area + "㎡");
            }
        }

        FilterTagAdapter areaTagAdapter = new FilterTagAdapter(areaList);
        if (!ListUtils.isEmpty(mSelectedAreaList)) {
            // Each selected area value is turned into its index in mAreaList, and the set lets
            // several area tags start out checked.
            Set<Integer> area = new HashSet<>();
            for (Double selectedArea : mSelectedAreaList) {
                area.add(mAreaList.indexOf(selectedArea));
            }
            areaTagAdapter.setSelectedList(area);
        }
        mAreaTagFlowLayout.setAdapter(areaTagAdapter);
    }

    private void reset() {
        // Reset clears only the widgets; the listener is not called and the popup stays open, so
        // the earlier filter still applies until the user confirms.
        mHouseStatusTagFlowLayout.getAdapter().setSelectedList(new HashSet<>());
        mHouseTypeTagFlowLayout.getAdapter().setSelectedList(new HashSet<>());
        mPriceLowestEditText.setText("");
        mPriceHighestEditText.setText("");
        mAreaTagFlowLayout.getAdapter().setSelectedList(new HashSet<>());
    }

    private void ensure() {
        // If the input is invalid the popup stays open, and when it is valid the popup is
        // dismissed even if no listener is set.
        if (isValid()) {

            if (mOnButtonClickListener != null) {
                int houseStatus = -1;
                Set<Integer> houseStatusList = mHouseStatusTagFlowLayout.getSelectedList();
                if (!houseStatusList.isEmpty()) {
                    // The loop keeps the last position it visits, which with one selected tag is
                    // that tag; its label is turned back into a status code.
                    for (Integer position : houseStatusList) {
                        houseStatus = ProductAndAreaRes.getHouseStatus(((FilterTagAdapter)
                                mHouseStatusTagFlowLayout
                                .getAdapter()).getItem(position));
                    }
                }

                String houseType = "";
                Set<Integer> houseTypeList = mHouseTypeTagFlowLayout.getSelectedList();
                if (!houseTypeList.isEmpty()) {
                    for (Integer position : houseTypeList) {
                        // The position indexes mHouseTypeList directly, which works because the
                        // names were built in the same order.
                        houseType = mHouseTypeList.get(position);
                    }
                }

                String priceLowest = mPriceLowestEditText.getText().toString().trim();
                String priceHighest = mPriceHighestEditText.getText().toString().trim();
                long lowestPrice = -1;
                long highestPrice = -1;
                // If only one bound is filled, the other is supplied: lowest "500" with an empty
                // highest gives 500 and DEFAULT_HIGHEST_PRICE, an empty lowest with highest "800"
                // gives 0 and 800, and two empty fields give -1 and -1.
                if (!TextUtils.isEmpty(priceLowest)) {
                    lowestPrice = Long.valueOf(priceLowest);
                    if (TextUtils.isEmpty(priceHighest)) {
                        highestPrice = DEFAULT_HIGHEST_PRICE;
                    }
                }

                if (!TextUtils.isEmpty(priceHighest)) {
                    highestPrice = Long.valueOf(priceHighest);
                    if (TextUtils.isEmpty(priceLowest)) {
                        lowestPrice = 0;
                    }
                }

                List<Double> selectedAreaList = new ArrayList<>();
                Set<Integer> areaList = mAreaTagFlowLayout.getSelectedList();
                if (!areaList.isEmpty()) {
                    for (Integer position : areaList) {
                        // Every checked area tag adds its raw value, so several areas can be
                        // reported; no checked tags give an empty list.
                        selectedAreaList.add(mAreaList.get(position));
                    }
                }

                mOnButtonClickListener.onHasSelected(houseStatus, houseType, lowestPrice, highestPrice,
                        selectedAreaList);
            }

            dismiss();
        }
    }

    private boolean isValid() {
        String priceLowest = mPriceLowestEditText.getText().toString().trim();
        String priceHighest = mPriceHighestEditText.getText().toString().trim();
        boolean isLowestEmpty = TextUtils.isEmpty(priceLowest);
        boolean isHighestEmpty = TextUtils.isEmpty(priceHighest);
        // The order is checked only when both fields are filled: 800 as the lowest and 500 as the
        // highest shows the toast and returns false.
        if (!isLowestEmpty && !isHighestEmpty && Long.valueOf(priceLowest) > Long.valueOf(priceHighest)) {
            ToastUtils.show("最低价不能大于最高价");
            return false;
        }

        return true;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.popup_window_filter_condition;
    }

    @Override
    public boolean enableContentClickAutoDismiss() {
        return false;
    }

    /**
     * Lays out the tags four to a row with equal widths, and trims the margins on the last column
     * and on the final items.
     */
    class FilterTagAdapter extends TagAdapter<String> {

        private List<String> list;

        public FilterTagAdapter(List<String> list) {
            super(list);
            this.list = list;
        }

        @Override
        public View getView(FlowLayout parent, int position, String data) {
            // The parent is passed only so the inflater builds MarginLayoutParams for the tag;
            // with attach set to false the view is not added to it.
            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_tag,
                    mAreaTagFlowLayout, false);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            // Four tags share the screen width minus 80dp; on a 1080px screen where 80dp is 240px,
            // each tag is (1080 - 240) / 4 = 210px wide.
            layoutParams.width = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(80)) / 4;

            // With 8 tags, position 3 gets no right margin because (3 + 1) % 4 == 0, and positions
            // 4 to 7 get no bottom margin because 8 - (position + 1) < 4.
            boolean isLastColumn = (position + 1) % 4 == 0;
            boolean isLastRow = list.size() - (position + 1) < 4;
            layoutParams.setMargins(0, 0, isLastColumn ? 0 : SizeUtils.dp2px(16), isLastRow ? 0 : SizeUtils.dp2px(16));

            textView.setText(data);
            return textView;
        }

    }
}
