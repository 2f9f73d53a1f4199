/*
 * Shows the houses of one building for the current project as a grid of two side-by-side ListViews
 * whose vertical scrolling is kept in step. A structure request returns phases and their
 * buildings, the first phase and building are filled in, and a second request loads that
 * building's floors. The project code from App is the shared key, and onResume reloads everything
 * when it changes. Phase and building are changed through ChooseConditionsAct, whose result is
 * routed back by the view last clicked, and three toggles filter the grid by intention level.
 * Tapping a house opens IntentHouseDetailFrg, either just to view it (FROM_HOUSE_TAB) or, for
 * FROM_ADD_INTENT_HOUSE, to pick it and pass the result back to the caller.
 */
package com.lorrilio.view.frg;

import android.annotation.SuppressLint;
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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.bean.LoginResult;
import com.lorrilio.bean.WillHouseListNewBean;
import com.lorrilio.bean.WillHouseListResult;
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
import com.lorrilio.view.adapter.LvInfoAdapter;
import com.lorrilio.view.adapter.LvNameAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.widget.LinkedHorizontalScrollView;
import com.lorrilio.view.widget.ultraheader.UltraPullHeader;
import com.aldemex.framework.widget.CustomProgressDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 意向落位<br>
 * 1.用户从加入意向页面跳转过来的有标题栏<br>
 * 2.用户从房源页签进入的没有标题栏<br>
 * 
 */
public class IntentHouseListFrg extends BaseFrg implements LvInfoAdapter.OnHouseItemClickListener {

	/**
	 * Request code shared by the phase and building pickers; onActivityResult tells the two apart
	 * by clickView, not by the code.
	 */
	private static final int CHOOSE_CONDITIONS_REQUESTCODE = 66;

	/**
	 * Copied into each task at creation and passed to mDialog.show. setEmptyData reads the
	 * fragment's copy and calls refreshComplete only when it is false, the value set by
	 * onRefreshBegin.
	 */
	private boolean isShowDialog;

	/**
	 * Resets the label to 14sp, then waits until layout has counted its lines: three or more lines
	 * drop to 10sp centred, two lines to 12sp centred, and one line stays 14sp right-aligned. The
	 * listener removes itself on first use, so it fires once per call. Returning false cancels
	 * that frame so it is drawn again at the new size.
	 */
	private void observerTextView(final TextView tv) {
		if (tv != null) {
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			ViewTreeObserver vto = tv.getViewTreeObserver();
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					tv.getViewTreeObserver().removeOnPreDrawListener(this);

					int textLines = tv.getLineCount();
					if (textLines > 2) {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
						tv.setGravity(Gravity.CENTER);
					} else if (textLines > 1) {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						tv.setGravity(Gravity.CENTER);
					} else {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
						tv.setGravity(Gravity.RIGHT);
					}
					return false;
				}
			});
		}
	}


	/**
	 * Intention levels stored in selectIntentBuy and handed to LvInfoAdapter; the first, second
	 * and third toggle views map to 1, 2 and 3.
	 */
	private static final int HOUSE_INTENT_FIRST = 1;
	private static final int HOUSE_INTENT_SECOND = 2;
	private static final int HOUSE_INTENT_THIRD = 3;

	/**
	 * Arguments for the tab entry; initView reads "type" and falls back to FROM_HOUSE_TAB when it
	 * is absent.
	 */
	public static Bundle buildBundle(int type) {
		Bundle args = new Bundle();
		args.putInt("type", type);
		return args;
	}

	/**
	 * Arguments for the add-intent entry: "ids" lists houses already chosen, which OnClick refuses
	 * to pick again; initView turns a null list into an empty one.
	 */
	public static Bundle buildBundle(int type, ArrayList<String> IDs) {
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putStringArrayList("ids", IDs);
		return args;
	}

	/**
	 * The left list holds floor names and the right list, inside a horizontal scroller, holds each
	 * floor's rooms; combination keeps their vertical positions aligned.
	 */
	private ListView leftBottomListview;
	private ListView rightBottomLiserview;
	private LinkedHorizontalScrollView rightBottomScrollview;
	private LvNameAdapter leftBottomAdapter;
	private LvInfoAdapter rightBottomAdapter;

	/**
	 * Structure from the last structure request. Each entry of info is a map whose first key is a
	 * phase and whose value lists that phase's buildings.
	 */
	private WillHouseStruResult will;
	/**
	 * Grid built from the last list response. It is null until a list loads and after clearView,
	 * and the intention toggles do nothing while it is null.
	 */
	private WillHouseListNewBean newBean;

	private TextView fenqiTv;
	private TextView buildTv;
	private TextView firstIntentionTv;
	private TextView secondIntentionTv;
	private TextView thirdIntentionTv;

	private TextView noContentTv;
	private View noContentView;
	private PtrClassicFrameLayout ptrClassicFrameLayout;

	private CustomProgressDialog mDialog;

	/**
	 * Selected intention levels. initHeaderData creates it on first use with level 1 selected,
	 * then rebuilds it there from the toggle views' Boolean tags.
	 */
	private List<Integer> selectIntentBuy;

	/**
	 * Project whose data is shown; onResume compares it with App's current code to detect a
	 * project switch.
	 */
	private String pro_code;

	private ImageView leftBtn;
	private TextView titleTv;
	private ImageView rightIv;
	private View titleV;

	public static final int FROM_HOUSE_TAB = 1;
	public static final int FROM_ADD_INTENT_HOUSE = 2;

	private int type = FROM_HOUSE_TAB; // 默认从房源页签进入

	private ArrayList<String> IDs; // 已加入意向的房源ID,用于避免重复添加

	/**
	 * Which list currently drives the other's position; set by the scroll state listeners in
	 * combination.
	 */
	boolean isLeftListEnabled = false;
	boolean isRightListEnabled = false;

	/**
	 * Reloads only when the project changed since the last load. initView already stores the
	 * current code, so the first resume after creation does not fetch again. clearView empties the
	 * selection first so initHeaderData picks the new project's first phase and building.
	 */
	@Override
	public void onResume() {
		super.onResume();
		String code = App.getInstance().getProCode();
		if (!TextUtils.equals(pro_code, code)) {
			pro_code = code;
			clearView();
			isShowDialog=true;
			requestWillHouseStru();
		}
	}

	@Override
	protected int contentView() {
		return R.layout.frg_intent_house_hot_map;
	}

	@Override
	protected boolean titleBarVisible() {
		// The layout's own title_bar is used instead, and it is shown only in add-intent mode.
		return false;
	}

	@Override
	protected boolean isStatPager() {
		return true;
	}

	@Override
	protected String fragmentName() {
		return getString(R.string.yixiangluowei);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		// Without arguments no views are bound and no request is sent.
		if (getArguments() == null)
			return;
		type = getArguments().getInt("type", FROM_HOUSE_TAB);
		pro_code = App.getInstance().getProCode();
		titleV = findViewById(R.id.title_bar);
		// Only the add-intent entry shows the title bar, with back and reload buttons and the
		// project name.
		if (type == FROM_ADD_INTENT_HOUSE) {
			titleV.setVisibility(View.VISIBLE);
			initTitleView();
			IDs = getArguments().getStringArrayList("ids");
			if (IDs == null)
				IDs = new ArrayList<String>();
		} else {
			titleV.setVisibility(View.GONE);
		}
		findViewById(R.id.fenqi_layout).setOnClickListener(this);
		findViewById(R.id.build_layout).setOnClickListener(this);

		fenqiTv = (TextView) findViewById(R.id.fenqi_tv);
		buildTv = (TextView) findViewById(R.id.build_tv);

		findViewById(R.id.first_intention_v).setOnClickListener(this);
		firstIntentionTv = (TextView) findViewById(R.id.first_intention_tv);

		findViewById(R.id.second_intention_v).setOnClickListener(this);
		secondIntentionTv = (TextView) findViewById(R.id.second_intention_tv);

		findViewById(R.id.third_intention_v).setOnClickListener(this);
		thirdIntentionTv = (TextView) findViewById(R.id.third_intention_tv);

		// 集成两个ListView。
		rightBottomScrollview = (LinkedHorizontalScrollView) findViewById(R.id.sv_good_detail);

		leftBottomListview = (ListView) findViewById(R.id.lv_goodname);
		rightBottomLiserview = (ListView) findViewById(R.id.lv_good_info);
		combination(leftBottomListview, rightBottomLiserview, rightBottomScrollview);

		noContentView = findViewById(R.id.no_content_v);
		noContentTv = (TextView) findViewById(R.id.no_content_tv);
		noContentTv.setText(mContext.getResources().getString(R.string.layout_no_content));

		// The dialog and the pull-to-refresh frame must exist before the first request, because
		// the task callbacks and setEmptyData use both.
		initDialogView();
		setRefresh();
		isShowDialog=true;
		requestWillHouseStru();
	}

	/**
	 * Because checkCanDoRefresh returns false, a pull gesture never starts a refresh.
	 * onRefreshBegin reloads the structure with the dialog flag cleared.
	 */
	private void setRefresh(){
		ptrClassicFrameLayout = (PtrClassicFrameLayout)findViewById(R.id.ptr_frame_layout);
		UltraPullHeader ultraPullHeader=new UltraPullHeader(mContext);
		ptrClassicFrameLayout.setHeaderView(ultraPullHeader);
		ptrClassicFrameLayout.addPtrUIHandler(ultraPullHeader);
		ptrClassicFrameLayout.disableWhenHorizontalMove(true);
		ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return false;
			}
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isShowDialog=false;
				requestWillHouseStru();
			}
		});
	}

	private void initTitleView() {
		leftBtn = (ImageView) findViewById(R.id.btn_left);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);

		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setVisibility(View.VISIBLE);

		rightIv = (ImageView) findViewById(R.id.right_image);
		rightIv.setImageResource(R.drawable.icon_refresh);
		rightIv.setVisibility(View.VISIBLE);
		rightIv.setOnClickListener(this);
		LoginResult.TodoInfo vo = App.getInstance().getTodoInfo();
		int count = OtherUtils.listSize(vo.pro_arr);
		for (int i = 0; i < count; i++) {
			LoginResult.ProArr pro = vo.pro_arr.get(i);
			if (pro_code.equals(pro.pro_code)) {
				titleTv.setText(pro.pro_name);
				break;
			}
		}
	}

	/**
	 * Empties both selections and drops the loaded structure entries and grid, so the next
	 * initHeaderData falls back to the first phase and building.
	 */
	private void clearView() {
		fenqiTv.setText("");
		buildTv.setText("");
		if (will != null && will.info != null) {
			will.info.clear();
		}
		newBean = null;
	}

	/**
	 * First step of every load: the structure task's success path fills the header and then calls
	 * requestHouse.
	 */
	public void requestWillHouseStru() {
		HashMap<String, String> mapValues = new HashMap<String, String>();
		mapValues.put("pro_code", pro_code);
		NetData netData = NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.WILL_HOUSE_STRU, mapValues);
		new WillHouseStruTask(netData,isShowDialog).execute();
	}

	/**
	 * Loads the grid through WillHouseListTask, sharing the fragment's dialog. Both phase and
	 * building must be chosen; otherwise the view is reset to the empty state.
	 */
	private void requestHouse() {
		String fenqi = fenqiTv.getText().toString();
		String building = buildTv.getText().toString();
		if (!TextUtils.isEmpty(fenqi) && !TextUtils.isEmpty(building)) {
			HashMap<String, String> mapValues = new HashMap<String, String>(3);
			mapValues.put("pro_code", pro_code);
			mapValues.put("fenqi_code", fenqi);
			mapValues.put("building_code", building);
			NetData netData = NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.WILL_HOUSE_LIST, mapValues);
			new WillHouseListTask(netData,isShowDialog).execute();
		} else {
			setEmptyData();
		}
	}

	/**
	 * Same request as requestHouse, but run through NetDataTask with a Command callback; it is
	 * used after a picker choice. An exception or failed header toasts and leaves fresh empty
	 * adapters under the no-content view.
	 */
	private void reauestData() {
		String fenqi = fenqiTv.getText().toString();
		String building = buildTv.getText().toString();
		if (!TextUtils.isEmpty(fenqi) && !TextUtils.isEmpty(building)) {
			HashMap<String, String> mapValues = new HashMap<String, String>(3);
			mapValues.put("pro_code", pro_code);
			mapValues.put("fenqi_code", fenqi);
			mapValues.put("building_code", building);
			NetData netData = NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.WILL_HOUSE_LIST, mapValues);
			Command comnand = new Command() {

				@Override
				public void requestCallback(NetData data, Exception exception) {

					if (exception != null) {
						ExceptionHandler.toastException(mContext, exception);
						noContentView.setVisibility(View.VISIBLE);
						initAdapter();
					} else {
						if (data.headInfo.isFailed()) {
							ExceptionHandler.toastException(mContext, data.headInfo.msg);
							noContentView.setVisibility(View.VISIBLE);
							initAdapter();
						} else {
							WillHouseListResult will = (WillHouseListResult) data.getExtraObject();
							refreshListView(will);
						}
					}
				}
			};
			NetDataTask task = new NetDataTask(mContext, true, netData, comnand);
			task.execute();
		} else {
			setEmptyData();
		}

	}

	/**
	 * The grid is parsed before will.clear() is called on the raw result. The adapters are
	 * recreated before being filled, so no rows from a previous building remain.
	 */
	protected void refreshListView(WillHouseListResult will) {
		noContentView.setVisibility(View.GONE);
		newBean = parseWillHouseListResultToWillHouseListNewBean(will);
		will.clear();
		initAdapter();
		leftBottomAdapter.updateData(newBean.floors);
		rightBottomAdapter.updateData(newBean.floors, newBean.maxRoomCount,selectIntentBuy);

		if (OtherUtils.isListEmpty(newBean.floors)) {
			noContentView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * maxRoomCount comes from the "x" entry of info.xy. Each data entry is read by its first key
	 * only: [{"5":[...]},{"4":[...]}] gives addFloor("5", rooms, 0) and then addFloor("4", rooms,
	 * 1).
	 */
	private WillHouseListNewBean parseWillHouseListResultToWillHouseListNewBean(WillHouseListResult will) {

		WillHouseListNewBean newBean = new WillHouseListNewBean();
		int x = will.info.xy.get("x").intValue();
		newBean.maxRoomCount = x;

		int levelSize = will.info.data == null ? 0 : will.info.data.size();
		// With no levels, floors is set here so trimToSize below still has a list to act on.
		if (levelSize == 0)
			newBean.floors = new ArrayList<>();
		for (int levelIndex = 0; levelIndex < levelSize; levelIndex++) {
			HashMap<String, ArrayList<HashMap<String, String>>> map = will.info.data.get(levelIndex);
			Object[] objs = map.keySet().toArray();
			newBean.addFloor(String.valueOf(objs[0]), map.get(objs[0]), levelIndex);
		}
		newBean.floors.trimToSize();
		return newBean;
	}

	private void initDialogView() {
		mDialog = new CustomProgressDialog(mContext, getResources().getString(R.string.loading_message));
		mDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * New adapters every time, which also empties both lists; the right adapter reports house taps
	 * back through OnClick.
	 */
	private void initAdapter() {

		leftBottomAdapter = new LvNameAdapter(this.mContext);
		rightBottomAdapter = new LvInfoAdapter(this.mContext, this);
		leftBottomListview.setAdapter(leftBottomAdapter);
		rightBottomLiserview.setAdapter(rightBottomAdapter);
	}

    /**
     * The list the user touches becomes the leader and the other follows. On each scroll the
     * follower is moved to the leader's first visible position with the same top offset: a leader
     * at item 7 whose first child sits at top -30 puts the follower at item 7, -30 px. When the
     * touched list goes idle, the other is enabled again, so either can lead the next gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void combination(final ListView lvName, final ListView lvDetail, final LinkedHorizontalScrollView content) {

		content.setMyScrollChangeListener(new LinkedHorizontalScrollView.LinkScrollChangeListener() {

            @Override
            public void onscroll(LinkedHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {

            }
        });

        lvName.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lvDetail.setOverScrollMode(View.OVER_SCROLL_NEVER);
        content.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lvName.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    isRightListEnabled = false;
                    isLeftListEnabled = true;
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    isRightListEnabled = true;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
                if (isLeftListEnabled) {
                    // getChildAt(0) is the top visible row; it is null while the list has no rows.
                    final View c = absListView.getChildAt(0);
                    if (c != null) {
                        lvDetail.setSelectionFromTop(firstVisibleItem, c.getTop());
                    }
                }
            }
        });

        lvDetail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    isLeftListEnabled = false;
                    isRightListEnabled = true;
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    isLeftListEnabled = true;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
                if (isRightListEnabled) {
                    final View c = absListView.getChildAt(0);
                    if (c != null) {
                        lvName.setSelectionFromTop(firstVisibleItem, c.getTop());
                    }
                }
            }
        });

	}

	/**
	 * In add-intent mode a house already in IDs is rejected with a toast. Otherwise the detail
	 * screen opens for a result under request code FROM_ADD_INTENT_HOUSE, which onActivityResult
	 * forwards to this screen's caller. From the house tab the detail opens without a result.
	 */
	@Override
	public void OnClick(View v, String ID) {
		if (type == FROM_ADD_INTENT_HOUSE) {
			int index = IDs.indexOf(ID);
			if (index >= 0) {
				ExceptionHandler.toastException(mContext, "不能添加重复意向房源");
			} else {
				FragmentSingleAct.LaunchActFroResult(this, FROM_ADD_INTENT_HOUSE, IntentHouseDetailFrg.class, IntentHouseDetailFrg.buildBundle(ID, type));
			}
		} else if (type == FROM_HOUSE_TAB) {
			FragmentSingleAct.LaunchAct(mContext, IntentHouseDetailFrg.class, IntentHouseDetailFrg.buildBundle(ID, type));
		}
	}

	private View clickView;

	/**
	 * Branches that act end in break, so the click is stored in clickView and passed to
	 * super.onClick. Branches that return skip both.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fenqi_layout:
			if (will != null && !OtherUtils.isListEmpty(will.info)) {
				// The picker gets the same list as keys and values. curPosition is the current
				// phase's index, or -1 when no phase is chosen or it is no longer listed.
				ArrayList<String> fkeys = new ArrayList<String>();
				int count = OtherUtils.listSize(will.info);
				for (int i = 0; i < count; i++) {
					HashMap<String, ArrayList<String>> infos = will.info.get(i);
					fkeys.add(String.valueOf(infos.keySet().toArray()[0]));
				}

				if (!OtherUtils.isListEmpty(fkeys)) {
					String fenqi = fenqiTv.getText().toString();
					int index = -1;
					if (!TextUtils.isEmpty(fenqi)) {
						index = fkeys.indexOf(fenqi);
					}
					Bundle data = new Bundle();
					data.putStringArrayList("values", fkeys);
					data.putStringArrayList("keys", fkeys);
					data.putInt("curPosition", index);
					// The child-fragment launch helper is used on the house tab and the plain
					// helper otherwise.
					if (type == FROM_HOUSE_TAB) {
						ChooseConditionsAct.LaunchActFromChildFrgFroResult(this, CHOOSE_CONDITIONS_REQUESTCODE, data);
					} else {
						ChooseConditionsAct.LaunchActFroResult(this, CHOOSE_CONDITIONS_REQUESTCODE, data);
					}
					break;
				}

			}
			return;
		case R.id.build_layout:
			if (will != null && !OtherUtils.isListEmpty(will.info)) {
				String fenQi = fenqiTv.getText().toString();
				if (TextUtils.isEmpty(fenQi)) {
					ExceptionHandler.toastException(mContext, "请选择分期");
					return;
				}
				// Finds the building list of the chosen phase; if that phase is absent, bkeys
				// stays empty and no picker opens.
				ArrayList<String> bkeys = new ArrayList<String>();
				int bcount = OtherUtils.listSize(will.info);
				for (int i = 0; i < bcount; i++) {
					HashMap<String, ArrayList<String>> infos = will.info.get(i);
					String key = String.valueOf(infos.keySet().toArray()[0]);
					if (TextUtils.equals(fenQi, key)) {
						bkeys = infos.get(key);
						break;
					}
				}

				if (!OtherUtils.isListEmpty(bkeys)) {
					String build = buildTv.getText().toString();
					int bindex = -1;
					if (!TextUtils.isEmpty(build)) {
						bindex = bkeys.indexOf(build);
					}
					Bundle data = new Bundle();
					data.putStringArrayList("values", bkeys);
					data.putStringArrayList("keys", bkeys);
					data.putInt("curPosition", bindex);
					if (type == FROM_HOUSE_TAB) {
						ChooseConditionsAct.LaunchActFromChildFrgFroResult(this, CHOOSE_CONDITIONS_REQUESTCODE, data);
					} else {
						ChooseConditionsAct.LaunchActFroResult(this, CHOOSE_CONDITIONS_REQUESTCODE, data);
					}
					break;
				}

			}
			return;
		case R.id.first_intention_v:
			if (newBean != null) {

				// The tag holds the Boolean set in initHeaderData. A level is added only if
				// missing and is removed by position, since remove(index) takes the int index
				// returned by indexOf.
				boolean isSeleced = (boolean) firstIntentionTv.getTag();
				isSeleced = !isSeleced ? true : false;
				firstIntentionTv.setSelected(isSeleced);
				firstIntentionTv.setTag(isSeleced);
				int index = selectIntentBuy.indexOf(HOUSE_INTENT_FIRST);
				if (isSeleced) {
					if (index < 0) {
						selectIntentBuy.add(HOUSE_INTENT_FIRST);
					}
				} else {
					if (index >= 0)
						selectIntentBuy.remove(index);
				}
				rightBottomAdapter.updateIntentBuy(selectIntentBuy);
				break;
			}
			return;
		case R.id.second_intention_v:
			if (newBean != null) {

				boolean isSeleced = (boolean) secondIntentionTv.getTag();
				isSeleced = !isSeleced ? true : false;
				secondIntentionTv.setSelected(isSeleced);
				secondIntentionTv.setTag(isSeleced);
				int index = selectIntentBuy.indexOf(HOUSE_INTENT_SECOND);
				if (isSeleced) {
					if (index < 0) {
						selectIntentBuy.add(HOUSE_INTENT_SECOND);
					}
				} else {
					if (index >= 0)
						selectIntentBuy.remove(index);
				}
				rightBottomAdapter.updateIntentBuy(selectIntentBuy);
				break;
			}
			return;
		case R.id.third_intention_v:
			if (newBean != null) {

				boolean isSeleced = (boolean) thirdIntentionTv.getTag();
				isSeleced = !isSeleced ? true : false;
				thirdIntentionTv.setSelected(isSeleced);
				thirdIntentionTv.setTag(isSeleced);
				int index = selectIntentBuy.indexOf(HOUSE_INTENT_THIRD);
				if (isSeleced) {
					if (index < 0) {
						selectIntentBuy.add(HOUSE_INTENT_THIRD);
					}
				} else {
					if (index >= 0)
						selectIntentBuy.remove(index);
				}
				rightBottomAdapter.updateIntentBuy(selectIntentBuy);
				break;
			}
			return;

		case R.id.btn_left:
				getActivity().finish();
			break;

		case R.id.right_image:
			// Reloads using whatever isShowDialog was last set to.
			requestWillHouseStru();
			break;
		}
		clickView = v;
		super.onClick(v);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// 更新选择的分期或楼栋
			if (requestCode == CHOOSE_CONDITIONS_REQUESTCODE) {
				ConditionsResult result = (ConditionsResult) data.getSerializableExtra("result");
				if (TextUtils.isEmpty(result.key)) {
					return;
				}
				// clickView tells which picker produced the result, since both pickers use
				// CHOOSE_CONDITIONS_REQUESTCODE.
				int id = clickView.getId();
				if (id == R.id.fenqi_layout) {
					fenqiTv.setText(result.value);
					observerTextView(fenqiTv);
					buildTv.setText("");
					initHeaderData();
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							reauestData();
						}
					}, 200);
				}

				else if (id == R.id.build_layout) {
					buildTv.setText(result.value);
					observerTextView(buildTv);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							reauestData();
						}
					}, 200);

				}

			} else if (requestCode == FROM_ADD_INTENT_HOUSE) {
				// The detail screen's result is passed back unchanged to whoever opened this
				// screen.
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 设置请求数据为空
	 */
	private void setEmptyData() {
		// Shared failure and no-selection path. It closes the dialog, ends a pull-to-refresh if
		// one started the load, and shows empty lists under the no-content view.
		if (mDialog.isShowing()) {
			dismiss();
		}
		if(!isShowDialog){
			ptrClassicFrameLayout.refreshComplete();
		}
		initAdapter();
		noContentView.setVisibility(View.VISIBLE);
	}

	/**
	 * Fills defaults from the structure. With no phase it takes the first phase and that phase's
	 * first building; with a phase but no building it takes the first building of the entry
	 * holding that phase. A phase without buildings leaves the building empty, so the later list
	 * request ends in setEmptyData.
	 */
	protected void initHeaderData() {

		if (will != null && !OtherUtils.isListEmpty(will.info)) {
			int count = OtherUtils.listSize(will.info);
			String fenqi = fenqiTv.getText().toString();
			if (TextUtils.isEmpty(fenqi)) {
				HashMap<String, ArrayList<String>> infos = will.info.get(0);
				Object[] key = infos.keySet().toArray();
				String fenqiKey = String.valueOf(key[0]);
				fenqiTv.setText(fenqiKey);
				observerTextView(fenqiTv);
				ArrayList<String> builds = infos.get(fenqiKey);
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

						if (!OtherUtils.isMapEmpty(infos)) {
							if (infos.containsKey(fenqi)) {
								ArrayList<String> builds = infos.get(fenqi);
								if (OtherUtils.listSize(builds) > 0) {
									buildTv.setText(builds.get(0));
									observerTextView(buildTv);
									break;
								}
							}
						}

					}
				}
			}

			// Runs once per fragment instance: level 1 starts selected, and the tags that onClick
			// reads get their first values.
			if (selectIntentBuy == null) {
				selectIntentBuy = new ArrayList<Integer>();
				selectIntentBuy.add(HOUSE_INTENT_FIRST);
				firstIntentionTv.setTag(true);
				secondIntentionTv.setTag(false);
				thirdIntentionTv.setTag(false);
				firstIntentionTv.setSelected(true);
			}

			boolean isSelectedOneBuy = (boolean) firstIntentionTv.getTag();
			boolean isSelectedSecondBuy = (boolean) secondIntentionTv.getTag();
			boolean isSelectedThirdBuy = (boolean) thirdIntentionTv.getTag();

			// Rebuilt from the tags in level order, so the list is [1, 3] when the first and third
			// toggles are on.
			selectIntentBuy.clear();
			if (isSelectedOneBuy) {
				selectIntentBuy.add(HOUSE_INTENT_FIRST);
			}

			if (isSelectedSecondBuy) {
				selectIntentBuy.add(HOUSE_INTENT_SECOND);
			}

			if (isSelectedThirdBuy) {
				selectIntentBuy.add(HOUSE_INTENT_THIRD);
			}

		} else {
			setEmptyData();
		}
	}

	private void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Posts the list request off the main thread. An exception is held in mReason and reported in
	 * onPostExecute on the main thread. Success refreshes the grid, ends any pull-to-refresh and
	 * closes the dialog; cancellation, an exception or a failed header all go to setEmptyData.
	 */
	class WillHouseListTask extends AsyncTask<Void, Void, NetData> {
		NetData netData;
		Exception mReason;
        /**
         * Captured at creation, so a later change to the fragment's flag does not affect this
         * task's dialog.
         */
        boolean isShowDialog;
		public WillHouseListTask(NetData data,boolean isShowDialog) {
			this.netData = data;
            this.isShowDialog=isShowDialog;
		}

		@Override
		protected void onPreExecute() {
			// mDialog is recreated if missing. A dialog that is already open is rebound to this
			// task rather than shown again.
			if (mDialog == null)
				initDialogView();
			mDialog.setTask(this);
			if (!mDialog.isShowing()) {
				mDialog.show(isShowDialog);
			}
			super.onPreExecute();
		}

		@Override
		protected NetData doInBackground(Void... params) {
			try {
				Cfg.HttpAPI.postNetData(netData);
			} catch (Exception e) {
				mReason = e;
				e.printStackTrace();
			}
			return netData;
		}

		@Override
		protected void onPostExecute(NetData netData) {
			super.onPostExecute(netData);
			if (isCancelled()) {
				setEmptyData();
			} else {
				if (mReason != null) {
					ExceptionHandler.toastException(mContext, mReason);
					setEmptyData();
				} else {
					if (netData.headInfo.isFailed()) {
						ExceptionHandler.toastException(mContext, netData.headInfo.msg);
						setEmptyData();
					} else {

						WillHouseListResult will = (WillHouseListResult) netData.getExtraObject();
						refreshListView(will);
						ptrClassicFrameLayout.refreshComplete();
						dismiss();
					}
				}

			}
		}

		@Override
		protected void onCancelled() {
			dismiss();
			super.onCancelled();
		}
	}

	/**
	 * Structure counterpart of WillHouseListTask. On success it stores the structure, fills the
	 * header and calls requestHouse without closing the dialog. The list task then finds the
	 * dialog open and closes it when the list arrives, or setEmptyData closes it if no selection
	 * exists.
	 */
	class WillHouseStruTask extends AsyncTask<Void, Void, NetData> {
		NetData netdata;
		Exception mReason;
        boolean isShowDialog;
		public WillHouseStruTask(NetData data,boolean isShowDialog) {
			this.netdata = data;
            this.isShowDialog=isShowDialog;
		}

		@Override
		protected void onPreExecute() {
			if (mDialog == null)
				initDialogView();
			mDialog.setTask(this);
			if (!mDialog.isShowing()) {
				mDialog.show(isShowDialog);
			}
			super.onPreExecute();
		}

		@Override
		protected NetData doInBackground(Void... params) {
			try {
				Cfg.HttpAPI.postNetData(netdata);
			} catch (Exception e) {
				mReason = e;
				e.printStackTrace();
			}
			return netdata;
		}

		@Override
		protected void onPostExecute(NetData netData) {
			super.onPostExecute(netData);
			if (isCancelled()) {
				setEmptyData();
			} else {
				if (mReason != null) {
					ExceptionHandler.toastException(mContext, mReason);
					setEmptyData();
				} else {
					if (netData.headInfo.isFailed()) {
						ExceptionHandler.toastException(mContext, netData.headInfo.msg);
						setEmptyData();
					} else {
						WillHouseStruResult will = (WillHouseStruResult) netData.getExtraObject();
						IntentHouseListFrg.this.will = will;
						initHeaderData();
						requestHouse();
					}
				}

			}
		}

		@Override
		protected void onCancelled() {
			dismiss();
			super.onCancelled();
		}
	}
}
