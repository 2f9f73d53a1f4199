/*
 * Fills a TagFlowLayout with up to three text tags for a customer: custLabel, wsd, and one
 * combined tag. The combined tag joins each non-zero count from num5 to num8 behind its Chinese
 * label, separated by "、". The singleton holds no state, so every call rebuilds the list and
 * replaces the layout's adapter.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorrilio.bean.CustomerInfo;
import com.aldemex.xsxt.xsj.gw.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class CustomerTagHelper {

    public static final int ITEM_TYPE_LIST = 1;
    public static final int ITEM_TYPE_DETAIL = 2;
    private static volatile CustomerTagHelper sInstance;

    private CustomerTagHelper() {

    }

    public static CustomerTagHelper getInstance() {
        if (sInstance == null) {
            synchronized (CustomerTagHelper.class) {
                if (sInstance == null) {
                    sInstance = new CustomerTagHelper();
                }
            }
        }
        return sInstance;
    }

    public void initTagFlowLayout(final Context context, @Nullable final TagFlowLayout tagFlowLayout,
                                  @Nullable CustomerInfo customerInfo, @ItemType int itemType) {
        // A null layout or a null customer leaves the layout untouched, keeping any earlier
        // adapter.
        if (tagFlowLayout == null || customerInfo == null) return;
        final List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(customerInfo.custLabel)) {
            list.add(customerInfo.custLabel);
        }
        if (!TextUtils.isEmpty(customerInfo.wsd)) {
            list.add(customerInfo.wsd);
        }
        StringBuffer stringBuffer = new StringBuffer();
        // A count is skipped when it is empty or parses to 0. Text that is not a number makes
        // parseInt throw NumberFormatException, and the exception reaches the caller.
        if (!TextUtils.isEmpty(customerInfo.num5) && Integer.parseInt(customerInfo.num5) != 0) {
            stringBuffer.append("认筹");
            stringBuffer.append(customerInfo.num5);
        }
        if (!TextUtils.isEmpty(customerInfo.num6) && Integer.parseInt(customerInfo.num6) != 0) {
            // Only the first count added gets no leading "、". Example: num5="2", num6="0",
            // num7="1" gives "认筹2、签约1".
            if (TextUtils.isEmpty(stringBuffer)) {
                stringBuffer.append("认购");
                stringBuffer.append(customerInfo.num6);
            } else {
                stringBuffer.append("、认购");
                stringBuffer.append(customerInfo.num6);
            }
        }
        if (!TextUtils.isEmpty(customerInfo.num7) && Integer.parseInt(customerInfo.num7) != 0) {
            if (TextUtils.isEmpty(stringBuffer)) {
                stringBuffer.append("签约");
                stringBuffer.append(customerInfo.num7);
            } else {
                stringBuffer.append("、签约");
                stringBuffer.append(customerInfo.num7);
            }
        }
        if (!TextUtils.isEmpty(customerInfo.num8) && Integer.parseInt(customerInfo.num8) != 0) {
            if (TextUtils.isEmpty(stringBuffer)) {
                stringBuffer.append("回款");
                stringBuffer.append(customerInfo.num8);
            } else {
                stringBuffer.append("、回款");
                stringBuffer.append(customerInfo.num8);
            }
        }
        // Concatenating with "" turns the buffer into a String. It stays empty when every count is
        // missing or zero, and then no combined tag is added.
        if (!TextUtils.isEmpty(stringBuffer + "")) {
            list.add(stringBuffer + "");
        }
        // Each tag is inflated as a TextView from view_tag_customer. attachToRoot is false because
        // the flow layout adds the returned view itself.
        tagFlowLayout.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_tag_customer, tagFlowLayout, false);
                textView.setText(s);
                return textView;
            }
        });
    }

    @IntDef({ITEM_TYPE_LIST, ITEM_TYPE_DETAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {

    }

}
