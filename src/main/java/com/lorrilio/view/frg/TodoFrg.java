package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.backgroudTask.UpdateSysDict;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.bean.LoginResult;
import com.lorrilio.bean.MultiCustomer;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.prefs.Preferences;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.act.IMConversationActivity;
import com.lorrilio.view.act.MainActivity;
import com.lorrilio.view.act.MultiCustomerAct;
import com.lorrilio.view.act.NotifyAct;
import com.lorrilio.view.act.SearchCustomerAct;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.IMHelper;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;
import com.lorrilio.view.widget.PopupView;
import com.aldemex.framework.widget.PullToRefreshView;
import com.hyphenate.chat.EMClient;
import com.aldemex.framework.agent.VKStatsAgent;
import com.aldemex.framework.widget.LineChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Executors;

/**
 * 待办Frg
 */
public class TodoFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener,
		PopupWindow.OnDismissListener, PopupView.OnPopupShowLintener, Command {
	/**
	 * Response keys for the three weeks, index 0 being the current week; they key both
	 * pInfo.daofang and datas, and the week buttons and the chart click tag follow this order.
	 */
	private static final String[] WEEKS = new String[] { "week", "last_week",
			"last_two_week" };
	/**
	 * Day keys inside each week map, Monday first; a day's index here is its x position on the
	 * chart and matches dayPosition in refreshChart.
	 */
	private static final String[] DAYS = new String[] { "Monday", "Tuesday",
			"Wednesday", "Thursday", "Friday", "Saturday", "Sunday" };
	private MainActivity parent;
	private PullToRefreshView pullToRefreshView;

	private TextView last_two_week_tv, last_one_week_tv, this_week_tv;
	private PopupWindow popupWindow;
	private PopupView popupView;
	private LineChart lineChart;
	/**
	 * X-axis labels, taken only from last_week's day names, so all three weeks share one label
	 * row.
	 */
	private ArrayList<String> titles;
	/**
	 * Visit counts per week key, each list in DAYS order with absent days skipped.
	 */
	private HashMap<String, ArrayList<Float>> datas;
	/**
	 * Week now on screen; set by refreshChart and read by the chart click to choose the tag.
	 */
	private String weekKey = WEEKS[0];
	/**
	 * Project code of the latest request, kept so requestCallback can prefer it when choosing the
	 * current project.
	 */
	private String requestedProCode;
	private TextView onLineToolTv;
	private RelativeLayout mRLOnlineTool;
	private ImageView mIVNewMsgFlag;

	private TextView tv_title;
	private ImageView iv_title;
	private TextView to_follow_up_tv, over_date_tv, reserve_customer_tv;
	private View to_follow_up_layout, over_date_layout, reserve_customer_layout;
	private TextView attention_customer_tv, attention_house_tv, calc_house_loan_tv;
	private View search_tv, v_title;

	public static Bundle buildBundle(LoginResult.TodoInfo info) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("todo", info);
		return bundle;
	}

	@Override
	protected int contentView() {
		return R.layout.frg_home_page;
	}

	@Override
	protected boolean titleBarVisible() {
		return true;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		parent = (MainActivity) getActivity();

		// All view lookups and listeners are set up only when arguments exist; otherwise the
		// fields stay null, which is why the flag and online-tool helpers null-check their views.
		if (bundle != null) {
			initTitleBar(R.drawable.notify_message, "销售家", R.drawable.icon_addcustomer);
			pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
			pullToRefreshView.setOnHeaderRefreshListener(this);
			// Pull-down refresh is on and pull-up loading off, so onHeaderRefresh is the only
			// refresh entry.
			pullToRefreshView.setRefreshHeaderState(true);
			pullToRefreshView.setRefreshFooterState(false);

			search_tv = findViewById(R.id.search_layout);
			search_tv.setOnClickListener(this);

			mIVNewMsgFlag = (ImageView) findViewById(R.id.iv_new_msg_flag);

			last_two_week_tv = (TextView) findViewById(R.id.last_two_week_tv);
			last_two_week_tv.setOnClickListener(this);
			last_one_week_tv = (TextView) findViewById(R.id.last_one_week_tv);
			last_one_week_tv.setOnClickListener(this);
			this_week_tv = (TextView) findViewById(R.id.this_week_tv);
			this_week_tv.setOnClickListener(this);
			lineChart = (LineChart) findViewById(R.id.line_chart);
			lineChart.setOnClickListener(this);

			attention_customer_tv = (TextView) findViewById(R.id.attention_customer_tv);
			attention_customer_tv.setOnClickListener(this);
			attention_house_tv = (TextView) findViewById(R.id.attention_house_tv);
			attention_house_tv.setOnClickListener(this);
			calc_house_loan_tv = (TextView) findViewById(R.id.calc_house_loan_tv);
			calc_house_loan_tv.setOnClickListener(this);

			onLineToolTv = (TextView) findViewById(R.id.online_tool_tv);
			onLineToolTv.setOnClickListener(this);
			mRLOnlineTool = (RelativeLayout) findViewById(R.id.rl_online_tool);

			to_follow_up_layout = findViewById(R.id.to_follow_up_layout);
			to_follow_up_tv = (TextView) findViewById(R.id.to_follow_up_tv);
			to_follow_up_layout.setOnClickListener(this);
			over_date_layout = findViewById(R.id.over_date_layout);
			over_date_tv = (TextView) findViewById(R.id.over_date_tv);
			over_date_layout.setOnClickListener(this);
			reserve_customer_layout = findViewById(R.id.reserve_customer_layout);
			reserve_customer_tv = (TextView) findViewById(R.id.reserve_customer_tv);
			reserve_customer_layout.setOnClickListener(this);

			v_title = findViewById(R.id.v_title);
			tv_title = (TextView) findViewById(R.id.tv_title);
			iv_title = (ImageView) findViewById(R.id.iv_title);
			iv_title.setImageResource(R.drawable.icon_w_down);
			iv_title.setVisibility(View.VISIBLE);
			v_title.setOnClickListener(this);

			// Created before initRemindMessage, which fills them and refreshChart reads them.
			titles = new ArrayList<String>(7);
			datas = new HashMap<String, ArrayList<Float>>(7);

			initPopupWindow();

			// An empty code makes initRemindMessage fall back to App's current project.
			initRemindMessage("");

			// 初始化在线工具按钮
			AccountInfo accountInfo = App.getInstance().getAccount();
			showOnlineBtnByState(accountInfo);
		}
	}

	/**
	 * Shows the online-tool entry only when imFlag is 1; a null account or any other flag hides
	 * it, and nothing changes while the fragment is not added.
	 */
	private void showOnlineBtnByState(AccountInfo accountInfo) {
		if (isAdded() && mRLOnlineTool != null) {
			if (accountInfo != null && accountInfo.imFlag == 1) {
				mRLOnlineTool.setVisibility(View.VISIBLE);
			} else {
				mRLOnlineTool.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any unread message in the chat client shows the new-message marker on resume; zero hides
		// it.
		int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
		if (count > 0) {
			refreshImNewMsgFlag();
		} else {
			hiddenImNewMsgFlag();
		}
	}

	/**
	 * 初始化筛选面板
	 */
	private void initPopupWindow() {
		// The panel reports back through this fragment's onFrameClick and onItemClick callbacks.
		popupView = new PopupView(mContext, this);
		// Full-screen and focusable; the 0x66 alpha of the background colour gives a translucent
		// dark overlay, and closing it arrives in onDismiss.
		popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		ColorDrawable dw = new ColorDrawable(0x661A1A1A);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOnDismissListener(this);
	}

	/**
	 * 初始化到访曲线图和待办提醒数
	 */
	private void initRemindMessage(String pro_code) {
		if (parent.todo == null) {
			pullToRefreshView.headerRefreshing();
			if (parent.todo == null) {
				return;
			}
		}
		// An empty code means the project currently stored in App.
		if (TextUtils.isEmpty(pro_code)) {
			pro_code = App.getInstance().getProCode();
		}

		UpdateSysDict.getInstance().updateSys(mContext, pro_code);

		// Chart, title and counters are rewritten only when forms has an entry for pro_code.
		HashMap<String, LoginResult.ProInfo> pro = parent.todo.forms;
		if (!OtherUtils.isMapEmpty(pro)) {
			LoginResult.ProInfo pInfo = pro.get(pro_code);
			if (pInfo != null) {
				HashMap<String, HashMap<String, LoginResult.DaoFangDay>> daofang = pInfo.daofang;
				if (daofang != null) {
					// Labels are rebuilt on every load, while datas entries are replaced only for
					// weeks present in daofang.
					titles.clear();
					for (int i = 0; i < WEEKS.length; i++) {
						HashMap<String, LoginResult.DaoFangDay> days = daofang.get(WEEKS[i]);
						if (days != null) {
							ArrayList<Float> items = new ArrayList<Float>(7);
							for (int j = 0; j < DAYS.length; j++) {
								LoginResult.DaoFangDay day = days.get(DAYS[j]);
								if (day != null) {
									// Example: a week with only Monday=3 and Tuesday=5 yields
									// [3.0, 5.0]; missing days are skipped, not filled with zero.
									items.add(Float.valueOf(day.cnt));
									if (i == 1) {
										titles.add(day.name);
									}
								}
							}
							datas.put(WEEKS[i], items);
						}
					}
				}
				// Redraws the week already on screen, so a reload keeps the user's week choice.
				if (TextUtils.isEmpty(weekKey)) {
					weekKey = WEEKS[0];
				}
				refreshChart(weekKey);

				// Sets the title from the first pro_arr entry whose code matches; with no match
				// the title keeps its old text.
				int count = OtherUtils.listSize(parent.todo.pro_arr);
				for (int i = 0; i < count; i++) {
					LoginResult.ProArr arr = parent.todo.pro_arr.get(i);
					if (pro_code.equals(arr.pro_code)) {
						tv_title.setText(arr.pro_name);
						break;
					}
				}
				// Fills the three counters whose layouts open customer lists in onClick; the "" +
				// prefix turns the numbers into text.
				LoginResult.TiXing tixing = pInfo.tixing;
				to_follow_up_tv.setText("" + tixing.dai_gen_jin);
				over_date_tv.setText("" + tixing.gen_jin);
				reserve_customer_tv.setText("" + tixing.yu_yue);
			}
		}
	}

	/**
	 * 刷新到访曲线图
	 * 
	 * @param key
	 *            当前显示的那一周对应的键
	 */
	private void refreshChart(String key) {
		// Nothing changes, not even weekKey, until datas holds data.
		if (!OtherUtils.isMapEmpty(datas)) {
			weekKey = key;
			ArrayList<Float> items = datas.get(weekKey);
			int size = OtherUtils.listSize(items);
			// Min and max both start from the first value; example [3, 1, 4] gives min 1 and max
			// 4, and an empty week leaves both 0.
			float minValue = 0;
			float maxValue = 0;
			for (int i = 0; i < size; i++) {
				minValue = i == 0 ? items.get(0) : minValue;
				maxValue = i == 0 ? items.get(0) : maxValue;
				minValue = Math.min(items.get(i), minValue);
				maxValue = Math.max(items.get(i), maxValue);
			}

			// Only the current week gets today's marker.
			boolean isThisWeek = false;
			if (TextUtils.equals(weekKey, WEEKS[0])) {
				isThisWeek = true;
			}
			// DAY_OF_WEEK runs Sunday=1 to Saturday=7, so subtracting 2 maps Monday to 0 and
			// Saturday to 5 as in DAYS; Sunday gives -1 and becomes 6.
			int dayPosition = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2;
			if (dayPosition < 0) {
				dayPosition = DAYS.length - 1;
			}

			lineChart.setDrawLeftRight(false);
			lineChart.setCurrentDay(isThisWeek, dayPosition);
			lineChart.setData(titles, items, minValue, maxValue);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first; the dot marks the selected week tab.
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.dot);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			// Any key other than the first two highlights the last-two-week tab.
			if (key.equals(WEEKS[0])) {
				this_week_tv.setSelected(true);
				this_week_tv.setCompoundDrawables(null, null, null, drawable);
				last_one_week_tv.setSelected(false);
				last_one_week_tv.setCompoundDrawables(null, null, null, null);
				last_two_week_tv.setSelected(false);
				last_two_week_tv.setCompoundDrawables(null, null, null, null);
			} else if (key.equals(WEEKS[1])) {
				this_week_tv.setSelected(false);
				this_week_tv.setCompoundDrawables(null, null, null, null);
				last_one_week_tv.setSelected(true);
				last_one_week_tv.setCompoundDrawables(null, null, null, drawable);
				last_two_week_tv.setSelected(false);
				last_two_week_tv.setCompoundDrawables(null, null, null, null);
			} else {
				this_week_tv.setSelected(false);
				this_week_tv.setCompoundDrawables(null, null, null, null);
				last_one_week_tv.setSelected(false);
				last_one_week_tv.setCompoundDrawables(null, null, null, null);
				last_two_week_tv.setSelected(true);
				last_two_week_tv.setCompoundDrawables(null, null, null, drawable);
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reload without a dialog; the empty code falls back to the account's project in
		// requestData.
		requestData(false, "");
	}

	@Override
	public void onDismiss() {
		popupWindow.dismiss();
		// Turns the title arrow back from 180 to 0 degrees, undoing the rotation in
		// showPopupWindow.
		iv_title.startAnimation(OtherUtils.anim(-180, 0));
	}

	@Override
	public void onFrameClick() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onItemClick(ConditionsResult result) {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			// Reloads with the chosen project's key and a loading dialog; requestCallback makes
			// that project current if the response's forms contain it.
			requestData(true, result.key);
		}
	}

	@Override
	public void onClick(View v) {
		int ID = v.getId();
		MultiCustomer customer;
		switch (ID) {
		case R.id.search_layout:
			VKStatsAgent.getInstance().trackEvent(getActivity(), getString(R.string.e_shouyekehusousuo));
			Intent sIntent = new Intent(mContext, SearchCustomerAct.class);
			startActivity(sIntent);
			break;
		// Follow-up list with tag "0" and type 2, started from the host activity with
		// REFRESH_LIST_REQUEST_CODE.
		case R.id.to_follow_up_layout:
			customer = new MultiCustomer();
			customer.pro_code = App.getInstance().getProCode();
			customer.tag = "0";
			Intent tIntent = new Intent(mContext, MultiCustomerAct.class);
			tIntent.putExtra("bean", customer);
			tIntent.putExtra("type", 2);
			getActivity().startActivityForResult(tIntent, REFRESH_LIST_REQUEST_CODE);
			break;
		case R.id.last_two_week_tv:
			refreshChart(WEEKS[2]);
			break;
		case R.id.last_one_week_tv:
			refreshChart(WEEKS[1]);
			break;
		case R.id.this_week_tv:
			refreshChart(WEEKS[0]);
			break;
		// Visit list for the week on the chart: tag "1", "2" or "3" for this week, last week and
		// the week before.
		case R.id.line_chart:
			customer = new MultiCustomer();
			customer.pro_code = App.getInstance().getProCode();
			if (weekKey.equals(WEEKS[0])) {
				customer.tag = "1";
			} else if (weekKey.equals(WEEKS[1])) {
				customer.tag = "2";
			} else {
				customer.tag = "3";
			}
			Intent lIntent = new Intent(mContext, MultiCustomerAct.class);
			lIntent.putExtra("bean", customer);
			lIntent.putExtra("type", 1);
			getActivity().startActivity(lIntent);
			break;
		// The customer-list entries here and below differ in op (20, 16, 19) and target fragment;
		// the overdue and reserve lists start for a result, so an OK return reloads the data.
		case R.id.attention_customer_tv:
			customer = new MultiCustomer();
			customer.pro_code = App.getInstance().getProCode();
			customer.tag = "0";
			customer.op = "20";
			FragmentSingleAct.LaunchAct(mContext, SingleCustomerFrg.class, SingleCustomerFrg.buildBundle(customer, 1));
			break;
		case R.id.attention_house_tv:
			FragmentSingleAct.LaunchAct(mContext, FindHouseGroupFrg.class, FindHouseGroupFrg.buildBundle(2));
			VKStatsAgent.getInstance().trackEvent(getActivity(), getString(R.string.shouye_fangyuanxiaokong));
			break;
		case R.id.calc_house_loan_tv:
			FragmentSingleAct.LaunchAct(mContext, LoanCalculatorFrg.class);
			VKStatsAgent.getInstance().trackEvent(getActivity(), getString(R.string.e_fangdaijisuanqi));
			break;
		case R.id.online_tool_tv:
			// Blocked with a toast only when imFlag is 0 and the IM client is also not logged in;
			// either condition alone lets the user through.
			if (App.getInstance().getAccount().imFlag == 0 && !IMHelper.getInstance().isLoggedIn()) {
				ExceptionHandler.toastException(getActivity(), getString(R.string.not_open_im_op));
				return;
			}
			jumpToIMConversationActivity();
			break;

		case R.id.over_date_layout:
			customer = new MultiCustomer();
			customer.pro_code = App.getInstance().getProCode();
			customer.tag = "0";
			customer.op = "16";
			FragmentSingleAct.LaunchActFroResult(this, REFRESH_LIST_REQUEST_CODE, SingleCustomerFrg.class, SingleCustomerFrg.buildBundle(customer, 2));
			break;
		case R.id.reserve_customer_layout:
			customer = new MultiCustomer();
			customer.pro_code = App.getInstance().getProCode();
			customer.tag = "0";
			customer.op = "19";
			FragmentSingleAct.LaunchActFroResult(this, REFRESH_LIST_REQUEST_CODE, ReserVeCustomerFrg.class, ReserVeCustomerFrg.buildBundle(customer));
			break;
		case R.id.btn_left:
			Intent nIntent = new Intent(mContext, NotifyAct.class);
			startActivity(nIntent);
			break;
		case R.id.v_title:
			if (parent.todo != null) {
				showPopupWindow();
				break;
			}
			return;
		case R.id.right_image:
			VKStatsAgent.getInstance().trackEvent(getActivity(), getString(R.string.e_shouyeluru));
			FragmentSingleAct.LaunchAct(mContext, AddCustomerFrg.class);
			break;
		}
		super.onClick(v);
	}

	/**
	 * 跳转到IM会话消息列表
	 */
	private void jumpToIMConversationActivity() {
		Intent intent = new Intent(mContext, IMConversationActivity.class);
		startActivity(intent);
	}

	/**
	 * 切换筛选面板的显示
	 */
	private void showPopupWindow() {
		if (popupWindow != null && popupView != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupView.initView(parent.todo);
				// 设置PopunWindow的显示为：v_title控件下面
				popupWindow.showAsDropDown(v_title);
				iv_title.startAnimation(OtherUtils.anim(0, 180));
			}
		}
	}

	/**
	 * 请求待办数据信息
	 * 
	 * @param isShowDialog
	 *            是否显示加载框
	 * @param pro_code
	 *            所选楼盘标志
	 */
	private void requestData(boolean isShowDialog, String pro_code) {
		// An empty code falls back to the saved account's project; with no account no request is
		// made.
		if (TextUtils.isEmpty(pro_code)) {
			AccountInfo info = App.getInstance().getAccount();
			if (info == null) {
				return;
			}
			pro_code = info.pro_code;
		}
		// Kept for requestCallback, which makes this project current when the response contains
		// it.
		requestedProCode = pro_code;
		HashMap<String, String> update = new HashMap<String, String>(1);
		update.put("pro_code", pro_code);
		// The task reports back to requestCallback on this fragment, passed in as the Command.
		new NetDataTask(mContext, isShowDialog, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.TODO_INFO, update), this)
				.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
	}

	@Override
	public void requestCallback(NetData data, Exception e) {
		// The refresh header is closed first on every outcome, stamped with the HH:mm time.
		pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
		if (e != null) {
			ExceptionHandler.toastException(mContext, e);
		} else {
			if (data.headInfo.isFailed()) {
				ExceptionHandler.toastException(mContext, data.headInfo.msg);
			} else {
				LoginResult result = (LoginResult) data.getExtraObject();
				if (result != null && result.info != null) {
					LoginResult.TodoInfo todo = result.info;
					// A fresh account keeps phone and pwd from the current account and takes
					// profile fields and IM state from sales_info.
					AccountInfo account = new AccountInfo();
					account.phone = App.getInstance().getAccount().phone;
					account.pwd = App.getInstance().getAccount().pwd;
					account.sex = todo.sales_info.sex;
					account.name = todo.sales_info.name;
					account.user_id = todo.sales_info.id;
					account.headpic = todo.sales_info.headpic;
					account.login_agent_name = todo.sales_info.login_agent_name;
					account.imFlag = todo.sales_info.im_state;
					// Nothing is stored or redrawn when the response has no forms.
					if (!OtherUtils.isMapEmpty(todo.forms)) {
						// The requested project becomes the current project when forms holds it.
						// Otherwise the first key is used, and HashMap key order is not defined.
						String pro_code = todo.forms.containsKey(requestedProCode) ? requestedProCode
								: String.valueOf(todo.forms.keySet().toArray()[0]);
						account.pro_code = pro_code;

						App.getInstance().account = account;
						App.getInstance().todo = result.info;
						parent.todo = result.info;

						Preferences.cleanObjectCache(mContext, "todo");
						Preferences.saveObjectCache(mContext, "account", account);
						Preferences.saveObjectCache(mContext, "todo", result.info);

						initRemindMessage(pro_code);
					}
				}
			}
		}
	}

	private static final int REFRESH_LIST_REQUEST_CODE = 22;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for REFRESH_LIST_REQUEST_CODE reloads, with a dialog, for the
		// account's project.
		if (requestCode == REFRESH_LIST_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			requestData(true, "");
		}
	}

	@Override
	protected boolean isStatPager() {
		return true;
	}

	@Override
	protected String fragmentName() {
		return getString(R.string.shouye_tab);
	}

	/**
	 * 刷新在线工具新信息标记
	 */
	public void refreshImNewMsgFlag() {
		// Null-checked because the views are looked up only when the fragment has arguments.
		if (mIVNewMsgFlag != null) {
			mIVNewMsgFlag.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏在线工具新信息标记
	 */
	public void hiddenImNewMsgFlag() {
		if (mIVNewMsgFlag != null) {
			mIVNewMsgFlag.setVisibility(View.GONE);
		}
	}
}
