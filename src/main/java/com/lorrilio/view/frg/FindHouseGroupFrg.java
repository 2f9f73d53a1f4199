/*
 * Shows the units of the current project as a grid, with floor names in a left list and room rows
 * in a right list that also scrolls sideways, and keeps the two lists in vertical step. Loading is
 * a chain of requests. WillHouseStruTask fetches the phase and building structure into will.
 * initHeaderData fills any empty phase or building label with a first choice. requestHouse then
 * fetches the units and refreshListView turns them into newBean for both adapters. Tapping the
 * phase or building label opens ChooseConditionsAct for a result, and onActivityResult uses
 * clickView to pick the label to update before reloading through reauestData. Every failure or
 * empty selection ends in setEmptyData, which puts in blank adapters and shows noContentView.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.bean.HouseGroupInfo;
import com.lorrilio.bean.HouseGroupInfo.HouseGroupItem;
import com.lorrilio.bean.HouseGroupNewBean;
import com.lorrilio.bean.HouseGroupNewBean.RoomInfo;
import com.lorrilio.bean.LoginResult.ProArr;
import com.lorrilio.bean.LoginResult.TodoInfo;
import com.lorrilio.bean.WillHouseStruResult;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.view.App;
import com.lorrilio.view.Cfg;
import com.lorrilio.view.R;
import com.lorrilio.view.act.ChooseConditionsAct;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.adapter.FindHouseGroupAdapter;
import com.lorrilio.view.adapter.FindHouseGroupAdapter.OnHouseItemClickListener;
import com.lorrilio.view.adapter.FindHouseNameAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.widget.LinkedHorizontalScrollView;
import com.lorrilio.view.widget.LinkedHorizontalScrollView.LinkScrollChangeListener;
import com.lorrilio.view.widget.ultraheader.UltraPullHeader;
import com.aldemex.framework.widget.CustomProgressDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查找筛选页面
 * 
 * 销控主页面
 */

public class FindHouseGroupFrg extends BaseFrg implements OnHouseItemClickListener {

	/** 分期 **/
	private TextView fenqiTv;
	/** 栋 **/
	private TextView buildTv;

	/** 左上角图片 **/
	private ImageView leftBtn;
	/** 标题 **/
	private TextView titleTv;
	/** 右上角图片 **/
	private ImageView rightIv;

	/** 底部左部为楼层 **/
	private FindHouseNameAdapter leftBottomAdapter;
	/**
	 * Floor names; combination keeps its rows aligned with rightBottomLiserview.
	 */
	private ListView leftBottomListview;
	/** 底部右部为房间 **/
	private FindHouseGroupAdapter rightBottomAdapter;
	private ListView rightBottomLiserview;

	/**
	 * Holds rightBottomLiserview so room columns wider than the screen can scroll sideways.
	 */
	private LinkedHorizontalScrollView rightBottomScrollview;

	/** 可刷新 **/
	private PtrClassicFrameLayout ptrClassicFrameLayout;

	/** 是否显示加载对话框 **/
	private boolean isShowDialog;

	/** 左侧列表滚动时是否联动右侧列表 **/
	boolean isLeftListEnabled = false;

	/** 右侧列表滚动时是否联动左侧列表 **/
	boolean isRightListEnabled = false;

	/**
	 * Shared by both loading tasks and created by initDialogView; setEmptyData calls isShowing on
	 * it without a null check, so it must exist before any request finishes.
	 */
	private CustomProgressDialog mDialog;

	/**
	 * Project code of the data on screen; onResume compares it with App's current code to spot a
	 * project switch.
	 */
	private String pro_code;

	/**
	 * 无数据提示
	 */
	private TextView noContentTv;
	/**
	 * Made visible whenever there are no rows to show, and hidden again by refreshListView.
	 */
	private View noContentView;

	/**
	 * Both the phase picker and the building picker use this one code; onActivityResult tells them
	 * apart through clickView.
	 */
	private static final int CHOOSE_CONDITIONS_REQUESTCODE = 55;

	/**
	 * 来自哪里 显示效果不一样
	 */
	private int type = FROM_HOUSE_TAB;
	/**
	 * Entry from a tab hides the title bar; FROM_HOME_PAGE shows it with back and refresh buttons.
	 */
	public static final int FROM_HOUSE_TAB = 1;
	public static final int FROM_HOME_PAGE = 2;

	/**
	 * 标题栏，根据来源决定是否显示
	 */
	private View titleV;

	/**
	 * Stores the entry type under "type", which initView reads, falling back to FROM_HOUSE_TAB
	 * when it is missing.
	 */
	public static Bundle buildBundle(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		return bundle;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when the project changed. For example, if pro_code is "A" and App now
		// returns "B", the labels are blanked and the structure is fetched again with the dialog.
		// When initView has just set pro_code, the codes match, so no second request is sent.
		String proCode = App.getInstance().getProCode();
		if (!TextUtils.equals(pro_code, proCode)) {
			pro_code = proCode;
			// Blanking the labels lets initHeaderData choose the first phase and building of the
			// new project.
			clearView();
			isShowDialog = true;
			requestWillHouseStru();
		}

	}

	@Override
	protected int contentView() {
		return R.layout.frg_find_house_group;
	}

	@Override
	protected boolean titleBarVisible() {
		return false;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		// All view binding and the first request happen only when arguments were supplied.
		if (getArguments() != null) {
			type = getArguments().getInt("type", FROM_HOUSE_TAB);
			pro_code = App.getInstance().getProCode();
			titleV = findViewById(R.id.title_bar);

			if (type == FROM_HOME_PAGE) {
				titleV.setVisibility(View.VISIBLE);
				initTitleView();
			} else {
				titleV.setVisibility(View.GONE);
			}
			findViewById(R.id.fenqi_layout).setOnClickListener(this);

			findViewById(R.id.build_layout).setOnClickListener(this);

			fenqiTv = (TextView) findViewById(R.id.fenqi_tv);
			buildTv = (TextView) findViewById(R.id.build_tv);

			rightBottomScrollview = (LinkedHorizontalScrollView) findViewById(R.id.sv_good_detail);
			leftBottomListview = (ListView) findViewById(R.id.lv_goodname);
			rightBottomLiserview = (ListView) findViewById(R.id.lv_good_info);

			// Links the scrolling of the floor list and the room list; it must run after both
			// lists are found.
			combination(leftBottomListview, rightBottomLiserview,
					rightBottomScrollview);

			noContentView = findViewById(R.id.no_content_v);
			noContentTv = (TextView) findViewById(R.id.no_content_tv);

			noContentTv.setText(mContext.getResources().getString(
					R.string.layout_no_content));

			// The dialog is created before the first request because setEmptyData and the tasks
			// read mDialog.
			initDialogView();
			setRefresh();

			isShowDialog = true;
			requestWillHouseStru();
		}

	}
	
	 /**
	  * Starts the label at 14sp, then on the next pre-draw resizes it by line count. More than 2
	  * lines gives 10sp centered, exactly 2 lines gives 12sp centered, and 1 line gives 14sp
	  * right-aligned.
	  */
	 private void  observerTextView(final TextView tv){
		  if(tv!=null){
			  tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			  ViewTreeObserver vto=tv.getViewTreeObserver();
			  vto.addOnPreDrawListener(new OnPreDrawListener() {
				
				@Override
				public boolean onPreDraw() {
					// The listener removes itself first, so each call resizes only once and the
					// size change does not trigger it again.
					tv.getViewTreeObserver().removeOnPreDrawListener(this);
					int textLines=tv.getLineCount();
					if(textLines>2){
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
						tv.setGravity(Gravity.CENTER);
					}else if (textLines>1) {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
						tv.setGravity(Gravity.CENTER);
					}else {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
						tv.setGravity(Gravity.RIGHT);
					}
					
					// Returning false cancels this drawing pass, so the text is drawn only after
					// the new size is applied.
					return false;
				}
			});
		  }
	  }

	/**
	 * 设置刷新功能
	 */
	private void setRefresh() {
		ptrClassicFrameLayout = (PtrClassicFrameLayout) this
				.findViewById(R.id.ptr_frame_layout);

		UltraPullHeader header = new UltraPullHeader(mContext);
		ptrClassicFrameLayout.setHeaderView(header);
		ptrClassicFrameLayout.addPtrUIHandler(header);
		// Horizontal drags on the room grid do not start a pull-to-refresh.
		ptrClassicFrameLayout.disableWhenHorizontalMove(true);// 解决与横向滑动冲突问题
		ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return false;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull refresh uses the header animation instead of the dialog; with
				// isShowDialog false, setEmptyData also ends the pull animation.
				isShowDialog = false;
				requestWillHouseStru();// 重新请求网络
			}
		});
	}

	/**
	 * 初始化标题
	 */
	private void initTitleView() {
		leftBtn = (ImageView) findViewById(R.id.btn_left);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);

		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setVisibility(View.VISIBLE);

		rightIv = (ImageView) findViewById(R.id.right_image);
		rightIv.setVisibility(View.VISIBLE);
		rightIv.setImageResource(R.drawable.icon_refresh);
		rightIv.setOnClickListener(this);

		TodoInfo todo = App.getInstance().getTodoInfo();
		int count = OtherUtils.listSize(todo.pro_arr);
		for (int i = 0; i < count; i++) {
			ProArr arr = todo.pro_arr.get(i);
			if (pro_code.equals(arr.pro_code)) {
				titleTv.setText(arr.pro_name);
				break;
			}
		}

	}

	/***
	 * 清空一下数据
	 */
	private void clearView() {
		fenqiTv.setText("");
		buildTv.setText("");
		// Emptying will.info makes both pickers return early until the new project's structure
		// arrives.
		if (will != null && will.info != null) {
			will.info.clear();
		}
		newBean = null;
	}

	private HouseGroupNewBean newBean;
	private WillHouseStruResult will;

	/**
	 * 网络请求栋信息
	 */
	public void requestWillHouseStru() {
		// Entry point of the loading chain. The current isShowDialog travels with the task and
		// decides how the dialog is shown. It is called from initView, onResume, the refresh icon
		// and a pull refresh.
		HashMap<String, String> update = new HashMap<String, String>();
		update.put("pro_code", pro_code);

		new WillHouseStruTask(NetBuilder.getInstance().getNetData(
				NetConst.URL_TARGET.WILL_HOUSE_STRU, update), isShowDialog)
				.execute();

	}

	/**
	 * 请求所有的房屋信息
	 */
	private void requestHouse() {
		// The label texts themselves are sent as fenqi_code and building_code; if either label is
		// empty, the empty state is shown and nothing is requested.
		String fenqi = fenqiTv.getText().toString();
		String build = buildTv.getText().toString();
		if (TextUtils.isEmpty(fenqi) || TextUtils.isEmpty(build)) {
			setEmptyData();
			return;
		}

		HashMap<String, String> update = new HashMap<String, String>(3);
		update.put("pro_code", pro_code);
		update.put("fenqi_code", fenqi);
		update.put("building_code", build);

		new WillHouseListTask(NetBuilder.getInstance().getNetData(
				NetConst.URL_TARGET.HOUSE_GROUP_LIST, update), isShowDialog)
				.execute();
	}

	/**
	 * Posts the unit-list request on a background thread and records any exception in mReason;
	 * onPostExecute branches on the UI thread.
	 */
	class WillHouseListTask extends AsyncTask<Void, Void, NetData> {
		boolean isShowDialog;

		public WillHouseListTask(NetData netData, boolean isShowDialog) {
			this.netData = netData;
			this.isShowDialog = isShowDialog;
		}

		NetData netData;
		Exception mReason;

		protected void onPreExecute() {
			if (mDialog == null) {
				initDialogView();
			}
			mDialog.setTask(this);

			// This task usually follows WillHouseStruTask, which has already shown the dialog, so
			// it shows the dialog only when it is not already showing.
			if (!mDialog.isShowing()) {
				mDialog.show(isShowDialog);
			}
			super.onPreExecute();
		}

		@Override
		protected NetData doInBackground(Void... arg0) {
			try {
				Cfg.HttpAPI.postNetData(netData);
			} catch (Exception e) {
				mReason = e;
				e.printStackTrace();
			}
			// netData is returned even after an exception, so onPostExecute must check mReason
			// before reading headInfo.
			return netData;
		}

		protected void onPostExecute(NetData result) {
			super.onPostExecute(result);
			if (this.isCancelled()) {
				setEmptyData();
				return;
			}
			if (null != mReason) {
				ExceptionHandler.toastException(mContext, mReason);
				setEmptyData();
			} else if (result.headInfo.isFailed()) {
				ExceptionHandler.toastException(mContext, result.headInfo.msg);
				setEmptyData();
			} else {
				// On success the rows are rebuilt, the pull animation ends and the dialog that the
				// structure task opened is closed.
				HouseGroupInfo houseGroupInfo = (HouseGroupInfo) result
						.getExtraObject();
				refreshListView(houseGroupInfo);
				ptrClassicFrameLayout.refreshComplete();
				dismiss();
			}

		};

		@Override
		protected void onCancelled() {
			dismiss();
			super.onCancelled();
		}
	}

	/**
	 * 网络请求栋信息
	 */
	class WillHouseStruTask extends AsyncTask<Void, Void, NetData> {
		boolean isShowDialog;

		/**
		 * Posts the structure request; on success it stores the result in will and goes on to the
		 * unit request.
		 */
		public WillHouseStruTask(NetData netData, boolean isShowDialog) {
			this.netdata = netData;
			this.isShowDialog = isShowDialog;
		}

		/** 网络请求 **/
		NetData netdata;

		/** 异常 **/
		Exception mReason;

		protected void onPreExecute() {
			if (mDialog == null) {
				initDialogView();
			}
			mDialog.setTask(this);
			// Unlike the list task, this task shows the dialog without checking first, because it
			// starts the chain.
			mDialog.show(isShowDialog);

			super.onPreExecute();
		}

		@Override
		protected NetData doInBackground(Void... arg0) {
			try {
				Cfg.HttpAPI.postNetData(netdata);
			} catch (Exception e) {
				mReason = e;
				e.printStackTrace();
			}
			return netdata;
		}

		protected void onPostExecute(NetData result) {
			super.onPostExecute(result);
			if (this.isCancelled()) {
				setEmptyData();
				return;
			}
			if (null != mReason) {
				ExceptionHandler.toastException(mContext, mReason);
				setEmptyData();
			} else if (result.headInfo.isFailed()) {
				ExceptionHandler.toastException(mContext, result.headInfo.msg);
				setEmptyData();

			} else {
				WillHouseStruResult dialogModels = (WillHouseStruResult) result
						.getExtraObject();
				// will must be set before initHeaderData, which reads it to fill the labels;
				// requestHouse then uses those labels and the same isShowDialog.
				will = dialogModels;
				initHeaderData();// 初始化头部信息
				requestHouse();
			}
		};

		@Override
		protected void onCancelled() {
			dismiss();
			super.onCancelled();
		}
	}

	/**
	 * Loads units for the current labels like requestHouse, but through NetDataTask with its
	 * dialog flag set to true and a callback. On failure it puts in blank adapters and shows the
	 * empty view directly, not through setEmptyData, so no pull animation is ended.
	 */
	private void reauestData() {
		String fenqi = fenqiTv.getText().toString();
		String build = buildTv.getText().toString();
		if (TextUtils.isEmpty(fenqi) || TextUtils.isEmpty(build)) {
			setEmptyData();
			return;
		}

		HashMap<String, String> update = new HashMap<String, String>(3);
		update.put("pro_code", pro_code);
		update.put("fenqi_code", fenqi);
		update.put("building_code", build);

		NetData netData = NetBuilder.getInstance().getNetData(
				NetConst.URL_TARGET.HOUSE_GROUP_LIST, update);

		new NetDataTask(mContext, true, netData, new Command() {
			@Override
			public void requestCallback(NetData netData, Exception exception) {
				if (exception != null) {
					ExceptionHandler.toastException(mContext, exception);
					initAdapter();
					noContentView.setVisibility(View.VISIBLE);
				} else if (netData.headInfo.isFailed()) {
					ExceptionHandler.toastException(mContext,
							netData.headInfo.msg);
					initAdapter();
					noContentView.setVisibility(View.VISIBLE);
				} else {
					HouseGroupInfo houseGroupInfo = (HouseGroupInfo) netData
							.getExtraObject();
					refreshListView(houseGroupInfo);
				}

			}
		}).execute();
	}

	/**
	 * 刷新列表数据
	 */
	protected void refreshListView(HouseGroupInfo houseGroupInfo) {
		// Converts the response, pushes the floors and the widest room count into fresh adapters,
		// and shows the empty view again if no floors came back.
		noContentView.setVisibility(View.GONE);
		newBean = parseHouseGroupInfoToHouseGroupNewBean(houseGroupInfo);
		// After conversion the adapters read only newBean, so the response object is cleared here.
		houseGroupInfo.clear();

		// New adapters are created each time so rows from the previously shown building are not
		// reused.
		initAdapter();

		leftBottomAdapter.updateData(newBean.floors);
		rightBottomAdapter.updateData(newBean.floors, newBean.maxRoomCount);

		if (OtherUtils.isListEmpty(newBean.floors)) {
			noContentView.setVisibility(View.VISIBLE);
		}

	}

	/** 将@link HouseGroupInfo转换成 @link HouseGroupNewBean **/
	private HouseGroupNewBean parseHouseGroupInfoToHouseGroupNewBean(
			HouseGroupInfo houseGroupInfo) {
		// The "x" entry of xy is taken as the widest room count and passed to the right adapter.
		// Each element of data is a map whose first key is a floor name and whose value is that
		// floor's rooms.
		HouseGroupNewBean houseGroupNewBean = new HouseGroupNewBean();
		// 房间最大数量
		int room_num = houseGroupInfo.info.xy.get("x");
		houseGroupNewBean.maxRoomCount = room_num;

		int size = houseGroupInfo.info.data == null ? 0
				: houseGroupInfo.info.data.size();

		if (size == 0) {
			// Only the empty case creates floors here; otherwise addFloor is relied on to fill
			// floors before trimToSize.
			houseGroupNewBean.floors = new ArrayList<HouseGroupNewBean.Floors>();
		}

		for (int i = 0; i < size; i++) {// 楼层
			HashMap<String, ArrayList<HouseGroupItem>> map = houseGroupInfo.info.data
					.get(i);
			// Only the first key is used. For example, {"3F": [r1, r2]} at index 0 becomes
			// addFloor("3F", [r1, r2], 0).
			Object[] keys = map.keySet().toArray();
			houseGroupNewBean.addFloor(String.valueOf(keys[0]),
					map.get(keys[0]), i);
		}
		houseGroupNewBean.floors.trimToSize();
		return houseGroupNewBean;
	}

	/**
	 * 加载时的dialog
	 */
	private void initDialogView() {

		mDialog = new CustomProgressDialog(mContext, getResources().getString(
				R.string.loading_message));
		// Tapping outside the dialog does not close it.
		mDialog.setCanceledOnTouchOutside(false);
	}

	/** 初始化适配器 **/
	private void initAdapter() {

		leftBottomAdapter = new FindHouseNameAdapter(mContext);
		rightBottomAdapter = new FindHouseGroupAdapter(mContext, this);

		leftBottomListview.setAdapter(leftBottomAdapter);
		rightBottomLiserview.setAdapter(rightBottomAdapter);
	}

	/**
	 * Whichever list the user touches becomes the leader. Touching the left list sets
	 * isLeftListEnabled true and isRightListEnabled false, so only the left list's onScroll copies
	 * its position across and the right list does not echo it back. When the touched list goes
	 * idle, the other direction is turned on again.
	 */
	private void combination(final ListView lvName, final ListView lvDetail,
			final LinkedHorizontalScrollView content) {
		content.setMyScrollChangeListener(new LinkScrollChangeListener() {

			@Override
			public void onscroll(LinkedHorizontalScrollView scrollView, int l,
					int t, int oldl, int oldt) {

			}
		});

		lvName.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		lvDetail.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		content.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

		// 联动listview
		lvName.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {// 按住
					isRightListEnabled = false;
					isLeftListEnabled = true;
				} else if (scrollState == SCROLL_STATE_IDLE) {// 离开
					isRightListEnabled = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (isLeftListEnabled) {
					// Child 0's top is the pixel offset of the first visible row. For example,
					// firstVisibleItem 5 with top -20 places row 5 of the other list 20px above
					// its top, which matches partly scrolled rows.
					View c = view.getChildAt(0);
					if (c != null) {
						lvDetail.setSelectionFromTop(firstVisibleItem,
								c.getTop());
					}
				}
			}
		});
		lvDetail.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {// 按住
					isLeftListEnabled = false;
					isRightListEnabled = true;
				} else if (scrollState == SCROLL_STATE_IDLE) {// 离开
					isLeftListEnabled = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (isRightListEnabled) {
					View c = view.getChildAt(0);
					if (c != null) {
						lvName.setSelectionFromTop(firstVisibleItem, c.getTop());
					}
				}
			}
		});
	}

	

	/**
	 * Rows whose houseState is "1" open HouseQueryDetailFrg with their houseId; any other state
	 * only shows a toast.
	 */
	@Override
	public void OnClick(View v, RoomInfo roomInfo) {
		/**
		 * houseState 为 "1" 时可查看详情，否则提示无权查看
		 */
		String houseState = roomInfo.houseState;
		if (houseState.equals("1")) {
			//跳转到查询详情页面
			FragmentSingleAct.LaunchAct(mContext, HouseQueryDetailFrg.class,
					HouseQueryDetailFrg
							.buildBundle(roomInfo.houseId));
		} else {
			ExceptionHandler.toastException(mContext, "无权查看");
		}

	}

	/**
	 * Holds the last view clicked, so onActivityResult knows which picker has returned.
	 */
	private View clickView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			getActivity().finish();
			break;
		case R.id.right_image:
			// 刷新
			requestWillHouseStru();
			break;
		case R.id.fenqi_layout:

			// Builds the phase list from the first key of each will.info entry. curPosition is the
			// index of the current label, or -1 when the label is empty or not in the list. The
			// same list is sent as both "values" and "keys".
			if (will == null || OtherUtils.isListEmpty(will.info)) {
				return;
			}

			ArrayList<String> fkeys = new ArrayList<String>();
			int count = OtherUtils.listSize(will.info);
			for (int i = 0; i < count; i++) {
				HashMap<String, ArrayList<String>> infos = will.info.get(i);
				Object[] keys = infos.keySet().toArray();
				fkeys.add(String.valueOf(keys[0]));
			}

			if (OtherUtils.isListEmpty(fkeys)) {
				return;
			}
			String fenqi = fenqiTv.getText().toString();
			int index = -1;
			if (!TextUtils.isEmpty(fenqi)) {
				index = fkeys.indexOf(fenqi);
			}
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("values", fkeys);
			bundle.putStringArrayList("keys", fkeys);
			bundle.putInt("curPosition", index);

			// The entry type decides which ChooseConditionsAct launcher is used; both use
			// CHOOSE_CONDITIONS_REQUESTCODE.
			if (type == FROM_HOUSE_TAB) {
				ChooseConditionsAct.LaunchActFromChildFrgFroResult(this,
						CHOOSE_CONDITIONS_REQUESTCODE, bundle);
			} else {
				ChooseConditionsAct.LaunchActFroResult(this,
						CHOOSE_CONDITIONS_REQUESTCODE, bundle);
			}
			break;
		case R.id.build_layout:

			if (will == null || OtherUtils.isListEmpty(will.info)) {
				return;
			}

			String fenQi = fenqiTv.getText().toString();
			// A building can only be chosen after a phase, because the building list depends on
			// the phase key.
			if (TextUtils.isEmpty(fenQi)) {
				ExceptionHandler.toastException(mContext, "请选择分期");
				return;
			}

			ArrayList<String> bkeys = new ArrayList<String>();
			int bcount = OtherUtils.listSize(will.info);
			for (int i = 0; i < bcount; i++) {
				HashMap<String, ArrayList<String>> infos = will.info.get(i);
				Object[] keys = infos.keySet().toArray();
				String key = String.valueOf(keys[0]);
				if (TextUtils.equals(fenQi, key)) {
					// Takes the building list stored under the matching phase key; if no phase
					// matches, bkeys stays empty and the click is ignored.
					bkeys = infos.get(key);
					break;
				}
			}

			if (OtherUtils.isListEmpty(bkeys)) {
				return;
			}
			String build = buildTv.getText().toString();
			int bindex = -1;
			if (!TextUtils.isEmpty(build)) {
				bindex = bkeys.indexOf(build);
			}
			Bundle bBundle = new Bundle();
			bBundle.putStringArrayList("values", bkeys);
			bBundle.putStringArrayList("keys", bkeys);
			bBundle.putInt("curPosition", bindex);

			if (type == FROM_HOUSE_TAB) {
				ChooseConditionsAct.LaunchActFromChildFrgFroResult(this,
						CHOOSE_CONDITIONS_REQUESTCODE, bBundle);
			} else {
				ChooseConditionsAct.LaunchActFroResult(this,
						CHOOSE_CONDITIONS_REQUESTCODE, bBundle);
			}
			break;
		}
		// Reached only when no case returned early, so a picker that was not opened does not
		// overwrite clickView or reach super.onClick.
		clickView = v;
		super.onClick(v);
	}

	/**
	 * 接收返回值
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK
				&& requestCode == CHOOSE_CONDITIONS_REQUESTCODE) {
			ConditionsResult result = (ConditionsResult) data
					.getSerializableExtra("result");
			// An empty key means nothing was picked, so the labels stay as they were.
			if (TextUtils.isEmpty(result.key)) {
				return;
			}
			switch (clickView.getId()) {
			case R.id.fenqi_layout:
				fenqiTv.setText(result.value);
				observerTextView(fenqiTv);
				// A new phase clears the building label so that initHeaderData fills in the first
				// building of that phase before the reload runs 200 ms later.
				buildTv.setText("");
				initHeaderData();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						reauestData();
					}
				}, 200);
				break;
			case R.id.build_layout:
				buildTv.setText(result.value);
				observerTextView(buildTv);
				// 栋号
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						reauestData();
					}
				}, 200);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 设置为空
	 */
	private void setEmptyData() {
		// mDialog must be non-null here; setEmptyData closes the dialog only when it is showing.
		if (mDialog.isShowing()) {
			dismiss();
		}

		// isShowDialog false marks a pull refresh, whose header animation must be ended.
		if (!isShowDialog) {
			ptrClassicFrameLayout.refreshComplete();
		}
		initAdapter();
		noContentView.setVisibility(View.VISIBLE);
	}

	/****
	 * 初始化头部数据
	 */
	protected void initHeaderData() {
		// With no phase chosen, it takes the first key of the first entry and that key's first
		// building. With a phase but no building, it takes the first building of the entry holding
		// that phase. When both are set, nothing changes. For example,
		// [{"P1":["B1","B2"]},{"P2":["B3"]}] with both labels empty gives P1 and B1; picking P2
		// then gives B3.
		if (will == null || OtherUtils.isListEmpty(will.info)) {
			setEmptyData();
			return;
		}

		int count = OtherUtils.listSize(will.info);

		String fenqi = fenqiTv.getText().toString();

		if (TextUtils.isEmpty(fenqi)) {
			// 默认获取第一分期的第一栋
			HashMap<String, ArrayList<String>> infos = will.info.get(0);
			Object[] keys = infos.keySet().toArray();
			String key = String.valueOf(keys[0]);
			fenqiTv.setText(key);
			observerTextView(fenqiTv);
			ArrayList<String> builds = infos.get(key);

			if (OtherUtils.listSize(builds) > 0) {
				buildTv.setText(builds.get(0));
				observerTextView(buildTv);
			}
		} else {
			fenqi = fenqiTv.getText().toString();
			String build = buildTv.getText().toString();
			if (TextUtils.isEmpty(build)) {
				for (int i = 0; i < count; i++) {
					HashMap<String, ArrayList<String>> infos = will.info.get(i);
					if (OtherUtils.isMapEmpty(infos)) {
						continue;
					}
					if (infos.containsKey(fenqi)) {
						ArrayList<String> builds = infos.get(fenqi);
						if (OtherUtils.listSize(builds) > 0) {
							buildTv.setText(builds.get(0));
							observerTextView(buildTv);
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * 关闭loading
	 */
	private void dismiss() {
		// Safe to call when the dialog was never shown or is already closed.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	protected boolean isStatPager() {
		return true;
	}

	@Override
	protected String fragmentName() {
		return getString(R.string.loupanxiaokongqingkuangfenbu);
	}
}
