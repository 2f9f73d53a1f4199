/*
 * Lets the user pick a four-level administrative region (province, city, district, street) plus a
 * detail address, and stores the result in the depict config as one packed string. Chosen regions
 * live in mSelectedHashMap keyed by areaType "1" to "4". refreshTabLayout rebuilds one tab per
 * chosen level plus a trailing prompt tab and then selects that last tab. Selecting a tab fills
 * the shared request object and calls loadData, whose result fills the list; clicking an item
 * records it, drops deeper levels and rebuilds the tabs, which moves on to the next level.
 * packRegion and unpackRegion convert between the map plus detail text and the stored string, and
 * Utils.getAddress turns that string into a readable address.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.depict.dialog;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.utils.SingleToast;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.StringUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.AdministrativeRegionReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.AdministrativeRegionRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.QuestionnaireDetailRes;
import com.aldemex.xsxt.xsj.gw.helper.UIHelper;
import com.aldemex.xsxt.xsj.gw.ui.adapter.RegionSelectAdapter;
import com.aldemex.xsxt.xsj.gw.ui.dialog.LoadingDialogFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 地区选择
 */
public class RegionSelectDialogFragment extends BaseEditDepictDialogFragment {
    private static final String TAG = "RegionSelectDialogFragment";
    /**
     * 分隔符1【上下级行政区域id的拼接】
     */
    public static final String SEPARATOR1 = ",";
    /**
     * 分隔符2【全部行政区域id的拼接】和【全部行政区域name的拼接】
     */
    public static final String SEPARATOR2 = "&";
    /**
     * 分隔符3【全部行政区域的拼接】和【详细地址】
     */
    public static final String SEPARATOR3 = "-";
    /**
     * tab-"请选择"
     */
    public static final String TAB_NAME_SELECT_PLEASE = App.getInstance().getString(R.string.tv_tab_select_please);
    /**
     * tab-"输入详细地址"
     */
    public static final String TAB_NAME_INPUT_DETAIL_ADDRESS = App.getInstance().getString(R.string.tv_tab_input_detail_address);

    /**
     * 省【1】
     */
    public static final int TAB_POSITION_PROVINCE = 0;
    /**
     * 市【2】
     */
    public static final int TAB_POSITION_CITY = 1;
    /**
     * 县/区【3】
     */
    public static final int TAB_POSITION_DISTRICT = 2;
    /**
     * 乡/镇/街道【4】
     */
    public static final int TAB_POSITION_STREET = 3;
    /**
     * 输入详细地址
     */
    public static final int TAB_POSITION_DETAIL_ADDRESS = 4;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_detail_address)
    EditText mDetailAddressEditText;

    /**
     * Shows the list for the level being picked; setCurCode marks the entry matching the current
     * choice.
     */
    private RegionSelectAdapter mAdapter;

    /**
     * 当前请求对象
     */
    private AdministrativeRegionReq mAdministrativeRegionReq = new AdministrativeRegionReq();
    /**
     * 当前选中的地区，如【广东，广州，天河区，岗顶街道】
     */
    private Map<String, AdministrativeRegionRes> mSelectedHashMap = new HashMap<>();
    /**
     * 从接口请求到的原始的行政区域集合，如【广东省的下级集合】
     */
    private Map<String, List<AdministrativeRegionRes>> mOriginHasMap = new HashMap<>();

    /**
     * 设置地址
     */
    public static RegionSelectDialogFragment newInstance(QuestionnaireDetailRes.DepictConfig depictConfig) {
        // Arguments come from the base class's getBundle; initView restores a previous answer from
        // mDepictConfig.values when one is present.
        Bundle args = getBundle(depictConfig);
        RegionSelectDialogFragment fragment = new RegionSelectDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // A saved value refills the map and detail text before the tabs are built, so when all
        // four levels parse, the dialog reopens on the detail-address tab.
        if (mDepictConfig != null) {
            unpackRegion(mDepictConfig.values);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RegionSelectAdapter();
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.addFooterView(getFooterView());

        // The listener must be attached before refreshTabLayout, because its posted tab selection
        // is what triggers the first loadData.
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);

        // 初始化TabLayout
        refreshTabLayout();
    }

    /**
     * Rebuilds every tab from mSelectedHashMap and selects the last one. Item clicks remove all
     * deeper levels and unpackRegion fills levels in order, so the chosen keys form a run "1".."k"
     * and tab position i matches level i+1.
     */
    private void refreshTabLayout() {
        mTabLayout.removeAllTabs();

        AdministrativeRegionRes mProvinceRes = mSelectedHashMap.get("1");
        AdministrativeRegionRes mCityRes = mSelectedHashMap.get("2");
        AdministrativeRegionRes mDistrictRes = mSelectedHashMap.get("3");
        AdministrativeRegionRes mStreetRes = mSelectedHashMap.get("4");

        if (mProvinceRes != null) {
            // Tabs are added unselected so that no selection event fires while the layout is half
            // rebuilt.
            mTabLayout.addTab(mTabLayout.newTab().setText(mProvinceRes.name), false);
        }
        if (mCityRes != null) {
            mTabLayout.addTab(mTabLayout.newTab().setText(mCityRes.name), false);
        }
        if (mDistrictRes != null) {
            mTabLayout.addTab(mTabLayout.newTab().setText(mDistrictRes.name), false);
        }
        if (mStreetRes != null) {
            mTabLayout.addTab(mTabLayout.newTab().setText(mStreetRes.name), false);
        }
        boolean isStreetRegionExist = mProvinceRes != null && mCityRes != null && mDistrictRes != null && mStreetRes != null;
        // The trailing tab asks for the detail address only when all four levels are set. Example:
        // province and city chosen gives tabs [province, city, please select], and the last one
        // sits at position 2.
        mTabLayout.addTab(mTabLayout.newTab().setText(isStreetRegionExist ? TAB_NAME_INPUT_DETAIL_ADDRESS : TAB_NAME_SELECT_PLEASE), false);

        // Selecting the last tab on a later pass of the message queue fires onTabSelected, which
        // loads that level's list or shows the address field.
        mTabLayout.postDelayed(() -> {
            Objects.requireNonNull(mTabLayout.getTabAt(mTabLayout.getTabCount() - 1)).select();
        }, 1);
    }

    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // While a request is in flight, the shared request object is left alone, because
            // onSuccess reads its areaType when the response arrives.
            if (LoadingDialogFragment.getInstance().isShowing()) {
                return;
            }
            int curTabPosition = tab.getPosition();
            AdministrativeRegionRes administrativeRegionRes = null;
            // A level that already has a choice reuses that choice's areaType and parentCode, so
            // the list shows its siblings. A level without one asks for that level under the code
            // of the level above it.
            switch (curTabPosition) {
                case TAB_POSITION_PROVINCE:
                    administrativeRegionRes = mSelectedHashMap.get("1");
                    if (administrativeRegionRes == null) {
                        mAdministrativeRegionReq.areaType = "1";
                        // The top-level request uses parentCode "-1", the same value unpackRegion
                        // stores as a restored province's parent.
                        mAdministrativeRegionReq.parentCode = "-1";
                    } else {
                        mAdministrativeRegionReq.areaType = administrativeRegionRes.areaType;
                        mAdministrativeRegionReq.parentCode = administrativeRegionRes.parentCode;
                    }
                    break;
                case TAB_POSITION_CITY:
                    administrativeRegionRes = mSelectedHashMap.get("2");
                    if (administrativeRegionRes == null) {
                        mAdministrativeRegionReq.areaType = "2";
                        // An empty city tab only exists when key "1" is the only key set, so the
                        // province is present here; the same holds one level up for the next two
                        // cases.
                        mAdministrativeRegionReq.parentCode = mSelectedHashMap.get("1").code;
                    } else {
                        mAdministrativeRegionReq.areaType = administrativeRegionRes.areaType;
                        mAdministrativeRegionReq.parentCode = administrativeRegionRes.parentCode;
                    }
                    break;
                case TAB_POSITION_DISTRICT:
                    administrativeRegionRes = mSelectedHashMap.get("3");
                    if (administrativeRegionRes == null) {
                        mAdministrativeRegionReq.areaType = "3";
                        mAdministrativeRegionReq.parentCode = mSelectedHashMap.get("2").code;
                    } else {
                        mAdministrativeRegionReq.areaType = administrativeRegionRes.areaType;
                        mAdministrativeRegionReq.parentCode = administrativeRegionRes.parentCode;
                    }
                    break;
                case TAB_POSITION_STREET:
                    administrativeRegionRes = mSelectedHashMap.get("4");
                    if (administrativeRegionRes == null) {
                        mAdministrativeRegionReq.areaType = "4";
                        mAdministrativeRegionReq.parentCode = mSelectedHashMap.get("3").code;
                    } else {
                        mAdministrativeRegionReq.areaType = administrativeRegionRes.areaType;
                        mAdministrativeRegionReq.parentCode = administrativeRegionRes.parentCode;
                    }
                    break;
                default:
                    break;
            }
            if (administrativeRegionRes != null) {
                mAdministrativeRegionReq.areaType = administrativeRegionRes.areaType;
                mAdministrativeRegionReq.parentCode = administrativeRegionRes.parentCode;
            }

            // The detail tab at position 4 loads nothing; refreshUI swaps the list for the edit
            // field.
            if (curTabPosition != TAB_POSITION_DETAIL_ADDRESS) {
                loadData();
            }
            refreshUI();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // 无实现
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // 无实现
        }
    };

    /**
     * Records the tapped region under its own areaType, clears every deeper level and the detail
     * text, then rebuilds the tabs.
     */
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        if (LoadingDialogFragment.getInstance().isShowing()) {
            return;
        }
        List<AdministrativeRegionRes> list = mAdapter.getData();
        AdministrativeRegionRes administrativeRegionRes = list.get(position);
        String areaType = administrativeRegionRes.areaType;
        mSelectedHashMap.put(areaType, administrativeRegionRes);

        int indexTab = -1;
        // Example: picking a new city while a province, city and district are set keeps "1",
        // replaces "2" and removes "3" and "4". The rebuilt tabs end with "please select" at
        // position 2, which requests districts under the new city's code.
        switch (areaType) {
            case "1":
                indexTab = TAB_POSITION_PROVINCE;
                break;
            case "2":
                indexTab = TAB_POSITION_CITY;
                break;
            case "3":
                indexTab = TAB_POSITION_DISTRICT;
                break;
            case "4":
                indexTab = TAB_POSITION_STREET;
                break;
            default:
                break;
        }

        switch (indexTab) {
            case TAB_POSITION_PROVINCE:
                mSelectedHashMap.remove("2");
                mSelectedHashMap.remove("3");
                mSelectedHashMap.remove("4");
                // The detail address is cleared on any level change, street included.
                mDetailAddressEditText.setText("");
                break;
            case TAB_POSITION_CITY:
                mSelectedHashMap.remove("3");
                mSelectedHashMap.remove("4");
                mDetailAddressEditText.setText("");
                break;
            case TAB_POSITION_DISTRICT:
                mSelectedHashMap.remove("4");
                mDetailAddressEditText.setText("");
                break;
            case TAB_POSITION_STREET:
                mDetailAddressEditText.setText("");
                break;
            default:
                break;
        }

        // The rebuild auto-selects the last tab, moving the user on to the next level or to the
        // address field.
        refreshTabLayout();
    };

    /**
     * Runs after a tab is selected, so it reads the position of that tab; only position 4 shows
     * the edit field instead of the list.
     */
    private void refreshUI() {
        int curTabPosition = mTabLayout.getSelectedTabPosition();
        mRecyclerView.setVisibility(curTabPosition == TAB_POSITION_DETAIL_ADDRESS ? View.GONE : View.VISIBLE);
        mDetailAddressEditText.setVisibility(curTabPosition == TAB_POSITION_DETAIL_ADDRESS ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests the regions described by mAdministrativeRegionReq. The subscription is tied to this
     * fragment through AutoDisposeUtils.bindLifecycle, and the loading dialog shown here is what
     * blocks tab and item handling until the request ends.
     */
    private void loadData() {
        LoadingDialogFragment.getInstance().show(getChildFragmentManager(), false);
        App.getInstance().getNetApi()
                .getAdministrativeRegion(mAdministrativeRegionReq)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<List<AdministrativeRegionRes>>() {
                    @Override
                    public void onSuccess(List<AdministrativeRegionRes> list) {
                        LoadingDialogFragment.getInstance().dismiss();
                        // Looks up the current choice for the level just requested, so reopening a
                        // chosen level highlights and scrolls to it.
                        AdministrativeRegionRes administrativeRegionRes = mSelectedHashMap.get(mAdministrativeRegionReq.areaType);

                        // With no choice at this level, the list starts at position 0.
                        int position = 0;
                        if (administrativeRegionRes != null) {
                            mAdapter.setCurCode(administrativeRegionRes.code);
                            // 定位选中的位置
                            position = calcSelectedPosition(list, administrativeRegionRes);
                        }

                        UIHelper.scrollToPosition(mRecyclerView, position);

                        mAdapter.setNewData(list);

                        // Caches the list by areaType; a later load of the same level overwrites
                        // it.
                        mOriginHasMap.put(mAdministrativeRegionReq.areaType, list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The loading dialog must be dismissed on failure as well, otherwise the
                        // guards keep ignoring tabs and items.
                        LoadingDialogFragment.getInstance().dismiss();
                    }
                });
    }

    /**
     * Scans the list for the first entry whose code equals the choice's code. Example: codes [x,
     * y, z] with the choice's code y returns 1. It returns 0 when nothing matches or the list is
     * empty.
     */
    private int calcSelectedPosition(List<AdministrativeRegionRes> list, AdministrativeRegionRes administrativeRegionRes) {
        // 定位选中的位置
        int position = 0;
        AdministrativeRegionRes administrativeRegionResCompare;
        for (int i = 0; i < list.size(); i++) {
            administrativeRegionResCompare = list.get(i);
            if (Objects.equals(administrativeRegionRes.code, administrativeRegionResCompare.code)) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    protected void updateDepictConfig() {
        // Example: a value of "A1,A2,A3,A4&P,C,D,S-Room 5" stores optionIds "P C D S Room 5".
        String value = packRegion();

        String optionIds = Utils.getAddress(value);
        mDepictConfig.optionIds = optionIds;
        mDepictConfig.values = value;
    }

    @Override
    protected boolean isValid() {
        // All four levels and a non-empty detail address are required. Only the first missing
        // item, in level order, is reported by toast.
        boolean isProvinceInvalid = mSelectedHashMap.get("1") == null;
        boolean isCityInvalid = mSelectedHashMap.get("2") == null;
        boolean isDistrictInvalid = mSelectedHashMap.get("3") == null;
        boolean isStreetInvalid = mSelectedHashMap.get("4") == null;
        boolean isDetailAddressInvalid = TextUtils.isEmpty(mDetailAddressEditText.getText().toString());

        if (isProvinceInvalid) {
            SingleToast.show(R.string.toast_select_province_please);
        } else if (isCityInvalid) {
            SingleToast.show(R.string.toast_select_city_please);
        } else if (isDistrictInvalid) {
            SingleToast.show(R.string.toast_select_district_please);
        } else if (isStreetInvalid) {
            SingleToast.show(R.string.toast_select_street_please);
        } else if (isDetailAddressInvalid) {
            SingleToast.show(R.string.toast_select_detail_address_please);
        }

        return !(isProvinceInvalid || isCityInvalid || isDistrictInvalid || isStreetInvalid || isDetailAddressInvalid);
    }

    /**
     * Every level must be present, or requireNonNull throws; isValid checks exactly these four
     * keys.
     */
    private String packRegion() {
        List<String> listCode = Arrays.asList(
                Objects.requireNonNull(mSelectedHashMap.get("1")).code,
                Objects.requireNonNull(mSelectedHashMap.get("2")).code,
                Objects.requireNonNull(mSelectedHashMap.get("3")).code,
                Objects.requireNonNull(mSelectedHashMap.get("4")).code);

        List<String> listName = Arrays.asList(
                Objects.requireNonNull(mSelectedHashMap.get("1")).name,
                Objects.requireNonNull(mSelectedHashMap.get("2")).name,
                Objects.requireNonNull(mSelectedHashMap.get("3")).name,
                Objects.requireNonNull(mSelectedHashMap.get("4")).name);

        String packedCode = StringUtils.pack(listCode, SEPARATOR1);
        String packedName = StringUtils.pack(listName, SEPARATOR1);

        String detailInfo = mDetailAddressEditText.getText().toString();
        //对于省市区之间的拼接字符串 分隔符 ，
        //对于全部行政区域code和全部行政区域name的拼接字符串   分隔符 &
        //对于全部行政区域和详细地区的拼接字符   分隔符 -
        return packedCode + SEPARATOR2 + packedName + SEPARATOR3 + detailInfo;
    }

    /**
     * Reverses packRegion, splitting at the first "-" so any "-" inside the detail address stays
     * in the detail part.
     */
    private void unpackRegion(String packageRegion) {
        if (TextUtils.isEmpty(packageRegion)) {
            return;
        }
        try {
            //@1 切分详细地址和地区
            String packedRegion = packageRegion.substring(0, packageRegion.indexOf(SEPARATOR3));
            String detailAddress = packageRegion.substring(packageRegion.indexOf(SEPARATOR3) + 1);


            //@2 切片 地区id&地区名称
            List<String> unpackedCodeAndName = StringUtils.unpack(packedRegion, SEPARATOR2);

            //@3 切分地区的id
            List<String> unpackedCode = StringUtils.unpack(unpackedCodeAndName.get(0), SEPARATOR1);

            //@4 切割地区的 name
            List<String> unpackedName = StringUtils.unpack(unpackedCodeAndName.get(1), SEPARATOR1);

            // Each level's parentCode is the previous level's code, so selecting a restored tab
            // requests that level's siblings. If fewer than four codes parse, the levels stored
            // before the failing get stay in the map.
            mSelectedHashMap.put("1", new AdministrativeRegionRes("1", unpackedCode.get(0), unpackedName.get(0), "-1"));
            mSelectedHashMap.put("2", new AdministrativeRegionRes("2", unpackedCode.get(1), unpackedName.get(1), unpackedCode.get(0)));
            mSelectedHashMap.put("3", new AdministrativeRegionRes("3", unpackedCode.get(2), unpackedName.get(2), unpackedCode.get(1)));
            mSelectedHashMap.put("4", new AdministrativeRegionRes("4", unpackedCode.get(3), unpackedName.get(3), unpackedCode.get(2)));
            mDetailAddressEditText.setText(detailAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean canHideable() {
        return false;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_dialog_region_select;
    }

    /**
     * Converts a packed value into a space-separated, human-readable address.
     */
    public static class Utils {
        private static final String SEPARATOR_ADDRESS = " ";

        /**
         * Example: "A1,A2,A3,A4&P,C,D,S-Room 5" becomes "P C D S Room 5". Empty input returns "",
         * and so does any parse failure.
         */
        public static String getAddress(String packedRegion) {
            if (TextUtils.isEmpty(packedRegion)) {
                return "";
            }
            try {
                //@1 切分详细地址和地区
                String region = packedRegion.substring(0, packedRegion.indexOf(SEPARATOR3));
                String detailAddress = packedRegion.substring(packedRegion.indexOf(SEPARATOR3) + 1);

                //@2 切片，拿到全部行政区域的name集合
                List<String> listName = StringUtils.unpack(StringUtils.unpack(region, SEPARATOR2).get(1), SEPARATOR1);

                //@3 将详细地址放入到集合最后
                listName.add(detailAddress);

                //@4 用空格拼接成地址
                return StringUtils.pack(listName, SEPARATOR_ADDRESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }
}
