/*
 * Fragment showing a paged customer list with pull-to-refresh, backed by a view model chosen from
 * the "viewModelType" argument. On view creation it copies the filter arguments into fields,
 * builds the list views, then creates the view model, passes it the filters and loads the first
 * page. The first load, header pulls and footer pulls all report to one shared observer, which
 * replaces the list when the view model is on page 1 and appends otherwise. The view model's total
 * count is also forwarded, as tab 0, to a TabCountViewModel shared through the host activity.
 */
package com.lorrilio.customer_base_list.base;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.customer_base_list.viewModel.CusHideViewModel;
import com.lorrilio.customer_base_list.viewModel.TabCountViewModel;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.adapter.CustomerListAdapter;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.framework.widget.PullToRefreshView;
import com.lehow.net.ApiStateException;
import com.lehow.net.RxTransformer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.framework.R;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerDetailActivity;

import io.reactivex.MaybeObserver;
import io.reactivex.Observable;

import java.util.ArrayList;

@NBSInstrumented
public class BaseCustomerListFrg extends ConsultantBaseFragment implements
    PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
    AdapterView.OnItemClickListener {
  public static final int VM_TYPE_HIDE = 0;

  private ListView mListV;
  private PullToRefreshView mRefreshV;
  private CustomerListAdapter mAdapter;

  private String name;
  private String visitStatus;
  private String tag;
  private String cognitivePathwayValue;

  private BaseCustomerListModel viewModel;
  private int viewModelType;

  @Override protected int contentView() {
    return com.aldemex.xsxt.xsj.gw.R.layout.frg_common_customer_list;
  }

  /**
   * Order matters: initView needs name for the title, and initVM needs the filters from initArgs
   * plus the adapter and refresh view from initView.
   */
  @Override protected void initView(Bundle state) {
    initArgs(getArguments());
    initView();
    initVM();
  }

  @Override protected boolean titleBarVisible() {
    return false;
  }

  /**
   * Reapplies arguments only once initVM has created the view model and the fragment is visible,
   * re-reading the filters and reloading page 1; earlier calls, as in newInstance, just store the
   * bundle for initView(Bundle).
   */
  @Override public void setArguments(@Nullable Bundle args) {
    super.setArguments(args);
    if(viewModel != null && getUserVisibleHint()){//如果view已经创建完成
      initArgs(args);
      initViewModelParams();
    }
  }

  /**
   * A null bundle keeps the old values; a missing key yields null, which assembleParams leaves out
   * of the request.
   */
  private void initArgs(Bundle args) {
    if(args != null){
      name = args.getString("name");
      cognitivePathwayValue = args.getString("cognitivePathwayValue");
      visitStatus = args.getString("visitStatus");
      tag = args.getString("tag");
    }
  }

  private void initView() {
    if(!TextUtils.isEmpty(name)){
      initTitleBar(true, name);
    }

    mRefreshV = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
    mRefreshV.setOnHeaderRefreshListener(this);
    mRefreshV.setOnFooterRefreshListener(this);

    mListV = (ListView) findViewById(com.aldemex.xsxt.xsj.gw.R.id.list_lv);
    mAdapter = new CustomerListAdapter(mContext);
    mListV.setAdapter(mAdapter);
    mListV.setOnItemClickListener(this);
  }

  private void initVM() {
    if(getArguments() == null) return;
    // Bundle.getInt returns 0 for a missing key, which equals VM_TYPE_HIDE, so a bundle without
    // this entry still selects CusHideViewModel.
    viewModelType = getArguments().getInt("viewModelType");
    if(viewModelType == VM_TYPE_HIDE){
      viewModel = ViewModelProviders.of(this).get(CusHideViewModel.class);
      mAdapter.setHidden(true);
    }

    // Each total is wrapped as TabCount(0, total), e.g. 12 becomes tabIndex 0, count 12.
    viewModel.totalSubject()
        .flatMap(integer -> {
          TabCountViewModel.TabCount tabCount = new TabCountViewModel.TabCount(0, (Integer) integer);
          return Observable.just(tabCount);
        })
        .subscribe(ViewModelProviders.of(getActivity()).get(TabCountViewModel.class).totalSubject());

    initViewModelParams();

    viewModel.canLoadNextPager().subscribe(aBoolean ->

        mRefreshV.setRefreshFooterState((Boolean) aBoolean));
  }

  private void initViewModelParams(){
    viewModel.visitStatus = visitStatus;
    viewModel.tag = tag;
    viewModel.cognitivePathwayValue = cognitivePathwayValue;
    // consultantId always comes from the logged-in account, not from the arguments.
    viewModel.consultantId = App.getInstance().getAccount().consultantId;
    // Only this path shows the loading view; header and footer pulls rely on the pull indicators.
    showLoading();
    viewModel.loadFirstPager()
        .compose(RxTransformer.waitLoading(this))
        .subscribe(observer);
  }

  @Override public void onHeaderRefresh(PullToRefreshView view) {
    viewModel.loadFirstPager()
        .subscribe(observer);
  }

  @Override public void onFooterRefresh(PullToRefreshView view) {
    viewModel.loadNextPager()
        .subscribe(observer);
  }

  /**
   * Success goes to refreshUi; errors first get the NetMaybeObservable base handling.
   */
  private MaybeObserver<ArrayList<CustomerInfo>> observer = new NetMaybeObservable<ArrayList<CustomerInfo>>(){
    @Override
    public void onSuccess(ArrayList<CustomerInfo> list) {
      refreshUi(list);
    }
    @Override
    public void onError(Throwable e) {
      super.onError(e);
      // Other errors get the base handling, and the loading state and refresh indicators are ended.
      if(e instanceof ApiStateException){
        onErrorUi((ApiStateException) e);
      } else {
        hideLoading();
        mRefreshV.onHeaderRefreshComplete();
        mRefreshV.onFooterRefreshComplete();
      }
    }
  };

  private void refreshUi(ArrayList<CustomerInfo> list) {
    hideLoading();
    // A null or empty page 1 swaps the list for the no-content layout; an empty later page falls
    // through, appends nothing and closes the footer indicator.
    if(list == null || list.size() == 0){
      if(viewModel.getPageIndex() == 1){
        mRefreshV.setVisibility(View.GONE);
        findViewById(com.aldemex.xsxt.xsj.gw.R.id.no_content_layout).setVisibility(View.VISIBLE);
        return;
      }
    }
    findViewById(com.aldemex.xsxt.xsj.gw.R.id.no_content_layout).setVisibility(View.GONE);
    mRefreshV.setVisibility(View.VISIBLE);
    // Page index 1 replaces the adapter's items and stamps the header with the time as HH:mm;
    // later pages are appended.
    if(viewModel.getPageIndex() == 1){
      mAdapter.setList(list);
      mRefreshV.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
    } else {
      mAdapter.addList(list);
      mRefreshV.onFooterRefreshComplete();
    }
  }

  /**
   * Both indicators are ended since the failed load may have come from either pull; a failed later
   * page keeps the items already shown.
   */
  private void onErrorUi(ApiStateException e) {
    hideLoading();
    mRefreshV.onHeaderRefreshComplete();
    mRefreshV.onFooterRefreshComplete();
    if(viewModel.getPageIndex() == 1){
      mRefreshV.setVisibility(View.GONE);
      findViewById(com.aldemex.xsxt.xsj.gw.R.id.no_content_layout).setVisibility(View.VISIBLE);
    }
  }

  /**
   * setArguments runs before any view model exists, so it only stores the bundle; replace swaps
   * out whatever fragment held the resId container.
   */
  public static BaseCustomerListFrg newInstance(FragmentManager fm,
      int resId, Bundle arguments){
    BaseCustomerListFrg fragment = new BaseCustomerListFrg();
    fragment.setArguments(arguments);
    fm.beginTransaction().replace(resId, fragment).commit();
    return fragment;
  }

  public static void hideSelf(FragmentManager fm, Fragment fragment){
    fm.beginTransaction().hide(fragment).commit();
  }
  public static void showSelf(FragmentManager fm, Fragment fragment){
    fm.beginTransaction().show(fragment).commit();
  }

  /**
   * Of these keys this fragment reads only name and viewModelType.
   */
  public static Bundle build(String name, String type,
      String agentCode, String consultantId, int viewModelType) {
    Bundle bundle = new Bundle();
    bundle.putString("name", name);
    bundle.putString("type", type);
    bundle.putString("agentCode", agentCode);
    bundle.putString("consultantId", consultantId);
    bundle.putInt("viewModelType", viewModelType);
    return bundle;
  }

  /**
   * viewModelType is not written here, so initVM uses the default 0.
   */
  public static Bundle buildHideBundle(String name,
      String cognitivePathwayValue, String visitStatus, String tag, int viewModelType) {
    Bundle bundle = new Bundle();
    bundle.putString("name", name);
    bundle.putString("cognitivePathwayValue", cognitivePathwayValue);
    bundle.putString("visitStatus", visitStatus);
    bundle.putString("tag", tag);
    return bundle;
  }

  /**
   * Only the hide type opens the detail screen, with isHidePhone set on the clicked item first.
   */
  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    NBSActionInstrumentation.onItemClickEnter(view, position, this);
    CustomerInfo info = mAdapter.getItem(position);
    if(viewModelType == VM_TYPE_HIDE){
      info.isHidePhone = true;
      CustomerDetailActivity.start(getActivity(), info);
    }
    NBSActionInstrumentation.onItemClickExit();
  }
}
