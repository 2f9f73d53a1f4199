/*
 * Shows a paged list of recommended customers with three header controls: a project filter and a
 * status filter that share one popup, and a sort-order toggle. The filter state (visitStatus,
 * cognitivePathwayValue, sort) and pageNo are read by getData, which requests a page and merges it
 * into datas, the list the adapter displays. Popup choices, sort taps and pull-down refreshes set
 * pageNo back to 1 and start a fresh load. Pull-up refreshes ask for the next page. The project
 * list is filled asynchronously by getCstRecommendPrd, while the status and time lists are built
 * in initData before initPop hands a list to the popup adapter.
 */
package com.lorrilio.view.act;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.lorrilio.bean.RecommendBean;
import com.lorrilio.bean.RecommendCustomersBean;
import com.lorrilio.bean.TagBean;
import com.lorrilio.bean.TypeChooseEnum;
import com.lorrilio.customer_hide.SearchHideCustomerAct;
import com.lorrilio.customer_hide.adapter.CustomPopWindowAdapter;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.prefs.Preferences;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.adapter.RecommendCustomersAdapter;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.lorrilio.view.utils.ListVHeightUtils;
import com.lorrilio.view.utils.PopUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.framework.widget.PullToRefreshView;
import com.aldemex.framework.widget.RecycleViewDivider;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.helper.ZhuGeEventHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment receives pull-down (header) and pull-up (footer) refresh callbacks from the bound
 * PullToRefreshView.
 */
@NBSInstrumented
public class RecommendCustomersFragment extends ConsultantBaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {


    @BindView(R.id.acknowledge_img)
    ImageView acknowledgeImg;
    @BindView(R.id.visit_img)
    ImageView visitImg;
    @BindView(R.id.recommend_img)
    ImageView recommendImg;
    /**
     * This layout is shown in place of the list when there are no rows; setType switches between
     * the two.
     */
    @BindView(R.id.room_tv)
    LinearLayout noContentLayout;
    @BindView(R.id.total_tex)
    TextView totalTex;
    /**
     * The refresh view and the list come from the framework module's R class, not the app's.
     */
    @BindView(com.aldemex.framework.R.id.pull_refresh_view)
    PullToRefreshView pullRefreshView;
    @BindView(com.aldemex.framework.R.id.list_rec)
    RecyclerView listRec;

    private RecommendCustomersAdapter adapter;
    private boolean mShowTitleBar = true;
    /**
     * One PopupWindow serves both popup filters; showPopWindow swaps in the matching tag list
     * before showing it.
     */
    private PopupWindow uniquePopupWindow;//唯一弹框
    private CustomPopWindowAdapter uniquePopWindowAdapter;
    private ListView popListView;

    /**
     * Filled only when getCstRecommendPrd returns, so the project popup is empty until that
     * request finishes.
     */
    private ArrayList<TagBean> visitTypeList = new ArrayList<>();
    private ArrayList<TagBean> acknowledgeTypeList = new ArrayList<>();

    private ArrayList<TagBean> recommendTypeList = new ArrayList<>();
    /**
     * Anchor view that the popup drops down below.
     */
    private View showView;
    private TextView visitTv, recommendTv, acknowledgeTv;

    /**
     * 推荐楼盘筛选
     */
    public static final int CLICk_TYPE_VISIT = 0;
    /**
     * 推荐状态筛选
     */
    public static final int CLICK_TYPE_ACKNOWLEDGE = 1;
    /**
     * 推荐时间
     */
    public static final int CLICK_TYPE_RECOMEND = 2;
    private String tag;

    /**
     * The proCode of the chosen project, or empty for all projects; getData sends it as the
     * proCodes array.
     */
    private String visitStatus = "";

    /**
     * The tag of the chosen status entry, sent as recommendStatus; it is empty for the first
     * ("all") entry.
     */
    private String cognitivePathwayValue = "";
    /**
     * Shared with the adapter: page 1 replaces its contents and later pages append to it.
     */
    private List<RecommendCustomersBean.ListBean> datas = new ArrayList<>();
    /**
     * One-based page index; the footer refresh raises it and every fresh load sets it back to 1.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Sent as the order parameter; the recommend_ll toggle switches it between "desc" and "asc".
     */
    private String sort = "desc";


    /**
     * The flag travels in the arguments Bundle so it survives the fragment being recreated;
     * onCreate reads it back.
     */
    public static RecommendCustomersFragment newInstance(boolean showTitleBar) {
        Bundle args = new Bundle();
        args.putBoolean("showTitleBar", showTitleBar);
        RecommendCustomersFragment fragment = new RecommendCustomersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_recommend_customers;
    }

    @Override
    protected boolean titleBarVisible() {
        return mShowTitleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before calling super so the flag is already set whenever the base class calls
        // titleBarVisible(). Without arguments, the default of true stays.
        if (getArguments() != null) {
            mShowTitleBar = getArguments().getBoolean("showTitleBar");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(com.aldemex.libui.R.drawable.ic_back_inverse, "推荐客户");
        initData();

    }

    /**
     * Order matters here: the adapter and lists must exist before the list is attached and the
     * popup is built, and the first getData runs last, once everything is in place.
     */
    private void initData() {

        adapter = new RecommendCustomersAdapter(getActivity(), R.layout.recommend_customers_adapter, datas);

        showView = findViewById(R.id.pop_show_view);
        visitTv = (TextView) findViewById(R.id.visit_tv);
        recommendTv = (TextView) findViewById(R.id.recommend_tv);
        acknowledgeTv = (TextView) findViewById(R.id.acknowledge_tv);

        // All three header rows send their taps to this fragment's onClick, which tells them apart
        // by view id.
        findViewById(R.id.visit_ll).setOnClickListener(this);
        findViewById(R.id.recommend_ll).setOnClickListener(this);
        findViewById(R.id.acknowledge_ll).setOnClickListener(this);

        // The first entry of each list is the "all" choice and starts selected, so the popup shows
        // it checked before the user picks anything.
        TagBean t1 = new TagBean(TypeChooseEnum.recommend_customers_all);
        t1.isSelected = true;
        acknowledgeTypeList.add(t1);
        acknowledgeTypeList.add(new TagBean(TypeChooseEnum.recommend_customers_one));
        acknowledgeTypeList.add(new TagBean(TypeChooseEnum.recommend_customers_two));
        acknowledgeTypeList.add(new TagBean(TypeChooseEnum.recommend_customers_three));
        acknowledgeTypeList.add(new TagBean(TypeChooseEnum.recommend_customers_four));
        acknowledgeTypeList.add(new TagBean(TypeChooseEnum.recommend_customers_five));
        acknowledgeTypeList.add(new TagBean(TypeChooseEnum.recommend_customers_six));

        TagBean t2 = new TagBean(TypeChooseEnum.recommend_all);
        t2.isSelected = true;

        recommendTypeList.add(t2);
        recommendTypeList.add(new TagBean(TypeChooseEnum.recomd_today));
        recommendTypeList.add(new TagBean(TypeChooseEnum.recomd_thisWeek));
        recommendTypeList.add(new TagBean(TypeChooseEnum.recomd_thisMoth));


        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterRefreshListener(this);
        // Pull-down is enabled from the start; pull-up stays off until a response shows that more
        // rows remain.
        pullRefreshView.setRefreshHeaderState(true);
        pullRefreshView.setRefreshFooterState(false);
        listRec.setLayoutManager(new LinearLayoutManager(getActivity()));
        listRec.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL));
        listRec.setAdapter(adapter);
        // The project request runs on its own and does not wait for the first customer page.
        getCstRecommendPrd();
        initPop();
        getData(false);
    }

    /**
     * true shows the list and hides the empty layout; false does the opposite.
     */
    private void setType(boolean type) {
        if (type) {
            listRec.setVisibility(View.VISIBLE);
            noContentLayout.setVisibility(View.GONE);
        } else {
            noContentLayout.setVisibility(View.VISIBLE);
            listRec.setVisibility(View.GONE);
        }
    }

    private void getData(boolean loadMore) {
        Map<String, Object> param = new HashMap<>();
        param.put("consultantId", App.getInstance().getAccount().consultantId);
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);
        // An empty visitStatus sends an empty array, meaning no project filter; a code such as
        // "P1" sends ["P1"].
        if (TextUtils.isEmpty(visitStatus))
            param.put("proCodes", new String[]{});
        else
            param.put("proCodes", new String[]{visitStatus});
        param.put("recommendStatus", cognitivePathwayValue);
        param.put("order", sort);
        // The loading indicator is hidden in both onSuccess and onError, so every request ends it.
        showLoading();
        App.getInstance().getNetApi().getRecommendList(param).as(AutoDisposeUtils.bindLifecycle(this)).subscribe(
                new NetMaybeObservable<RecommendCustomersBean>() {
                    @Override
                    public void onSuccess(RecommendCustomersBean recommendCustomersBean) {
                        hideLoading();
                        // Both refresh indicators are stopped, because the request may have come
                        // from either gesture or from neither.
                        pullRefreshView.onFooterRefreshComplete();
                        pullRefreshView.onHeaderRefreshComplete();
                        // A null body shows the empty state and a count of 0 but leaves datas and
                        // the page number as they were.
                        if (recommendCustomersBean == null) {
                            setType(false);
                            totalTex.setText("共0名客户");
                            return;
                        }
                        totalTex.setText("共" + recommendCustomersBean.getTotal() + "名客户");
                        // Only the first page clears the old rows; later pages are added after
                        // what is already loaded.
                        if (pageNo == 1) {
                            datas.clear();
                        }
                        if (null != recommendCustomersBean.getList() && recommendCustomersBean.getList().size() > 0)
                            datas.addAll(recommendCustomersBean.getList());
                        // Pull-up is turned off once the loaded count equals the reported total.
                        // With a total of 45 and 20 rows per page: after page 1, 20 ≠ 45 and it
                        // stays on; after page 2 the count is 40; after page 3 it is 45 and it is
                        // turned off.
                        if (datas.size() == recommendCustomersBean.getTotal())
                            pullRefreshView.setRefreshFooterState(false);
                        else
                            pullRefreshView.setRefreshFooterState(true);
                        adapter.setDatas(datas);

                        if (datas.size() == 0) {
                            setType(false);
                        } else {
                            setType(true);
                        }
                        // Fresh loads scroll back to the top; load-more keeps the user's current
                        // position.
                        if (!loadMore) {
                            listRec.smoothScrollToPosition(0);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        hideLoading();
                        // A failed fresh query empties the list. A failed later page keeps the
                        // loaded rows and steps pageNo back.
                        if (loadMore) {
                            // Undoing the increment made in onFooterRefresh means the next pull-up
                            // asks for the same page again.
                            pageNo--;
                        } else {
                            datas.clear();
                            adapter.setDatas(datas);
                            setType(false);
                        }
                        pullRefreshView.onFooterRefreshComplete();
                        pullRefreshView.onHeaderRefreshComplete();
                    }
                }
        );
    }

    /**
     * Builds the project filter list: an "all" entry that starts selected, then one entry for each
     * returned project, with its proCode as both tag and type. On error, only the "all" entry is
     * added.
     */
    private void getCstRecommendPrd() {
        Map<String, Object> param = new HashMap<>();
        param.put("loginId", App.getInstance().getAccount().consultantId);
        param.put("showCityCode", "");
        App.getInstance().getNetApi().getCstRecommendPrdRecordList(param).subscribe(
                new NetMaybeObservable<List<RecommendBean>>() {
                    @Override
                    public void onSuccess(List<RecommendBean> recommendBeans) {
                        TagBean t1 = new TagBean(TypeChooseEnum.CstRecommendPrd_all);
                        t1.isSelected = true;
                        visitTypeList.add(t1);
                        if (recommendBeans != null) {
                            for (RecommendBean recommendBean : recommendBeans) {
                                TagBean tagBean = new TagBean();
                                tagBean.tagDesc = recommendBean.getName();
                                // This tag becomes visitStatus when the entry is picked in the
                                // popup.
                                tagBean.tag = recommendBean.getProCode();
                                tagBean.type = recommendBean.getProCode();
                                tagBean.isSelected = false;
                                visitTypeList.add(tagBean);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        TagBean t1 = new TagBean(TypeChooseEnum.CstRecommendPrd_all);
                        t1.isSelected = true;
                        visitTypeList.add(t1);
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Builds status entries from the cached "config" map, after an "all" entry whose tag is empty.
     * Because && binds tighter than ||, it stops after the "all" entry when the list is empty or
     * no map is cached. A null list adds every map entry; otherwise only the listed keys are
     * added, in list order, with descriptions looked up in the map.
     */
    private void addConfigs(ArrayList<String> ConfigList) {
        TagBean tagBean = new TagBean();
        tagBean.tag = "";
        tagBean.tagDesc = "全部";
        tagBean.isSelected = true;
        acknowledgeTypeList.add(tagBean);

        HashMap<String, String> config = Preferences.getObjectCache(getActivity(), "config", HashMap.class);
        if (ConfigList != null && ConfigList.size() == 0 || config == null)
            return;
        if (ConfigList == null) {
            for (Map.Entry<String, String> item : config.entrySet()) {
                TagBean temp = new TagBean();
                temp.tag = item.getKey();
                temp.tagDesc = item.getValue();
                acknowledgeTypeList.add(temp);
            }
        } else {
            for (int i = 0; i < ConfigList.size(); i++) {
                TagBean temp = new TagBean();
                temp.tag = ConfigList.get(i);
                temp.tagDesc = config.get(ConfigList.get(i));
                acknowledgeTypeList.add(temp);
            }
        }
    }


    /**
     * Builds the popup once. Later, showPopWindow only swaps its list, recomputes its height and
     * shows or hides it.
     */
    private void initPop() {
        View contentView = View.inflate(mContext, R.layout.pop_all_status_layout, null);
        popListView = (ListView) contentView.findViewById(R.id.pop_status_listview);
        uniquePopWindowAdapter = new CustomPopWindowAdapter(mContext, acknowledgeTypeList);
        uniquePopWindowAdapter.setCustomers(true);
        // Taps on the blank area go to this fragment's onClick.
        contentView.findViewById(R.id.blank_frame).setOnClickListener(this);
        //设置Adapter
        popListView.setAdapter(uniquePopWindowAdapter);
        // The content view must be focusable for the key listener below to receive the back key.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        uniquePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        uniquePopupWindow.setFocusable(true);
        // Outside taps dismiss the popup; the background drawable is ARGB, with alpha 0x55 (85 of
        // 255) over black.
        uniquePopupWindow.setOutsideTouchable(true);
        //点击外部关闭，设置半透明背景
        ColorDrawable dw = new ColorDrawable(0x55000000);
        uniquePopupWindow.setBackgroundDrawable(dw);
        //按返回键关闭弹框
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the popup and uses style 2 to reset both header labels to gray with
                // down arrows, and consumes the key so the fragment is not popped.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    uniquePopupWindow.dismiss();
                    setTitleSyte(2);
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Sort toggle state: true means ascending. It starts false, so the first tap switches to
     * "asc".
     */
    private boolean isUp;

    /**
     * Records chooseType for the item listener, then toggles: if the popup is showing it is
     * closed, otherwise it opens below showView with the tapped header highlighted. An unknown
     * type returns before anything changes.
     */
    private void showPopWindow(int type) {
        chooseType = type;
        switch (type) {
            case CLICk_TYPE_VISIT:
                uniquePopWindowAdapter.setLists(visitTypeList);
                break;
            case CLICK_TYPE_ACKNOWLEDGE:
                uniquePopWindowAdapter.setLists(acknowledgeTypeList);
                break;
            case CLICK_TYPE_RECOMEND:
                uniquePopWindowAdapter.setLists(recommendTypeList);
                break;
            default:
                return;
        }
        //设置Listener
        popListView.setOnItemClickListener(onItemClickListener);
        // The list height is recomputed after the list is swapped, so the popup fits the new
        // number of entries.
        ListVHeightUtils.setListViewHeight(popListView);
        // Set on every show so that any way of closing, including outside taps, resets the header
        // style.
        uniquePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                uniquePopupWindow.dismiss();
                setTitleSyte(2);
            }
        });
        //显示PopupWindow
        if (uniquePopupWindow.isShowing()) {
            uniquePopupWindow.dismiss();
            setTitleSyte(2);
        } else {
            //改变标题文字颜色
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                setTitleSyte(type);
                uniquePopupWindow.showAsDropDown(showView);
            } else {
                //适配7.0机型
                setTitleSyte(type);
                PopUtils.showAsDropDown(uniquePopupWindow, showView, 0, showView.getHeight());
            }
        }
    }

    /**
     * 条目选择响应
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The enter and exit calls bracket the handler body for the instrumentation agent and
            // must stay paired.
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            for (int i = 0; i < uniquePopWindowAdapter.getLists().size(); i++) {
                if (position == i)
                    ((TagBean) uniquePopWindowAdapter.getLists().get(i)).isSelected = true;
                else
                    ((TagBean) uniquePopWindowAdapter.getLists().get(i)).isSelected = false;
            }
            uniquePopWindowAdapter.notifyDataSetChanged();
            TagBean nowSeledTag = (TagBean) uniquePopWindowAdapter.getLists().get(position);
            switch (chooseType) {
                case CLICk_TYPE_VISIT://推荐楼盘
                    if (position == 0) visitTv.setText("推荐楼盘");
                    else visitTv.setText(nowSeledTag.tagDesc);
                    visitStatus = nowSeledTag.tag;
                    break;
                case CLICK_TYPE_ACKNOWLEDGE://推荐状态
                    if (position == 0) acknowledgeTv.setText("全部客户");
                    else acknowledgeTv.setText(nowSeledTag.tagDesc);
                    cognitivePathwayValue = nowSeledTag.tag;
                    break;
                // The time list changes no filter field, but the selection still closes the popup
                // and reloads.
                case CLICK_TYPE_RECOMEND://推荐时间
                    break;
            }
            uniquePopupWindow.dismiss();
            setTitleSyte(2);
            // Resetting the page and clearing the rows first empties the list at once; the
            // response then fills it as page 1.
            pageNo = 1;
            datas.clear();
            adapter.notifyDataSetChanged();
            getData(false);
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    /**
     * @param type 需要修改标题文字颜色的项的标志   取值为常量CLICk_TYPE_VISIT，CLICK_TYPE_ACKNOWLEDGE，CLICK_TYPE_RECOMEND
     */
    private void setTitleSyte(int type) {
        switch (type) {
            case CLICk_TYPE_VISIT://推荐楼盘
                visitTv.setTextColor(getResources().getColor(R.color.color_ff3333));
                acknowledgeTv.setTextColor(getResources().getColor(com.aldemex.framework.R.color.color_666666));
                GlideUtils.loadImageView(getActivity(), visitImg, R.drawable.arrow_up_red);
                GlideUtils.loadImageView(getActivity(), acknowledgeImg, R.drawable.arrow_down_two);
                break;
            case CLICK_TYPE_ACKNOWLEDGE://推荐状态
                acknowledgeTv.setTextColor(getResources().getColor(R.color.color_ff3333));
                visitTv.setTextColor(getResources().getColor(com.aldemex.framework.R.color.color_666666));
                GlideUtils.loadImageView(getActivity(), acknowledgeImg, R.drawable.arrow_up_red);
                GlideUtils.loadImageView(getActivity(), visitImg, R.drawable.arrow_down_two);
                break;
            case CLICK_TYPE_RECOMEND://推荐时间
                visitTv.setTextColor(getResources().getColor(com.aldemex.framework.R.color.color_666666));
                acknowledgeTv.setTextColor(getResources().getColor(com.aldemex.framework.R.color.color_666666));
                GlideUtils.loadImageView(getActivity(), acknowledgeImg, R.drawable.arrow_down_two);
                GlideUtils.loadImageView(getActivity(), visitImg, R.drawable.arrow_down_two);
                break;

        }

    }

    /**
     * Set by showPopWindow and read by onItemClickListener to know which filter the tapped entry
     * belongs to.
     */
    private int chooseType;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            // Opens the customer search screen from the title bar's right image.
            case R.id.right_image:
                Intent intent = new Intent(getActivity(), SearchHideCustomerAct.class);
                startActivity(intent);
                break;
            case R.id.visit_ll:
                showPopWindow(CLICk_TYPE_VISIT);
                // Each header action also sends its own event code through the event helper after
                // handling the tap.
                ZhuGeEventHelper.getInstance().sendEvent("0100");
                break;
            case R.id.acknowledge_ll:
                showPopWindow(CLICK_TYPE_ACKNOWLEDGE);
                ZhuGeEventHelper.getInstance().sendEvent("0101");
                break;
            case R.id.recommend_ll:
                // Each tap flips the order and its arrow icon, then reloads from page 1 in the new
                // order.
                isUp = !isUp;
                if (isUp) {
                    GlideUtils.loadImageView(getActivity(), recommendImg, R.drawable.icon_downarrow_up);
                    sort = "asc";
                } else {
                    sort = "desc";
                    GlideUtils.loadImageView(getActivity(), recommendImg, R.drawable.icon_uparrow_dwon);
                }
                pageNo = 1;
                datas.clear();
                adapter.notifyDataSetChanged();
                getData(false);
                ZhuGeEventHelper.getInstance().sendEvent("0102");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Moves to the next page before loading; if the request fails, getData steps pageNo back.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        pageNo++;
        getData(true);
    }

    /**
     * A pull-down reloads page 1, and a successful response replaces all loaded rows.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageNo = 1;
        getData(false);
    }
}
