/*
 * Renders trade progress as an expandable two-level list: entities of item type 1 use the title
 * layout and those of type 2 the child layout. A title row shows its title and, when present, a
 * status, and its selected state tracks whether it is expanded. A child row rebuilds two
 * containers of key–value rows, one for trade info and one for payment info, from the entity's
 * nested objects. ChildLinearLayout builds each row and yields no view when key or value is empty,
 * so missing data simply leaves rows out. onItemClick takes a data index, toggles a title's
 * expansion and redraws the list.
 */
package com.aldemex.xsxt.xsj.gw.ui.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.libutils.MathUtils;
import com.aldemex.libutils.TimeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.TradeProgressRes;

import java.util.Objects;

/**
 * 交易流程进度适配器
 */

public class TradeProgressListAdapter extends BaseMultiItemQuickAdapter<TradeProgressRes.TradeProgressEntity, BaseViewHolder> {

    public TradeProgressListAdapter() {
        // Passing null starts the adapter with no data; entities are supplied later through the
        // base adapter.
        super(null);
        addItemType(1, R.layout.item_trade_progress_list_title);
        addItemType(2, R.layout.item_trade_progress_list_child);
    }

    /**
     * 展开和折叠
     */
    public void onItemClick(int pos) {
        // pos is an index into the data list, not an adapter position; the header count is added
        // before calling expand or collapse, e.g. data index 2 with one header becomes adapter
        // position 3.
        TradeProgressRes.TradeProgressEntity tradeProgressEntity = getData().get(pos);
        if (tradeProgressEntity != null) {
            if (tradeProgressEntity.isParent()) {
                if (tradeProgressEntity.isExpanded()) {
                    // animate is true and shouldNotify false, so the library does not notify by
                    // itself; the full refresh below redraws every row, including the title's
                    // expanded state.
                    collapse(pos + getHeaderLayoutCount(), true, false);
                } else {
                    expand(pos + getHeaderLayoutCount(), true, false);
                }
            }
            // This also runs when a child row is clicked, where it only redraws the list.
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TradeProgressRes.TradeProgressEntity item) {
        if (item.isParent()) {
            // 标题
            helper.setText(R.id.tv_title, item.title);
            // 是否显示状态，如果状态不为空，则显示
            String status = item.status;
            // An empty or null status hides the status view instead of showing a blank label.
            boolean isShowStatusView = !TextUtils.isEmpty(item.status);
            helper.setText(R.id.tv_status, status);
            helper.getView(R.id.tv_status).setVisibility(isShowStatusView ? View.VISIBLE : View.GONE);
            // 处理展开收起状态
            helper.getView(R.id.tv_title).setSelected(item.isExpanded());
        } else {
            // 交易信息
            initTradeInfoAndPayInfo((LinearLayout) helper.getView(R.id.ll_trade_info), (LinearLayout) helper.getView(R.id.ll_pay_info), item);
        }
    }

    /**
     * 添加交易和支付信息
     */
    private void initTradeInfoAndPayInfo(LinearLayout llTradeLayout, LinearLayout llPayLayout, TradeProgressRes.TradeProgressEntity item) {
        // Row views are recycled, so the rows added for the previously bound item are removed
        // first; without this they would pile up on every bind.
        llTradeLayout.removeAllViews();
        llPayLayout.removeAllViews();
        TradeProgressRes.TradeProgressEntity.TradeProgressTradeInfo tradeInfo = item.tradeProgressTradeInfo;
        TradeProgressRes.TradeProgressEntity.TradeProgressPayInfo payInfo = item.tradeProgressPayInfo;

        addTradeInfoChild(llTradeLayout, tradeInfo);
        addPayInfoChild(llPayLayout, payInfo);
    }

    /**
     * 添加交易信息
     */
    private void addTradeInfoChild(LinearLayout llTradeLayout, @Nullable TradeProgressRes.TradeProgressEntity.TradeProgressTradeInfo tradeInfo) {
        // A null tradeInfo leaves the trade container empty.
        if (tradeInfo != null) {

            if (!TextUtils.isEmpty(tradeInfo.transType)) {
                // 交易状态
                View mChildSubLayoutDealStatusView = new ChildLinearLayout("交易状态", tradeInfo.getTransTypeName()).getView();
                if (mChildSubLayoutDealStatusView != null) {
                    llTradeLayout.addView(mChildSubLayoutDealStatusView);
                }
            }

            // The label is the transaction-type string plus the date suffix, so it is never empty;
            // only the formatted value decides whether the row appears.
            if (tradeInfo.dealDate != null) {
                // xxx日期，根据交易状态动态取值
                View mChildSubLayoutDayView = new ChildLinearLayout(tradeInfo.getTransTypeStr() + "日期", TimeUtils.getTime(tradeInfo.dealDate.longValue(), TimeUtils.DATE_FORMAT_DATE)).getView();
                if (mChildSubLayoutDayView != null) {
                    llTradeLayout.addView(mChildSubLayoutDayView);
                }
            }

            // This row appears only when transType equals "6"; Objects.equals avoids a
            // NullPointerException when transType is null.
            if (!TextUtils.isEmpty(tradeInfo.expectSignDate) && Objects.equals(tradeInfo.transType, "6")) {
                // 预计签约日期
                View mChildSubLayoutSignDateView = new ChildLinearLayout("预计签约日期", tradeInfo.expectSignDate).getView();
                if (mChildSubLayoutSignDateView != null) {
                    llTradeLayout.addView(mChildSubLayoutSignDateView);
                }
            }
        }
    }

    /**
     * 添加付款信息
     */
    private void addPayInfoChild(LinearLayout llPayLayout, @Nullable TradeProgressRes.TradeProgressEntity.TradeProgressPayInfo payInfo) {
        if (payInfo != null) {
            // Each amount is divided by 10000.0, passed to reserveDecimal with 2 and suffixed with
            // the ten-thousand-yuan unit; e.g. 1234567 becomes 123.4567 before reserveDecimal.
            if (payInfo.dealPriceWithTax != null) {
                // 成交总价
                View mChildSubSalePriceView = new ChildLinearLayout("成交总价", MathUtils.reserveDecimal(payInfo.dealPriceWithTax.longValue() / 10000.0, 2) + "万元").getView();
                if (mChildSubSalePriceView != null) {
                    llPayLayout.addView(mChildSubSalePriceView);
                }
            }

            // Only null is tested here, unlike the ratio check below; an empty name is still
            // dropped by ChildLinearLayout.
            if (payInfo.payMethodTypeName != null) {
                // 付款方式
                View mChildPayMethodView = new ChildLinearLayout("付款方式", payInfo.payMethodTypeName).getView();
                if (mChildPayMethodView != null) {
                    llPayLayout.addView(mChildPayMethodView);
                }
            }
            if (!TextUtils.isEmpty(payInfo.downPaymentRatio)) {
                // 首付比例
                View mChildDownPaymentView = new ChildLinearLayout("首付比例", payInfo.downPaymentRatio).getView();
                if (mChildDownPaymentView != null) {
                    llPayLayout.addView(mChildDownPaymentView);
                }
            }
            if (payInfo.actualAmountTotal != null) {
                // 首付金额
                View mChildDownPaymentView = new ChildLinearLayout("首付金额", MathUtils.reserveDecimal(payInfo.actualAmountTotal.longValue() / 10000.0, 2) + "万元").getView();
                if (mChildDownPaymentView != null) {
                    llPayLayout.addView(mChildDownPaymentView);
                }
            }
            if (payInfo.mortgageAmountTotal != null) {
                // 按揭金额
                View mChildMortgageView = new ChildLinearLayout("按揭金额", MathUtils.reserveDecimal(payInfo.mortgageAmountTotal.longValue() / 10000.0, 2) + "万元").getView();
                if (mChildMortgageView != null) {
                    llPayLayout.addView(mChildMortgageView);
                }
            }
            if (payInfo.accumulationAmountTotal != null) {
                // 公积金贷款金额
                View mChildAccumulationView = new ChildLinearLayout("公积金贷款金额", MathUtils.reserveDecimal(payInfo.accumulationAmountTotal.longValue() / 10000.0, 2) + "万元").getView();
                if (mChildAccumulationView != null) {
                    llPayLayout.addView(mChildAccumulationView);
                }
            }
        }
    }

    /**
     * 公共布局类
     */
    private class ChildLinearLayout {
        @Nullable
        private View mView;

        @Nullable
        public View getView() {
            return mView;
        }

        @SuppressLint("InflateParams")
        ChildLinearLayout(@Nullable String key, @Nullable String value) {
            // Both key and value must be non-empty; otherwise mView stays null and nothing is
            // inflated.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                // 根据有无填写信息判断是否添加布局
                mView = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_trade_info_text, null);
                TextView mKeyTV = mView.findViewById(R.id.tv_key);
                TextView mValueTV = mView.findViewById(R.id.tv_value);

                //根据key和value赋值给TextView
                mKeyTV.setText(key);
                mValueTV.setText(value);
            }
        }
    }

}
