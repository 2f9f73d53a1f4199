/*
 * Shows one of three customer-detail lists as expandable groups, chosen by the listType argument:
 * selected questionnaire ("depict") results fetched from the server, basic info, or intention
 * info. beforeInflateView reads mListType and mCustomerInfo from the arguments. The host calls
 * refreshData; for the two info types it first reloads the full customer detail and then routes
 * through loadData. loadData sends each type to its builder, and every successful path ends in
 * loadEnd with the finished list and then expands the groups. For the depict list, a header with
 * done and not-done counts is added later from an async count.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.UserDetail;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseListFragment;
import com.lorrilio.view.utils.CustomerUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.entity.InfoTreeListEntity;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GetCustomerSelectedDepictReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.QuestionnaireListRes;
import com.aldemex.xsxt.xsj.gw.ui.adapter.InfoTreeListAdapter;
import com.aldemex.xsxt.xsj.gw.ui.module.depict.DepictConfigHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InfoTreeListFragment extends ConsultantBaseListFragment<InfoTreeListEntity> {
    /**
     * Values of mListType; any other value makes both loadData and refreshData do nothing.
     */
    public static final int INFO_TREE_LIST_TYPE_CUSTOM_DEPICT = 1;
    public static final int INFO_TREE_LIST_TYPE_BASIC_INFO = 2;
    public static final int INFO_TREE_LIST_TYPE_INTENTION_INFO = 3;
    /**
     * Defaults to the depict list when there are no arguments; with arguments, a missing
     * "listType" key reads as 0, which matches no type.
     */
    private int mListType = INFO_TREE_LIST_TYPE_CUSTOM_DEPICT;
    @Nullable
    private CustomerInfo mCustomerInfo;
    @Nullable
    private View mHeaderView;

    /**
     * Runs before the view exists, so the list type and customer are known before any load starts.
     */
    @Override
    protected void beforeInflateView() {
        super.beforeInflateView();
        if (getArguments() != null) {
            mListType = getArguments().getInt("listType");
            mCustomerInfo = (CustomerInfo) getArguments().getSerializable("customerInfo");
        }
    }

    /**
     * The customer travels as a Serializable and may be null; the keys must match the ones read in
     * beforeInflateView.
     */
    public static InfoTreeListFragment newInstance(int listType,
                                                   @Nullable CustomerInfo customerInfo) {
        Bundle args = new Bundle();
        args.putInt("listType", listType);
        args.putSerializable("customerInfo", customerInfo);
        InfoTreeListFragment fragment = new InfoTreeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseQuickAdapter<InfoTreeListEntity, BaseViewHolder> getAdapter() {
        return new InfoTreeListAdapter();
    }

    /**
     * Item clicks are forwarded to the adapter, which handles them by position; the cast relies on
     * getAdapter returning an InfoTreeListAdapter.
     */
    @Override
    protected void onListItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onListItemClick(adapter, view, position);
        if (mAdapter != null) {
            ((InfoTreeListAdapter) mAdapter).onItemClick(position);
        }
    }

    /**
     * Public reload entry. The depict list loads at once with its stored customer. The two info
     * lists first fetch the full customer detail and build rows only after that succeeds, so on
     * failure the list stays as it was.
     */
    public void refreshData() {
        if (mListType == INFO_TREE_LIST_TYPE_CUSTOM_DEPICT) {
            // 1: initial load
            loadData(1);
        } else if ((mListType == INFO_TREE_LIST_TYPE_BASIC_INFO)
                || mListType == INFO_TREE_LIST_TYPE_INTENTION_INFO) {
            if (mCustomerInfo == null) {
                // A blank customer is passed when none was given, so the detail loader is not
                // handed null from here.
                mCustomerInfo = new CustomerInfo();
            }
            CustomerDetailActivity.CustomerDetailGetter.loadCustomerDetail(this, mCustomerInfo, new UserDetail(),
                    new CustomerDetailActivity.CustomerDetailGetter.OnLoadCustomerDetailCallBack() {
                        @Override
                        public void onSuccess(CustomerInfo customerInfo) {
                            // Replaces the argument copy so the builders read the loaded fields.
                            mCustomerInfo = customerInfo;
                            loadData(1);
                        }

                        @Override
                        public void onError() {

                        }
                    });
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface InfoTreeListType {

    }

    /**
     * The type is passed unchanged to loadStart, loadEnd and loadFailed; for the two info types
     * the list is built synchronously from mCustomerInfo.
     */
    @Override
    protected void loadData(int type) {
        switch (mListType) {
            case INFO_TREE_LIST_TYPE_CUSTOM_DEPICT:
                loadCustomDepict(type);
                break;

            case INFO_TREE_LIST_TYPE_BASIC_INFO:
                loadEnd(type, loadBasicInfo());
                if (mAdapter != null) {
                    // Expands every group after loadEnd has placed the rows, so the child rows
                    // appear under each group header.
                    mAdapter.expandAll();
                }
                break;

            case INFO_TREE_LIST_TYPE_INTENTION_INFO:
                loadEnd(type, loadIntentionInfo());
                if (mAdapter != null) {
                    mAdapter.expandAll();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns before loadStart when no customer is set, so no loading state is shown and no
     * request is made. The request pairs the account's project code with the customer's id and
     * type, and the lifecycle binding drops the result if the fragment goes away.
     */
    private void loadCustomDepict(final int type) {
        if (mCustomerInfo == null) {
            return;
        }
        loadStart(type);
        GetCustomerSelectedDepictReq req = new GetCustomerSelectedDepictReq();
        req.proCode = App.getInstance().getAccount().pro_code;
        req.customerId = mCustomerInfo.id;
        req.customerType = mCustomerInfo.customerType;
        netApi.getCustomerSelectedDepict(req).as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<List<QuestionnaireListRes>>() {
                    @Override
                    public void onSuccess(List<QuestionnaireListRes> questionnaireListResList) {
                        // Drops the questionnaires the helper filters out as not started; the same
                        // filtered list feeds both the rows and the counts, so the two agree.
                        List<QuestionnaireListRes> filterList = DepictConfigHelper.getInstance()
                                .filterQuestionnaireListOnAlreadyStarted(questionnaireListResList);
                        loadEnd(type, DepictConfigHelper.getInstance()
                                .convertQuestionnaireListResList2InfoTreeListEntityList(
                                        filterList,
                                        mCustomerInfo.customerType, mCustomerInfo.housingType));
                        if (mAdapter != null) {
                            // Clears the header from an earlier load before a new one is added, so
                            // repeated loads do not stack headers.
                            mAdapter.removeAllHeaderView();
                            // Expands only the first group, after loadEnd has placed the rows.
                            mAdapter.expand(0);

                            // The count runs asynchronously and calls back later, when the screen
                            // may already be closing, hence the activity check. Example: doneCount
                            // 3 and total 5 give a header built with 3 and 2.
                            DepictConfigHelper.getInstance()
                                    .calculateDoneTotalAndCountWithQuestionnaireListOnAsync(
                                            filterList
                                            , mCustomerInfo.customerType
                                            , mCustomerInfo.housingType
                                            , (doneCount, total) -> {
                                                if (getActivity() != null
                                                        && !getActivity().isFinishing()) {
                                                    if (mAdapter != null) {
                                                        mAdapter.addHeaderView(getHeaderView(
                                                                doneCount, total - doneCount));
                                                    }
                                                }
                                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadFailed(type);
                    }
                });
    }

    /**
     * Inflated with a null parent because it becomes a list header. Reusing mHeaderView means the
     * same view is re-added after removeAllHeaderView.
     */
    @SuppressLint("InflateParams")
    private View getHeaderView(int doneCount, int notDoneCount) {
        if (mHeaderView == null) {
            mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_hint,
                    null);
        }
        TextView hintTextView = mHeaderView.findViewById(R.id.tv_hint);
        hintTextView.setText(getString(R.string.tv_done_and_undone_hint, doneCount, notDoneCount));
        return mHeaderView;
    }

    /**
     * Builds three groups. customerType "1" fills the personal profile group with five rows, and
     * "2" swaps in a company profile group with eight rows. Any other value, including null
     * through the "" fallback, leaves the personal group with no rows. The address and attribute
     * groups are filled in every case.
     */
    private List<InfoTreeListEntity> loadBasicInfo() {
        List<InfoTreeListEntity> resultList = new ArrayList<>();
        if (mCustomerInfo == null) {
            return resultList;
        }
        final String customerType = mCustomerInfo.customerType == null ? "" : mCustomerInfo.customerType;
        InfoTreeListEntity personalInfo = new InfoTreeListEntity("个人简介", true, false);
        switch (customerType) {
            case "1":
                personalInfo.addSubItem(new InfoTreeListEntity("姓名", mCustomerInfo.name));
                personalInfo.addSubItem(new InfoTreeListEntity("性别", mCustomerInfo.getSexStr()));
                personalInfo.addSubItem(new InfoTreeListEntity("年龄", mCustomerInfo.getAgeName()));
                personalInfo.addSubItem(new InfoTreeListEntity("生日", mCustomerInfo.birthday));
                personalInfo.addSubItem(new InfoTreeListEntity("户籍", mCustomerInfo.birthplacCityName));
                break;

            case "2":
                personalInfo = new InfoTreeListEntity("企业简介", true, false);
                personalInfo.addSubItem(new InfoTreeListEntity("联系人", mCustomerInfo.name));
                personalInfo.addSubItem(new InfoTreeListEntity("营业执照", mCustomerInfo.businessLicense));
                personalInfo.addSubItem(new InfoTreeListEntity("法人代表", mCustomerInfo.legalPerson));
                personalInfo.addSubItem(new InfoTreeListEntity("公司名称", mCustomerInfo.companyName));
                personalInfo.addSubItem(new InfoTreeListEntity("性别", mCustomerInfo.getSexStr()));
                personalInfo.addSubItem(new InfoTreeListEntity("年龄", mCustomerInfo.getAgeName()));
                personalInfo.addSubItem(new InfoTreeListEntity("生日", mCustomerInfo.birthday));
                personalInfo.addSubItem(new InfoTreeListEntity("户籍", mCustomerInfo.birthplacCityName));
                break;

            default:
                break;
        }

        InfoTreeListEntity contact = new InfoTreeListEntity("通信地址", true, false);
        contact.addSubItem(new InfoTreeListEntity("优先联系", mCustomerInfo.firstContactMobile));
        contact.addSubItem(new InfoTreeListEntity("联系电话", mCustomerInfo.phone));
        contact.addSubItem(new InfoTreeListEntity("证件类型", mCustomerInfo.getCardTypeName()));
        contact.addSubItem(new InfoTreeListEntity("证件号码", mCustomerInfo.cardId));
        contact.addSubItem(new InfoTreeListEntity("通信地址", mCustomerInfo.addrInfo));

        InfoTreeListEntity property = new InfoTreeListEntity("客户属性", true, false);
        property.addSubItem(new InfoTreeListEntity("客户类型", mCustomerInfo.getCustomerTypeName()));
        property.addSubItem(new InfoTreeListEntity("房屋类型", mCustomerInfo.getHousingTypeName()));
        property.addSubItem(new InfoTreeListEntity("认知途径",
                CustomerUtil.getCOGNITION(getActivity(), mCustomerInfo.cognitivePathwayValue)));
        property.addSubItem(new InfoTreeListEntity("来源途径",
                CustomerUtil.getSourceChannel(getActivity(), mCustomerInfo.sourcePathwayValue)));
        property.addSubItem(new InfoTreeListEntity("购房资格", mCustomerInfo.getIsHouseQualifyName()));

        // The adding order sets the display order: profile, then attributes, then address, not the
        // order in which they were built.
        resultList.add(personalInfo);
        resultList.add(property);
        resultList.add(contact);
        return resultList;
    }

    /**
     * Builds one group with an empty title that holds the intention level row. A second row with
     * invalidRemark is added only when intentionLevel equals "-2".
     */
    private List<InfoTreeListEntity> loadIntentionInfo() {
        List<InfoTreeListEntity> resultList = new ArrayList<>();
        if (mCustomerInfo == null) {
            return resultList;
        }
        InfoTreeListEntity property = new InfoTreeListEntity("", false, false);
        property.addSubItem(
                new InfoTreeListEntity("意向等级", mCustomerInfo.getIntentionLevelStr()));
        if (!TextUtils.isEmpty(mCustomerInfo.intentionLevel)
                && (Objects.equals(mCustomerInfo.intentionLevel, "-2"))) {
            property.addSubItem(
                    new InfoTreeListEntity("无效原因", mCustomerInfo.invalidRemark));
        }
        resultList.add(property);
        return resultList;
    }

    /**
     * Pull-to-refresh and load-more are off. None of the builders pages, and reloading goes
     * through refreshData.
     */
    @Override
    public boolean enableRefresh() {
        return false;
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public boolean showDividerDecoration() {
        return false;
    }
}
