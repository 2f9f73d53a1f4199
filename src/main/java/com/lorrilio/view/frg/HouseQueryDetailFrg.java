/*
 * Shows the detail page for one house. The fragment reads a house id and mode flags from its
 * arguments, fetches the house detail over the network, and fills a header and three two-column
 * lists: basic, transaction and other info. initView must run first, since it builds the three
 * adapters around basicList, knockdownList and otherList, which refreshView later appends to
 * before notifying each adapter. The right title-bar button uses a price that getAmountHouse
 * computes from the loaded detail. In calculator mode it returns that price to the calling
 * activity; otherwise it opens a web calculator page with it.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrilio.bean.HouseNewDetail;
import com.lorrilio.bean.ProWillUserGroup;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.adapter.HouseAdapter;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.lorrilio.view.utils.SingleToast;
import com.lehow.net.ApiStateException;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.framework.widget.MyRecyclerView;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.MathUtils;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class HouseQueryDetailFrg extends ConsultantBaseFragment {

    /**
     * Id of the house to load, read from the "house_id" argument and sent with the detail request.
     */
    private String house_id;
    @BindView(R.id.itsoriginal_reclist)
    MyRecyclerView itsoriginalReclist;
    @BindView(R.id.chengyi_reclist)
    MyRecyclerView chengyiReclist;
    @BindView(R.id.other_reclist)
    MyRecyclerView otherReclist;

    @BindView(R.id.itsoriginal_lin)
    View itsoriginal_lin;
    @BindView(R.id.transaction_lin_tex)
    TextView transaction_lin_tex;
    @BindView(R.id.other_lin_tex)
    TextView other_lin_tex;
    @BindView(R.id.chengyi_lin)
    View chengyi_lin;
    @BindView(R.id.other_lin)
    View other_lin;
    @BindView(R.id.title_state_tex)
    TextView titleStateTex;
    @BindView(R.id.index_tex)
    TextView indexTex;
    @BindView(R.id.head_lin)
    LinearLayout headLin;

    /**
     * Last detail delivered by the request; while it is null, refreshView draws nothing and
     * getAmountHouse returns "0".
     */
    private HouseNewDetail.Detail detail;
    private boolean isCalculator=false;//是否显示计算器,false话显示让详情
    /**
     * Read from the "tabIndex" argument and passed back only in the calculator-mode result intent;
     * the web calculator path sends a fixed 0 instead.
     */
    private int tabIndex=0;
    /**
     * Builds the arguments for calculator use from the single-argument bundle plus the two flags
     * initView reads; a bundle from buildBundle(house_id) alone makes initView fall back to false
     * and 0.
     */
    public static Bundle buildBundle(String house_id,boolean isCalculator,int tabIndex){
        Bundle bundle = buildBundle(house_id);
        bundle.putBoolean("isCalculator",isCalculator);
        bundle.putInt("tabIndex",tabIndex);
        return bundle;
    }
    public static Bundle buildBundle(String house_id){
        Bundle bundle=new Bundle();
        bundle.putString("house_id",house_id);
        return bundle;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without arguments the lists, adapters and request are never set up, so the page stays
        // empty.
        if (getArguments() == null) {
            return;
        }
        house_id = getArguments().getString("house_id");
        isCalculator = getArguments().getBoolean("isCalculator",false);
        tabIndex = getArguments().getInt("tabIndex",0);
        // The right button text depends on the mode, and onClick branches on the same flag.
        initTitleBar(true,"详情",isCalculator?"确定":"房贷计算");
        // Each of the three lists lays its items out two per row.
        itsoriginalReclist.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        chengyiReclist.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        otherReclist.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        // Each adapter wraps one of the field lists directly, so refreshView changes a list and
        // then only has to notify the matching adapter.
        basicAdapter=new HouseAdapter(getActivity(),R.layout.housing_resources_item_lay,basicList);
        knockdownAdapter=new HouseAdapter(getActivity(),R.layout.housing_resources_item_lay,knockdownList);
        otherAdapter=new HouseAdapter(getActivity(),R.layout.housing_resources_item_lay,otherList);
        itsoriginalReclist.setAdapter(basicAdapter);
        chengyiReclist.setAdapter(knockdownAdapter);
        otherReclist.setAdapter(otherAdapter);
        // Runs last so the adapters exist before any response can reach refreshView.
        requestData();
    }
    private void setHeand(@DrawableRes int id){
       Drawable drawable= getResources().getDrawable(id);
       // Bounds are set to the drawable's minimum size before it becomes the header background.
       drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
       headLin.setBackground(drawable);

    }
    /**
     * Fills a section header with an icon and a title and makes it visible; a null view is
     * skipped, and the view must contain left_img and left_title_tex children.
     */
    private void setTitle(View view, @DrawableRes int id,String str){
        if(view!=null){
            ImageView left_img=view.findViewById(R.id.left_img);
            TextView title_tex=view.findViewById(R.id.left_title_tex);
            title_tex.setText(str);
            left_img.setImageDrawable(getResources().getDrawable(id));
            view.setVisibility(View.VISIBLE);
        }
    }
    private void requestData() {
        showLoading();
        netApi.houseNewDetail(this.house_id)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<HouseNewDetail.Detail>() {
                    // On success the loading indicator is hidden before the detail is stored and
                    // drawn.
                    public void onSuccess(HouseNewDetail.Detail detail) {
                        HouseQueryDetailFrg.this.hideLoading();
                        HouseQueryDetailFrg.this.detail = detail;
                        HouseQueryDetailFrg.this.refreshView();
                    }

                    public void onError(Throwable e) {
                        super.onError(e);
                        HouseQueryDetailFrg.this.hideLoading();
                        // API state errors show their own message; any other error shows the
                        // throwable's message.
                        if (e instanceof ApiStateException) {
                            ApiStateException ex=(ApiStateException)e;
                            SingleToast.show(HouseQueryDetailFrg.this.mContext,ex.getMsg());
                        } else {
                            SingleToast.show(HouseQueryDetailFrg.this.mContext, e.getMessage());
                        }

                    }
                });
    }
    /**
     * Draws each section only when its part of the detail is non-null; rows are appended to the
     * field lists, keeping whatever they already hold.
     */
    public void refreshView(){
        if(detail!=null){
            //基本信息
            setTitle(itsoriginal_lin, R.drawable.ic_jibenxinxi,"基本信息");
            titleStateTex.setText(TextUtils.isEmpty(detail.getHouseStateName())?"":detail.getHouseStateName());
            indexTex.setText(!TextUtils.isEmpty(detail.getHouseName())?detail.getHouseName():"");
            // State 1 gets one background, states 2, 3 and 5 share another, and every other value,
            // including 0 and 4, gets the default.
            switch (detail.getHouseState()){
                case 1:
                    setHeand(R.drawable.bg_xiaokong);
                    break;
                case 2:
                    setHeand(R.drawable.bg_yishou);
                    break;
                case 3:
                    setHeand(R.drawable.bg_yishou);
                    break;
                case 5:
                    setHeand(R.drawable.bg_yishou);
                    break;
                default:
                setHeand(R.drawable.bg_daishou);
                    break;
            }
            // The numeric overload of setBasic drops negative values, so this list can end up with
            // fewer than four rows.
            if(detail.getBaseInfo()!=null){
                setBasic(basicList,detail.getBaseInfo().getHouseArea(),detail.getBaseInfo().getHouseAreaName());//建筑面积
                setBasic(basicList,detail.getBaseInfo().getRoomArea(),detail.getBaseInfo().getRoomAreaNam());//套内面积:
                setBasic(basicList,detail.getBaseInfo().getStaUnitPriceWithTax(),detail.getBaseInfo().getStaUnitPriceWithTaxNam());//建筑单价:
                setBasic(basicList,detail.getBaseInfo().getStaPriceWithTax(),detail.getBaseInfo().getStaPriceWithTaxNam());//建筑总价:
                basicAdapter.notifyDataSetChanged();
            }
            if( detail.getTransInfo()!=null){
                transaction_lin_tex.setVisibility(View.VISIBLE);
                //成交信息
                setTitle(chengyi_lin,R.drawable.ic_chengjiaoxinxi,"成交信息");
                setBasic(knockdownList,detail.getTransInfo().getDealUnitWithTax(),detail.getTransInfo().getDealUnitWithTaxNam());
                setBasic(knockdownList,detail.getTransInfo().getDealPriceWithTax(),detail.getTransInfo().getDealPriceWithTaxNam());
                // The three time rows are added only when their text is non-empty, because the
                // String overload of setBasic adds whatever it gets.
                if(!TextUtils.isEmpty(detail.getTransInfo().getOrderTime()))
                setBasic(knockdownList,detail.getTransInfo().getOrderTime(),detail.getTransInfo().getOrderTimeNam());
                if(!TextUtils.isEmpty(detail.getTransInfo().getSignedTime()))
                setBasic(knockdownList,detail.getTransInfo().getSignedTime(),detail.getTransInfo().getSignedTimeNam());
                if(!TextUtils.isEmpty(detail.getTransInfo().getMoneyBackTime()))
                setBasic(knockdownList,detail.getTransInfo().getMoneyBackTime(),detail.getTransInfo().getMoneyBackTimeNam());
                knockdownAdapter.notifyDataSetChanged();
            }
            if(detail.getOtherInfo()!=null){
               // The section header and list become visible when at least one of the three person
               // lists has entries; the rows below are added in the order customers, consultants,
               // agents, tagged 3, 2 and 1.
               if((detail.getOtherInfo().getCustomerInfos() != null && detail.getOtherInfo().getCustomerInfos().size() > 0)
                       ||(detail.getOtherInfo().getConsultantInfos() != null && detail.getOtherInfo().getConsultantInfos().size() > 0)
                       ||(detail.getOtherInfo().getAgentInfos() != null && detail.getOtherInfo().getAgentInfos().size() > 0)){
                   other_lin_tex.setVisibility(View.VISIBLE);
                   otherReclist.setVisibility(View.VISIBLE);
                   setTitle(other_lin,R.drawable.ic_qitaxinxi,"其他信息");
               }
                if(detail.getOtherInfo().getCustomerInfos() != null && detail.getOtherInfo().getCustomerInfos().size() > 0){
                    // Joins all customers into one row, with names and phones separated by
                    // newlines and empty fields skipped. For example, customers (A, phone 1) and
                    // (B, no phone) give "A\n1\nB". If every field is empty, a row with a null
                    // value is still added.
                    String  cnts=null;
                    for(HouseNewDetail.Detail.OtherInfoBean.CustomerInfosBean bean:detail.getOtherInfo().getCustomerInfos()){
                        if(!TextUtils.isEmpty(bean.getCustomerName())){
                            if(!TextUtils.isEmpty(cnts)){
                                cnts=cnts+"\n"+ (bean.getCustomerName());
                            }else{
                                cnts=bean.getCustomerName();
                            }
                        }
                        if(!TextUtils.isEmpty(bean.getCustomerPhone())){
                            if(!TextUtils.isEmpty(cnts)){
                                cnts=cnts+"\n"+ (bean.getCustomerPhone());
                            }else{
                                cnts=bean.getCustomerPhone();
                            }
                        }
                    }
                    // The same text is passed as both value and title, so the row's name and cnt
                    // match.
                    setBasic(otherList,cnts,cnts,3);
                }
            }
            // Joins consultants the same way, each name followed by its team name, into one row of
            // type 2.
            if(detail.getOtherInfo() != null &&detail.getOtherInfo().getConsultantInfos() != null && detail.getOtherInfo().getConsultantInfos().size() > 0){
                String  cnts=null;
                for(HouseNewDetail.Detail.OtherInfoBean.ConsultantInfosBean bean:detail.getOtherInfo().getConsultantInfos()){
                    if(!TextUtils.isEmpty(bean.getConsultantName())){
                        if(!TextUtils.isEmpty(cnts)){
                            cnts=cnts+"\n"+ (bean.getConsultantName());
                        }else{
                            cnts=bean.getConsultantName();
                        }
                    }
                    if(!TextUtils.isEmpty(bean.getTreamName())){
                        if(!TextUtils.isEmpty(cnts)){
                            cnts=cnts+"\n"+ (bean.getTreamName());
                        }else{
                            cnts=bean.getTreamName();
                        }
                    }
                }
                setBasic(otherList,cnts,cnts,2);
            }
            // Agents contribute only their names, one per line, to a row of type 1.
            if(detail.getOtherInfo() != null &&detail.getOtherInfo().getAgentInfos() != null && detail.getOtherInfo().getAgentInfos().size() > 0){
                String  cnts=null;
                for(HouseNewDetail.Detail.OtherInfoBean.AgentInfosBean bean:detail.getOtherInfo().getAgentInfos()){
                    if(!TextUtils.isEmpty(bean.getAgentName())){
                        if(!TextUtils.isEmpty(cnts)){
                            cnts=cnts+"\n"+ (bean.getAgentName());
                        }else{
                            cnts=bean.getAgentName();
                        }
                    }
                }
                setBasic(otherList,cnts,cnts,1);
            }
            // Notified even when no other-info rows were added.
            otherAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Picks the transaction price if transaction info exists, else the base info price, else "0".
     * The price is divided by 10000.0 before MathUtils.reserveDecimal with 2, so 1,250,000 becomes
     * 125.0 before formatting.
     */
    private String getAmountHouse(){
        if(detail!=null){
            return detail.getTransInfo()!=null?MathUtils.reserveDecimal((detail.getTransInfo().getDealPriceWithTax())/10000.0,2)
                    :detail.getBaseInfo()!=null?MathUtils.reserveDecimal((detail.getBaseInfo().getStaPriceWithTax())/10000.0,2)
                    :"0";
        }
        return "0";
    }
    /**
     * Backing lists shared with the adapters built in initView; they are created with the
     * fragment, so the adapters are never given null.
     */
    private ArrayList<ProWillUserGroup> basicList=new ArrayList<>();
    private HouseAdapter basicAdapter;
    private ArrayList<ProWillUserGroup> knockdownList=new ArrayList<>();
    private HouseAdapter knockdownAdapter;
    private ArrayList<ProWillUserGroup> otherList=new ArrayList<>();
    private HouseAdapter otherAdapter;
    /**
     * Adds a row only for values of zero or more; negative values and NaN fail the comparison and
     * are skipped. The number is formatted with MathUtils.reserveDecimal and 2.
     */
    private void setBasic(List<ProWillUserGroup> list,double  value,String title){
        if(value>=0){
            ProWillUserGroup user=new ProWillUserGroup();
            user.name=title;
            user.cnt=MathUtils.reserveDecimal(value,2);
            list.add(user);
        }
    }
    /**
     * Adds the text as it is, with no empty check, so callers filter empty values first where
     * needed.
     */
    private void setBasic(List<ProWillUserGroup> list,String  value,String title){
        ProWillUserGroup user=new ProWillUserGroup();
        user.name=title;
        user.cnt=value;
        list.add(user);
    }
    /**
     * type类型   //1:经纪人2:置业顾问3:客户
     */
    private void setBasic(List<ProWillUserGroup> list,String  value,String title,int type){
        // Unlike the two-argument overloads, this one puts the value into name and the title into
        // cnt, and also stores the type tag.
        ProWillUserGroup user=new ProWillUserGroup();
        user.name=value;
        user.type=type;
        user.cnt=title;
        list.add(user);
    }
    @Override
    protected int contentView() {
        return R.layout.frg_house_query_detail;
    }
    @Override
    @OnClick(R.id.right_tv)
    public void onClick(View view) {
        // The instrumentation enter and exit calls bracket the click handling; the exit call runs
        // on every path, since no branch returns early.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        // Only right_tv is wired to this method by the view binding, and the id check keeps any
        // other view from triggering either branch.
        if(id==R.id.right_tv){
            // Returns RESULT_OK with the price and the incoming tabIndex to the launching activity
            // and closes it; nothing happens when getActivity() is null.
            if(isCalculator){//计算器模式
                if (getActivity() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("amountHouse", getAmountHouse());
                    intent.putExtra("tabIndex", tabIndex);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }else{//显示房贷计算器
                // Parameters for the web calculator: the price from getAmountHouse plus fixed
                // values, with tabIndex always 0 rather than the field.
                HashMap<String, Object> booklet = new HashMap<>();
                booklet.put("amountHouse", getAmountHouse());
                booklet.put("showIntendedHouse", 1);
                booklet.put("calTypeIndex",1);
                booklet.put("tabIndex", 0);
                booklet.put("nounRatio", 3);
                booklet.put("rate1Index", 2);
                booklet.put("stages1", 30);
                // Opens the web calculator page with these parameters as its data.
                H5WebViewActivity.startWithWebsite(mContext,
                        "https://static.example/xsj/calculator/index.html#/calculator",
                        booklet);
            }

        }
        NBSActionInstrumentation.onClickEventExit();
    }
    /**
     * Keeps the title bar shown so the right button set up in initView can be reached.
     */
    @Override
    protected boolean titleBarVisible() {
        return true;
    }
}
